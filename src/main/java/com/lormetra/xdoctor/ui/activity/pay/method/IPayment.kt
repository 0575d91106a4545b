package com.lormetra.xdoctor.ui.activity.pay.method

/**
 * 支付方式(支付宝、微信)的公共接口
 */
interface IPayment
