/*
 * Shows a fixed introduction page, reached through the ARouter path /text/TextActivity. The body
 * text comes from string resources, chosen by the current user's role, and nothing is loaded from
 * the network.
 */
package com.lormetra.xdoctor.ui.activity.web

import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager

@Route(path = "/text/TextActivity")
class TextActivity : BaseBarActivity() {

    companion object {
        @JvmStatic
        fun start() {
            // This string must match the @Route path above, or navigation finds no destination.
            ARouter.getInstance().build("/text/TextActivity").navigation()
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_text
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = "APP介绍"
        // Doctors see doctor_app_introduce; anyone for whom isDoctor is false sees
        // user_app_introduce.
        if (UserInfoManager.isDoctor) {
            findViewById<TextView>(R.id.tv_content_text).text =
                getString(R.string.doctor_app_introduce)
        } else {
            findViewById<TextView>(R.id.tv_content_text).text =
                getString(R.string.user_app_introduce)
        }
    }

    override fun initListener() {
        // Back only closes this activity and does no other cleanup.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
