/*
 * Callback that receives a user id when user info is updated.
 */
package com.lormetra.xdoctor.ui.activity.callback

interface UpdateUserInfoListener {
    fun onUpdateUserId(userId: String)
}
