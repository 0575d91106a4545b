/*
 * One recommended article: every field, counts included, is a non-null String with no default
 * value.
 */
package com.lormetra.xdoctor.bean.response

data class RecommendItemBean(
    val articleId: String,
    val title: String,
    val content: String,
    val img: String,
    val video: String,
    val readNumber: String,
    val collectNumber: String,
    val proposalNumber: String,
    val time: String
)
