/*
 * Holds one order: orderId and paymentId are required, while the nullable payer fields default to
 * empty strings and payAmount defaults to "0".
 */
package com.lormetra.xdoctor.bean.response

data class OrderBean (
    val orderId: String,
    val payTime: String? = "",
    val paymentId: String,
    val paymentHead: String? ="",
    val paymentNickName: String? ="",
    val payAmount: String? = "0"
)
