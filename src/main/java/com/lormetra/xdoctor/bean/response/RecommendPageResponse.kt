/*
 * A page of recommendations, where T is the type of the whole recommendArticleList, not its
 * elements.
 */
package com.lormetra.xdoctor.bean.response

data class RecommendPageResponse<T>(
    val recommendArticleList: T,
    val pageNumber: Int,
    val total: Int
)
