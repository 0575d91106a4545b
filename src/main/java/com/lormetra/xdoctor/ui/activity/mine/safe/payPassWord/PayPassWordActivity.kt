/*
 * Lets the user create or change a six-digit payment password. On load the view model reports
 * whether one exists, and the isPayData observer switches the form between set mode (one field)
 * and update mode (old and new fields), storing the mode in isSetPay. Submit validates for that
 * mode, calls the matching view model method, and closes on success.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.payPassWord

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.RegexUtils

import kotlinx.android.synthetic.main.activity_pay_password.*

@com.alibaba.android.arouter.facade.annotation.Route(path = "/safe/PayPassWordActivity")
class PayPassWordActivity : BaseBarActivity() {
    // Created on first access, pairing the view model with PayPassWordRepository through
    // initViewModel.
    private val mViewModel: PayPassWordViewModel by lazy {
        initViewModel(this, PayPassWordViewModel::class, PayPassWordRepository::class)
    }
    private var isSetPay = false;//是否已设置支付密码
    private var isSet = false;

    companion object {
        @JvmStatic//静态跳转
        fun start() {
            // Uses the same path as the @Route annotation, so the two strings must match.
            ARouter.getInstance().build("/safe/PayPassWordActivity")
                    .navigation()
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_pay_password
    }

    override fun initView() {

    }

    // Until isPayData delivers, isSetPay stays false, so an early submit takes the set path.
    override fun initLoad() {
        mViewModel.loadPayPassword()
    }

    override fun initData() {
        mViewModel.isPayData.observe(this, Observer {
            // Only the exact string "1" means a password exists; any other value selects set mode
            // and hides the new-password row.
            if (it.isHavePayPass == "1") {
                tv_password_hint.text = "请输入6位数字旧密码"
                isSetPay = true
                view_new.visibility = View.VISIBLE
                ll_password_new.visibility = View.VISIBLE
                tv_password_new_hint.visibility = View.VISIBLE
            } else {
                tv_password_hint.text = "请输入6位数字密码"
                isSetPay = false
                view_new.visibility = View.GONE
                ll_password_new.visibility = View.GONE
                tv_password_new_hint.visibility = View.GONE
            }
        })

        // Failures show their msg as a toast and leave the screen open for another try.
        mViewModel.failData.observe(this, Observer {
            Toast.showShort(it.msg)
        })

        // A false value is ignored; only true confirms and closes.
        mViewModel.setData.observe(this, Observer {
            if (it) {
                Toast.showShort("设置成功")
                finish()
            }
        })

        mViewModel.updateData.observe(this, Observer {
            if (it) {
                Toast.showShort("设置成功")
                finish()
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_btn_pay.setOnClickListener {
            // Needs exactly six digits, e.g. "123456" passes while "12345" or "12a456" fails; in
            // update mode this is the old password.
            if (!RegexUtils.isMatch("^\\d{6}\$", et_password.text.toString())) {
                Toast.showShort("请输入6位数字密码")
                return@setOnClickListener
            }
            // Update mode checks the new password the same way and sends both values; set mode
            // sends only the first field.
            if (isSetPay) {
                if (!RegexUtils.isMatch("^\\d{6}\$", et_password_new.text.toString())) {
                    Toast.showShort("请输入6位数字新密码")
                    return@setOnClickListener
                }
                mViewModel.updatePayPassword(et_password.text.toString(), et_password_new.text.toString())
            } else {
                mViewModel.setPayPassword(et_password.text.toString())
            }
        }

        cb_eye.setOnClickListener {
            // Checked shows plain text, unchecked masks it.
            et_password.transformationMethod = if (cb_eye.isChecked) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance();
            // Swapping the transformation can move the cursor, so it is put back at the end.
            et_password.setSelection(et_password.text.length)
        }

        cb_eye_new.setOnClickListener {
            et_password_new.transformationMethod = if (cb_eye_new.isChecked) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance();
            et_password_new.setSelection(et_password_new.text.length)
        }
    }
}
