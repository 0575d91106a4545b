/*
 * Holds four mutable var strings, so payAmount and returnRatio stay text rather than numbers.
 */
package com.lormetra.xdoctor.bean.response

data class QRcodeBean(
    var receiptId: String,
    var returnRatio: String,
    var orderType: String,
    var payAmount: String
)
