/*
 * Holds seven string fields; backticks let package, a Kotlin keyword, serve as a property name.
 */
package com.lormetra.xdoctor.bean.response.paybean

data class WxPayResult(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
