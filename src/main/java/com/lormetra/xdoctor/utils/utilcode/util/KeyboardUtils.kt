/*
 * Shows or hides the soft keyboard for an activity, targeting the focused view or, when nothing
 * has focus, the window's decor view.
 */
package com.lormetra.xdoctor.utils.utilcode.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * 显示软键盘
     */
    fun showSoftInput(activity: Activity) {
        // The decor view fallback gives the input method manager a view attached to the window
        // even when no field has focus.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding needs only the window token, so any view in the window works.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
