/*
 * Holds one cash-back record's id, amount and creation time, all nullable and mutable.
 */
package com.lormetra.xdoctor.bean.response

data class BackCashBean(
    var id: String?,
    var amount: String?,
    var createTime: String?
)
