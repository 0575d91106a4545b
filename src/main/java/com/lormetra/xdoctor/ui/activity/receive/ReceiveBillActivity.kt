/*
 * Shows the receive-bill screen: it gives BaseBarActivity's hooks the layout and page title, and
 * the back icon closes the screen; the data and load hooks do nothing.
 */
package com.lormetra.xdoctor.ui.activity.receive

import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.utils.ResUtils

/**
 * 收款账单
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/home/ReceiveBillActivity")
class ReceiveBillActivity : BaseBarActivity() {

    override fun getContentLayout(): Int {
        return R.layout.activity_receive_bill
    }

    override fun initView() {
        (findViewById<TextView>(R.id.tv_page_title)).text = ResUtils.getString(R.string.receive_bill)
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initLoad() {
    }

    companion object {
        @JvmStatic
        fun start() {
            // Opens this screen by its route path, which must match the @Route annotation above;
            // no result is asked for.
            ARouter.getInstance().build("/home/ReceiveBillActivity").navigation()
        }
    }
}
