/*
 * Holds one article draft's fields, all strings that default to empty when a value is absent.
 */
package com.lormetra.xdoctor.bean.response

data class DraftEditBean(
        val articleId: String = "",
        val content: String = "",
        val img: String = "",
        val mainSymptoms: String = "",
        val isAnonymous: String = "",
        val simpleDescribe: String = "",
        val title: String = ""
)
