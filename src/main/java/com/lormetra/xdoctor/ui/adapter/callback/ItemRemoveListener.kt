/*
 * Callback taking a list position and an id string for a remove action.
 */
package com.lormetra.xdoctor.ui.adapter.callback

interface ItemRemoveListener {
    fun onRemove(position: Int, id: String)
}
