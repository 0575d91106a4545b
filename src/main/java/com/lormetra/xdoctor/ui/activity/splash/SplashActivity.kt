/*
 * Decides at launch which screen to open, then finishes so the splash stays off the back stack.
 * start() reaches it through ARouter by its route path. onCreate picks MainActivity or
 * LoginActivity from UserInfoManager state.
 */
package com.lormetra.xdoctor.ui.activity.splash

import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.MainActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity

@Route(path = "/splash/SplashActivity")
class SplashActivity : AppCompatActivity() {

    companion object {

        /**
         * 启动该页面
         */
        @JvmStatic
        fun start() {
            // The path must match the @Route value above, or ARouter has no target to open.
            ARouter.getInstance().build("/splash/SplashActivity")
                .navigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isDoctor is false, MainActivity opens with no id check; only when it is true does a
        // null or empty user_id send the user to LoginActivity.
        if (!UserInfoManager.isDoctor) {
            MainActivity.start()
        } else {
            if (TextUtils.isEmpty(UserInfoManager.getInstance().user_id)) {
                LoginActivity.start()
            } else {
                MainActivity.start()
            }
        }
        finish()
    }

}
