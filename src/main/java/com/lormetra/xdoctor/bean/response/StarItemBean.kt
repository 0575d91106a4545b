/*
 * Eight required string fields; none has a default, so each must be supplied.
 */
package com.lormetra.xdoctor.bean.response

data class StarItemBean(
    val articleTitle: String,
    val articleContent:String,
    val content: String,
    val userHead: String,
    val userNickName: String,
    val starRatingId: String,
    val type:String,
    val time:String
)
