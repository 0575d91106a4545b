/*
 * Callback for a connection attempt: the user id on success, or a bare error.
 */
package com.lormetra.xdoctor.rongyun.callback

interface ConnectCallback {
    fun onSuccess(userId: String)
    fun onError()
}
