/*
 * Callback pair fired when a share starts and finishes.
 */
package com.lormetra.xdoctor.ui.activity.callback

interface ShareListener {
    fun onShareFinish()
    fun onShareStart()
}
