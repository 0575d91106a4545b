/*
 * Receives the confirm click of ClearCacheDialog and QuitDialog after each one dismisses.
 */
package com.lormetra.xdoctor.widget.dialog.callback

/**
 * 确认弹窗回调（退出登录、清除缓存）
 */
interface QuitListener {
    fun onQuit()
}
