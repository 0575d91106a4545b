/*
 * Confirmation screen shown after a withdrawal succeeds, with two on-screen exits: one opens the
 * main screen, and the other closes this screen and posts a WithdrawEvent on RxBus for any
 * subscribers.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.MainActivity
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.event.WithdrawEvent

@Route(path = "/wallet/WithdrawResultActivity")
class WithDrawResultActivity : BaseBarActivity() {
    override fun getContentLayout(): Int {
        return R.layout.activity_withdraw_reslut
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).setText("提现")
        // Hides the toolbar back arrow, leaving the two buttons below as the on-screen exits.
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
    }

    override fun initData() {

    }

    override fun initLoad() {

    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back_home).setOnClickListener {
            MainActivity.start()
        }
        findViewById<TextView>(R.id.tv_back_wallet).setOnClickListener {
            finish()
            RxBus.getInstance().post(WithdrawEvent())
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Opens with request code 801 through the given activity, so that activity can receive
            // a result for this request.
            ARouter.getInstance().build("/wallet/WithdrawResultActivity")
                .navigation(activity, 801)
        }
    }
}
