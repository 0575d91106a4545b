package com.lormetra.xdoctor.widget.dialog.callback

/**
 * 分享弹窗回调：1 微信好友，2 朋友圈
 */
fun interface ShareListener {
    /**
     * fun interface, so Kotlin callers may pass a lambda.
     */
    fun onShare(which: Int)
}
