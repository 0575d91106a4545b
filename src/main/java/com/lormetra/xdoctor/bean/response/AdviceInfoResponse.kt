package com.lormetra.xdoctor.bean.response

/**
 * <pre>
 * 医生建议详情（建议及其所在文章）
 * @param userHead 建议人头像
 * @param userNickName 建议人昵称
 * @param createTime 建议时间
 * @param starRatingNumber 点赞数
 * @param proposalContent 建议内容
 * @param articleId 文章id
 * @param articleUserId 文章作者id
 * @param articleHead 文章作者头像
 * @param articleNickName 文章作者昵称
 * @param title 文章标题
 * @param time 文章时间
 * @param readNumber 阅读数
 * @param collectNumber 收藏数
 * @param simpleDescribe 文章简述
 * @param isCollect 是否收藏 1是 2否
 * @param isStarRating 是否已点赞 1是 2否
 * @param isFollow 是否关注作者 1是 2否 3不显示关注
 * </pre>
 */
data class AdviceInfoResponse(
    val userHead: String = "",
    val userNickName: String = "",
    val createTime: String = "",
    val starRatingNumber: String = "",
    val proposalContent: String = "",
    val articleId: String = "",
    val articleUserId: String = "",
    val articleHead: String = "",
    val articleNickName: String = "",
    val title: String = "",
    val time: String = "",
    val readNumber: String = "",
    val collectNumber: String = "",
    val simpleDescribe: String? = "",
    val isCollect: String = "",
    val isStarRating: String = "",
    val isFollow: String = ""
)
