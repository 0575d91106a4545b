/*
 * Returns a new list copied from App's activity list, so later changes to App's list don't change
 * what callers hold.
 */
package com.lormetra.xdoctor.utils.utilcode.util

import android.app.Activity
import com.lormetra.xdoctor.base.App

object ActivityUtils {

    /**
     * 当前未销毁的Activity，按打开顺序
     */
    @JvmStatic
    fun getActivityList(): List<Activity> = App.instance.activityList.toList()
}
