/*
 * Callbacks for regard hints and for sending or receiving red packages.
 */
package com.lormetra.xdoctor.ui.fragment.message.callback

interface RegardListener {
    fun onSendRegardHint()
    fun onSendRedPackage()
    fun onReceiveRedPackage(orderId: String)
}
