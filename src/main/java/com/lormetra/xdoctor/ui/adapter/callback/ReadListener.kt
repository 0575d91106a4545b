/*
 * Callback taking a list position and a message item for a read action.
 */
package com.lormetra.xdoctor.ui.adapter.callback

import com.lormetra.xdoctor.bean.response.MessageItemBean

interface ReadListener {
    fun onRead(position: Int, item: MessageItemBean)
}
