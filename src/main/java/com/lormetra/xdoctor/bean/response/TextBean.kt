/*
 * Pairs a name with its content, and both default to empty strings.
 */
package com.lormetra.xdoctor.bean.response

data class TextBean(
    val name: String = "",
    val content: String = ""
)
