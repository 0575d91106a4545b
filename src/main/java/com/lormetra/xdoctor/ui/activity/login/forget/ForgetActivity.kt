/*
 * Screen for resetting a password by phone. It wires a back arrow, a password-visibility checkbox,
 * a send-code button and a submit button, and forwards the typed phone, code and password to
 * ForgetViewModel. Results come back through the view model's hintData, which is shown as a toast,
 * and updateData, which closes the screen when true. start() opens the screen through ARouter,
 * using the same path as the @Route annotation.
 */
package com.lormetra.xdoctor.ui.activity.login.forget

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.utils.Toast

@Route(path = "/login/ForgetActivity")
class ForgetActivity : BaseBarActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance()
                .build("/login/ForgetActivity")
                .navigation()
        }
    }

    /**
     * Built on first access by initViewModel from the view model and repository classes; initData
     * is where it is first touched.
     */
    private val mViewModel: ForgetViewModel by lazy {
        initViewModel(this, ForgetViewModel::class, ForgetRepository::class)
    }

    override fun initLoad() {
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_forget
    }

    override fun initView() {

    }

    override fun initData() {
        mViewModel.hintData.observe(this, Observer {
            Toast.showShort(it)
        })

        // A false value leaves the screen open so the user can retry, and only true finishes it.
        mViewModel.updateData.observe(this, Observer {
            if (it)
                finish()
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<CheckBox>(R.id.cb_forget_eye).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget_btn).setOnClickListener(this)
    }

    /**
     * Dispatches on the clicked view's id; a null view yields a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.lormetra.xdoctor.user.R.id.cb_forget_eye -> {
                // When the box is checked the password shows as plain text, and when unchecked it
                // is masked.
                findViewById<EditText>(R.id.et_forget_password).transformationMethod = if (findViewById<CheckBox>(R.id.cb_forget_eye).isChecked)
                    HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
                // Puts the cursor at the end of the current text after the transformation is
                // swapped.
                findViewById<EditText>(R.id.et_forget_password).setSelection(findViewById<EditText>(R.id.et_forget_password).text.length)
            }
            com.lormetra.xdoctor.user.R.id.tv_code -> {
                mViewModel.sendCodeUpdatePassword(findViewById<EditText>(R.id.et_forget_phone).text.toString())
                // sendCode runs right after the request, whatever the view model decides about the
                // phone number.
                sendCode(findViewById<TextView>(R.id.tv_code))
            }
            com.lormetra.xdoctor.user.R.id.tv_forget_btn -> {
                // Passes the raw text of the three fields, untrimmed, and leaves any checks to the
                // view model.
                mViewModel.updatePassword(findViewById<EditText>(R.id.et_forget_phone).text.toString(),
                        findViewById<EditText>(R.id.et_forget_code).text.toString(),
                        findViewById<EditText>(R.id.et_forget_password).text.toString())
            }
        }
    }
}
