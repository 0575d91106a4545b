package com.lormetra.xdoctor.bean.response

/**
 * Every field has a default, so MyInfoBean() is valid. Unset counts are empty strings, not zero,
 * while balance defaults to "0.00".
 */
data class MyInfoBean(
    val head: String = "",//头像
    val nickName: String = "",//昵称
    val articleNumber: String = "",//我的文章数目
    val myCollectNumber: String = "",//我的收藏的数目
    val balance: String ="0.00", //余额
    val myFollowNumber: String = "",//我关注的人的数目
    val myFansNumber: String = "",//关注我的人的数目
    val myProposalNumber: String = "",//我的建议的数目
    val myStarRatingNumber: String = "",//我的星评的数目
    val badge: String = "",//胸章
)
