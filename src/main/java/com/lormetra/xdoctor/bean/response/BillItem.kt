/*
 * One bill entry held entirely as strings: type, pay time and amount are required, while trader,
 * cashback, receipt and status fields may be null.
 */
package com.lormetra.xdoctor.bean.response

data class BillItem (val type:String,
                     val payTime:String,
                     val payAmount:String,
                     val traderHead:String?,
                     val traderNickName:String?,
                     val cashbackId:String?,
                     val receiptId:String?,
                     val traderId:String?,
                     val status:String?)
