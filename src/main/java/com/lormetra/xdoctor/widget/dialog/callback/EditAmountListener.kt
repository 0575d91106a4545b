/*
 * Receives the amount a dialog reports, passed as a string.
 */
package com.lormetra.xdoctor.widget.dialog.callback

/**
 * 修改支付金额回调
 */
interface EditAmountListener {
    fun onEdit(amount: String)
}
