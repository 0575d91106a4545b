/*
 * Application subclass that publishes itself and its application context through companion
 * properties at process start. It keeps a list of live activities through lifecycle callbacks and
 * then initialises ARouter and two helper modules.
 */
package com.lormetra.xdoctor.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.um.UmUtils

class App : Application() {

    companion object {
        /**
         * Both are lateinit: reading instance or appContext before onCreate has assigned them
         * throws UninitializedPropertyAccessException, so code such as UserInfoManager must not
         * run earlier.
         */
        lateinit var instance: App
        lateinit var appContext: Context
    }

    /**
     * 已创建、未销毁的Activity（按创建顺序），供ActivityUtils、AppUtils使用
     */
    internal val activityList = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        // Only creation and destruction change the list; the other five callbacks are empty.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityList.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityList.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        ARouter.init(this)
        RongYunUtils.init(this)
        UmUtils.init(this)
    }
}
