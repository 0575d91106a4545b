/*
 * Callback pair for refreshing a list and loading its next page.
 */
package com.lormetra.xdoctor.ui.activity.callback

interface PageListener {
    fun onRefreshData()
    fun onLoadMoreData()
}
