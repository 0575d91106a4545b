/*
 * Returns the current display width in pixels from the application resources.
 */
package com.lormetra.xdoctor.utils.utilcode.util

import com.lormetra.xdoctor.base.App

object ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    fun getScreenWidth(): Int = App.appContext.resources.displayMetrics.widthPixels
}
