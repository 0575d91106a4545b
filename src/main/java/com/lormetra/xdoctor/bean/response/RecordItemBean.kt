package com.lormetra.xdoctor.bean.response

/**
 *day_order_number	string	当天下单数量
day_amount	string	当天下单总金额
 * */
data class RecordItemBean<T>  constructor(
    val cashbackList2:MutableList<T>,
    val receiptList2:MutableList<T>,

    val timeGroup:String,
    val dayOrderNumber:String,
    val dayAmount:String
)
