/*
 * Callback receiving the open id, name and head from a WeChat login.
 */
package com.lormetra.xdoctor.ui.activity.callback

interface WxLoginListener {
    fun onWXLogin(openId: String, name: String, head: String)
}
