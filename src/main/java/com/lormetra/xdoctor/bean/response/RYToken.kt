/*
 * token and the nullable errorMessage default to empty strings; code, userId and url have no
 * default.
 */
package com.lormetra.xdoctor.bean.response

data class RYToken(
    val token: String = "",
    val code: Int,
    val userId: String,
    val url: String,
    val errorMessage: String? = ""
)
