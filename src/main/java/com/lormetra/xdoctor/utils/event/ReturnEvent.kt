package com.lormetra.xdoctor.utils.event

/**
 * 支付成功后返回聊天页发红包：金额、留言、订单id
 */
class ReturnEvent(val amount: String, val remark: String, val orderId: String)
