/*
 * Callback taking a list position and a search string for a user search.
 */
package com.lormetra.xdoctor.ui.adapter.callback

interface UserSearchListener {
    fun onUserSearch(position: Int, search: String)
}
