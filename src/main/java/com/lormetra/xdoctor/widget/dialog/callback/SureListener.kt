/*
 * A single-method callback a dialog invokes through onWin; it can be written as a lambda.
 */
package com.lormetra.xdoctor.widget.dialog.callback

/**
 * 抽奖弹窗回调
 */
fun interface SureListener {
    fun onWin()
}
