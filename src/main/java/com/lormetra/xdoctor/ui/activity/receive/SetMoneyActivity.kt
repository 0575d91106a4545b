/*
 * Collects a receive amount and hands it back to the screen that opened it. start launches it
 * through ARouter with request code 701, the submit button checks the field, and the typed text
 * goes back as the "amount" extra with RESULT_OK.
 */
package com.lormetra.xdoctor.ui.activity.receive

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.KeyboardUtils

/**
 * 设置收款
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/home/SetMoneyActivity")
class SetMoneyActivity : BaseBarActivity() {

    override fun getContentLayout(): Int {
        return R.layout.activity_set_money
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.set_money)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back3).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_set_money_submit).setOnClickListener {
            // Only an empty field is rejected; text made only of spaces passes through unchanged.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_set_money).text.toString())) {
                Toast.showShort("请输入收款金额")
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(this)
            // Reuses the launching intent to carry the result, so the amount arrives as a String,
            // not a number.
            intent.putExtra("amount", findViewById<EditText>(R.id.et_set_money).text.toString())
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            ARouter.getInstance().build("/home/SetMoneyActivity").navigation(activity, 701)
        }
    }
}
