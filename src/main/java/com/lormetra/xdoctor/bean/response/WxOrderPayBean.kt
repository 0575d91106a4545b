/*
 * Pairs a WxPayResult, held in str, with an orderId string.
 */
package com.lormetra.xdoctor.bean.response

import com.lormetra.xdoctor.bean.response.paybean.WxPayResult

data class WxOrderPayBean(val str: WxPayResult, val orderId: String)
