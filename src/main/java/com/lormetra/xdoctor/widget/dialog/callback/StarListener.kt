/*
 * Receives the star value chosen in a rating dialog, as a string.
 */
package com.lormetra.xdoctor.widget.dialog.callback

/**
 * 评星弹窗回调，star 为 "1"-"5"
 */
interface StarListener {
    fun onStar(star: String)
}
