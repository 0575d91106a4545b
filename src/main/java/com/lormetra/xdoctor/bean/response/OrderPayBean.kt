/*
 * Pairs two required strings, orderId and str, with no defaults, so both must be supplied.
 */
package com.lormetra.xdoctor.bean.response

data class OrderPayBean(
    val str: String,
    val orderId: String
)
