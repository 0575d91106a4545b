/*
 * Holds, as a string, whether a payment password has been set.
 */
package com.lormetra.xdoctor.bean.response

data class IsPayBean(val isHavePayPass: String) //是否设置支付密码
