/*
 * Copies the server's prepay fields from WxPayResult into a WeChat PayReq and hands it to the
 * supplied IWXAPI. sendReq only starts the payment and returns nothing here.
 */
package com.lormetra.xdoctor.ui.activity.pay.method

import com.lormetra.xdoctor.bean.response.paybean.WxPayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 微信支付, 支付结果由 WXPayEntryActivity 通过 PayEvent 返回
 */
class WxPay : IPayment {

    fun wxPay(result: WxPayResult, api: IWXAPI) {
        val req = PayReq().apply {
            appId = result.appid
            partnerId = result.partnerid
            prepayId = result.prepayid
            // The backticks are needed because package is a Kotlin keyword.
            packageValue = result.`package`
            nonceStr = result.noncestr
            timeStamp = result.timestamp
            sign = result.sign
        }
        api.sendReq(req)
    }
}
