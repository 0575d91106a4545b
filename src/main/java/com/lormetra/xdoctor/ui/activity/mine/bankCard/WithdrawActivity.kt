/*
 * Shows a withdrawal screen that holds two panels in one layout: the form panel cl_withdraw and
 * the result panel cl_result. initView shows the form and hides the result, and initData fills the
 * card view with a fixed bank logo, name, masked number and a balance of 0.10. Pressing
 * tv_withdraw only swaps the panels and sends no request. The two underlined links on the result
 * panel close activities from ActivityUtils' list to go back to the wallet or the home screen.
 */
package com.lormetra.xdoctor.ui.activity.mine.bankCard

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.MainActivity
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.WalletActivity
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.utilcode.util.ActivityUtils
import com.lormetra.xdoctor.widget.CircleImageView

@Route(path = "/mine/WithdrawActivity")
class WithdrawActivity : BaseBarActivity() {
    override fun getContentLayout(): Int {
        return R.layout.activity_withdraw
    }

    companion object {
        @JvmStatic
        fun start() {
            // The path must match the @Route value on this class, or ARouter has no target to
            // open.
            ARouter.getInstance().build("/mine/WithdrawActivity").navigation()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.withdraw)
        findViewById<ConstraintLayout>(R.id.cl_withdraw).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_result).visibility = View.GONE

        //给文字加下划线
        findViewById<TextView>(R.id.tv_return_wallet).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        //去掉文字锯齿
        findViewById<TextView>(R.id.tv_return_wallet).paint.isAntiAlias = true

        // Assigning flags replaces every paint flag, anti-aliasing included, so isAntiAlias has to
        // be set again after it; tv_return_wallet gets the same pair of calls above.
        findViewById<TextView>(R.id.tv_return_home).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        //去掉文字锯齿
        findViewById<TextView>(R.id.tv_return_home).paint.isAntiAlias = true
    }

    override fun initData() {
        findViewById<CardView>(R.id.cv_withdraw).setCardBackgroundColor(ResUtils.getColor(R.color.text_color2))
        findViewById<CircleImageView>(R.id.iv_bank_logo).setImageResource(R.mipmap.icon_ccb)
        findViewById<TextView>(R.id.tv_bank_name).text = "中国建设银行"
        findViewById<TextView>(R.id.tv_bank_code).text = "**** 3689"

        findViewById<TextView>(R.id.tv_hint).text = ResUtils.getString(R.string.balance_use, "0.10")
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Switches to the result panel; the form is only set to GONE, so its views stay in the
        // hierarchy.
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.cl_withdraw).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_result).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_return_wallet).setOnClickListener {
            finish()

            for (activity in ActivityUtils.getActivityList()) {
                // Finishes every listed activity except MainActivity and WalletActivity, so the
                // wallet screen is shown again if it is still in the stack.
                if (activity !is MainActivity && activity !is WalletActivity) {
                    activity.finish()
                }
            }
        }

        findViewById<TextView>(R.id.tv_return_home).setOnClickListener {
            for (activity in ActivityUtils.getActivityList()) {
                // Keeps only MainActivity; any other listed activity is finished, this one too if
                // it is in the list.
                if (activity !is MainActivity ) {
                    activity.finish()
                }
            }
        }
    }

    override fun initLoad() {

    }
}
