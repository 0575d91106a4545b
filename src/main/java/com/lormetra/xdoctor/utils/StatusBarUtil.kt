/*
 * Adjusts the status bar for an activity window. The light and dark mode functions toggle only the
 * light-status-bar bit on API 23 and above, and leave the other system UI flags untouched.
 * setTranslucentForImageViewInFragment draws content under a black status bar of the given alpha.
 * Optionally it pushes one view down by the bar's height.
 */
package com.lormetra.xdoctor.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * 状态栏设置
 */
object StatusBarUtil {

    /**
     * 状态栏深色图标（浅色背景）
     */
    fun StatusBarLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            // OR adds the flag while keeping the others; below API 23 the call does nothing.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * 状态栏浅色图标（深色背景）
     */
    fun StatusBarDarkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            // AND with the inverted flag clears only the light-status-bar bit.
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下方；needOffsetView 下移一个状态栏的高度
     *
     * @param statusBarAlpha 状态栏的透明度 0-255
     */
    fun setTranslucentForImageViewInFragment(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
        val window = activity.window
        // The translucent-status flag must be cleared and the bar-background flag set, or
        // statusBarColor is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar at a
                // fixed inset.
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The colour is black with the given alpha: 0 is fully clear and 255 is opaque black.
        window.statusBarColor = Color.argb(statusBarAlpha, 0, 0, 0)
        if (needOffsetView != null) {
            // The view's layout params must be MarginLayoutParams or this cast throws.
            val params = needOffsetView.layoutParams as ViewGroup.MarginLayoutParams
            // The margin grows by the bar height on each call, so two calls on the same view push
            // it down twice.
            params.topMargin += getStatusBarHeight(activity)
            needOffsetView.layoutParams = params
        }
    }

    private fun getStatusBarHeight(activity: Activity): Int {
        // The height comes from the framework's status_bar_height dimen, and 0 is returned when
        // that resource is not found.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
