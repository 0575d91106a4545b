package com.lormetra.xdoctor.bean.response

/**
 * Only traderHead may be null; when omitted it defaults to "".
 */
data class RecordItemItemBean  constructor(
val receiptId:String,
val traderId:String,
val traderHead:String?="",
val traderNickName:String,
val payAmount:String,
    /***cashbackId	string	退款单id (有就说明是退款单)*/
val cashbackId:String,
    /**amount	string	退款单金额 */
val amount:String,
    /**pay_time	string	下单时间 */
val payTime:String
)
