/*
 * Reports a dialog's confirm or cancel choice through one method each.
 */
package com.lormetra.xdoctor.widget.dialog.callback

/**
 * 取消关注弹窗回调
 */
interface CancelFollowListener {
    fun onSure()

    fun onCancel()
}
