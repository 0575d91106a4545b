package com.lormetra.xdoctor.utils.event

/**
 * 点击聊天中的红包
 */
class ReceiveRedPackage(val orderId: String?)
