/*
 * Rebinds the account's phone number in two steps. First a code is sent to the current number
 * loaded from userData, and tv_next submits it to userTestPhone. When testData reports true, the
 * screen switches to binding mode, showing a phone input and resetting the code field and code
 * button. The code button then sends a code to the typed new number, and tv_btn_safe submits the
 * new number and code to binding. On success the login screen is opened.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.account

import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.KeyboardUtils
import com.lormetra.xdoctor.utils.utilcode.util.RegexUtils
import kotlinx.android.synthetic.main.activity_account_safe.*

@Route(path = "/safe/AccountSafeActivity")
class AccountSafeActivity : BaseBarActivity() {

    private val mViewModel by lazy { initViewModel(AccountSafeViewModel::class, AccountSafeRepository::class) }

    // Holds the current number from userData in the first step; in binding mode it is overwritten
    // with the typed new number each time a code is requested.
    private var phone=""

    // True once the current phone has been verified and a new one is being bound
    private var isBinding = false

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/safe/AccountSafeActivity").navigation()
        }
    }

    override fun initView() {
        tv_btn_safe.text = getString(R.string.next)
    }

    override fun initLoad() {
        mViewModel.getUserInfo()
    }

    override fun initData() {
        mViewModel.userData.observe(this, Observer {
            phone = it.phone
            if (it.phone.isNotEmpty()) {
                // Mask the middle digits of the phone number
                tv_phone.text = it.phone.replaceRange(3, 7, "****")
            }
        })
        mViewModel.failData.observe(this, Observer {
            Toast.showShort(it.msg)
        })
        // codeData answers the first-step request and newCodeData the binding-mode request; a
        // false value is ignored.
        mViewModel.codeData.observe(this, Observer {
            if (it) {
                Toast.showShort("发送成功")
            }
        })
        mViewModel.newCodeData.observe(this, Observer {
            if (it) {
                Toast.showShort("发送成功")
            }
        })
        // Opens the login screen after a successful rebind; this activity is not finished here.
        mViewModel.bindData.observe(this, Observer {
            if (it) {
                Toast.showShort("绑定成功")
                LoginActivity.start()
            }
        })
        // True means the code for the current number was accepted. The code button's text and
        // clickability are reset so a code can be requested again for the new number.
        mViewModel.testData.observe(this, Observer {
            if (!it) return@Observer
            tv_btn_safe.text = getString(R.string.submit)
            tv_btn_safe.visibility = View.VISIBLE
            tv_next.visibility = View.GONE;
            isBinding = true
            et_phone.visibility = View.VISIBLE
            tv_phone.visibility = View.GONE
            et_code.text = null
            handDispose()
            tv_account_code.text = "获取验证码"
            tv_account_code.isClickable=true;
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        // Before userData arrives, phone is still empty, so the first-step request would be sent
        // with an empty number.
        tv_account_code.setOnClickListener {
            if (isBinding) {
                phone = et_phone.text.toString()
                mViewModel.sendCodeBinding(phone)
            } else {
                mViewModel.sendCodeDoctor(phone)
            }
            KeyboardUtils.hideSoftInput(this)
            // The send request above goes out regardless; only the sendCode call on the button
            // depends on the number passing isMobileSimple.
            if (RegexUtils.isMobileSimple(phone)) sendCode(tv_account_code)
        }
        tv_next.setOnClickListener {
            mViewModel.userTestPhone(phone, et_code.text.toString())
        }
        tv_btn_safe.setOnClickListener {
            // Reads the new number straight from et_phone rather than from the phone field.
            mViewModel.binding(et_phone.text.toString(), et_code.text.toString())
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_account_safe
    }

}
