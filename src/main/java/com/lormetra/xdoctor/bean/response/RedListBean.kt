package com.lormetra.xdoctor.bean.response

/**
 * Only head and nickName can be reassigned or null, both defaulting to "".
 */
data class RedListBean  constructor(
val id:String,
val amount:String,//红包金额
val createTime:String,//红包创建时间
val cashbackOrderId:String,
val useOrderId:String,//使用该红包的订单id
/**
 *cashbackOrderId	string	退款单id
    useOrderId		string	使用该红包的订单id
    doctorId   		string	患者或医生用户id
 *
 *
 */
val doctorId:String,
var head:String?="",
var nickName:String?="",
val status:String
)
