package com.lormetra.xdoctor.utils.event

/**
 * 微信支付成功
 */
class PayEvent
