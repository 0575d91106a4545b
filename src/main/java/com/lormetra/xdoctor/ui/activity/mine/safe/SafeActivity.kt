/*
 * Shows the account security screen. On load it shows a loading indicator and asks the view model
 * for user info, and whichever of userData or failData answers hides the indicator and shows
 * either the masked phone number or the error message. Each row opens the phone-binding,
 * payment-password or password-editing screen through that screen's start().
 */
package com.lormetra.xdoctor.ui.activity.mine.safe

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.ui.activity.mine.safe.account.AccountSafeActivity
import com.lormetra.xdoctor.ui.activity.mine.safe.account.AccountSafeRepository
import com.lormetra.xdoctor.ui.activity.mine.safe.account.AccountSafeViewModel
import com.lormetra.xdoctor.ui.activity.mine.safe.edit.EditPassWordActivity
import com.lormetra.xdoctor.ui.activity.mine.safe.payPassWord.PayPassWordActivity
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import kotlinx.android.synthetic.main.activity_safe.*

@Route(path = "/safe/SafeActivity")
class SafeActivity : BaseBarActivity() {


    // Lazy, so the view model and its repository are built on first access, whichever of initLoad
    // or initData touches it first.
    private val mViewModel by lazy { initViewModel(AccountSafeViewModel::class, AccountSafeRepository::class) }

    companion object {
        @JvmStatic
        fun start() {
            // The path must match the @Route value on this class, or ARouter cannot resolve the
            // navigation.
            ARouter.getInstance().build("/safe/SafeActivity").navigation()
        }
    }

    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.account_safe)
    }

    override fun initLoad() {
        // Both observers in initData call hideLoading, so the indicator clears on success and on
        // failure.
        showLoading()
        mViewModel.getUserInfo()
    }

    override fun initData() {
        mViewModel.userData.observe(this, Observer {
            hideLoading()
            // An empty phone leaves tv_phone with its layout text; otherwise characters 3 to 6 are
            // masked, so 12345678901 becomes 123****8901, and the number needs at least 7
            // characters.
            if (it.phone.isNotEmpty()) {
                // Mask the middle digits of the phone number
                tv_phone.text = it.phone.replaceRange(3, 7, "****")
            }
        })
        mViewModel.failData.observe(this, Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        cl_binding_phone.setOnClickListener {
            AccountSafeActivity.start()
        }
        cl_pay_password.setOnClickListener {
            PayPassWordActivity.start()
        }
        cl_password.setOnClickListener {
            EditPassWordActivity.start()
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_safe
    }

}
