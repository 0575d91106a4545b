package com.lormetra.xdoctor.bean.response

/**
 * @Package:        com.lormetra.xdoctor.bean.response
 * @ClassName:      CollectItemBean
 * @Description:    收藏页item
 */
data class CollectItemBean(
    val articleId: String,
    val title: String,
    val content: String,
    val img: String,
    val video: String,
    val time: String,
    val readNumber: String,
    val collectNumber: String,
    val userType: String,
    val mainSymptoms: String,
    val userId: String,
    val userHead: String,
    val userNickName: String,
    val starRatingNumber: String,
    val proposalNumber: String,
    val simpleDescribe: String)
