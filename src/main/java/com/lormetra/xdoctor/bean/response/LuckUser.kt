/*
 * Immutable record of five required strings, with no defaults anywhere.
 */
package com.lormetra.xdoctor.bean.response

data class LuckUser(
    val content: String,
    val luckTime: String,
    val luckUserRecordId: String,
    val userHead: String,
    val userId: String
)
