/*
 * One payment or cashback record: payAmount, traderHead and amount are non-null, the rest
 * nullable, all defaulting to empty strings.
 */
package com.lormetra.xdoctor.bean.response

data class RecordBean(
    val receiptId: String? = "",
    val payTime: String? = "",
    val traderId: String? = "",
    val traderNickName: String? = "",
    val payAmount: String = "",
    val traderHead: String = "",
    val cashbackId: String? = "",
    val amount: String = ""
)
