/*
 * Callback pair reporting whether a payment succeeded or failed.
 */
package com.lormetra.xdoctor.ui.activity.callback

interface PayResultListener {
    fun onPaySuccess()
    fun onPayFail()
}
