/*
 * Holds an article draft's fields; all have defaults, and only articleId is nullable.
 */
package com.lormetra.xdoctor.bean.response

data class ArticleDraft(
    val articleId: String? = "",
    val content: String = "",
    val time: String = "",
    val simpleDescribe: String = "",
    val title: String = ""
)
