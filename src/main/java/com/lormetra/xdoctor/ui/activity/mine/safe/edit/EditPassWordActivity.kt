/*
 * Changes the signed-in user's login password: three fields take the old, new and repeated new
 * password, and each has an eye checkbox that switches it between masked and plain text. The
 * submit button checks the input locally, then passes the trimmed old and new values to
 * EditPassWordViewModel.updatePassWord, which calls EditPassWordRepository. Results come back
 * through the two LiveData fields observed in initData. A true updateData shows a success toast
 * and closes the screen, and dataFail shows the server's message.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.edit

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.utils.Toast
import kotlinx.android.synthetic.main.activity_edit_password.*

@Route(path = "/safe/EditPassWordActivity")
class EditPassWordActivity : BaseBarActivity() {
    // Built on first use, in initData or on submit, with the repository class passed along so the
    // model gets an EditPassWordRepository.
    private val mViewModel: EditPassWordViewModel by lazy {
        initViewModel(EditPassWordViewModel::class, EditPassWordRepository::class)
    }

    override fun getContentLayout(): Int = R.layout.activity_edit_password

    override fun initView() {
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        cb_eye.setOnClickListener {
            // Checked shows plain text and unchecked masks it; the new and confirm fields repeat
            // this pattern with their own checkboxes.
            et_password_old.transformationMethod = if (cb_eye.isChecked) HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            et_password_old.setSelection(et_password_old.text.length)
        }
        cb_eye_new.setOnClickListener {
            et_password_new.transformationMethod = if (cb_eye_new.isChecked) HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
            et_password_new.setSelection(et_password_new.text.length)
        }
        cb_eye_sure.setOnClickListener {
            et_password_sure.transformationMethod = if (cb_eye_sure.isChecked) HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
            et_password_sure.setSelection(et_password_sure.text.length)
        }
        // Checks run in order and stop at the first failure: old, new and confirm must be
        // non-empty, then new must equal confirm.
        tv_btn.setOnClickListener {
            if (et_password_old.text.isNullOrEmpty()) {
                Toast.showShort("请输入旧密码")
                return@setOnClickListener
            }
            if (et_password_new.text.isNullOrEmpty()) {
                Toast.showShort("请输入新密码")
                return@setOnClickListener
            }
            if (et_password_sure.text.isNullOrEmpty()) {
                Toast.showShort("请输入确认新密码")
                return@setOnClickListener
            }
            // This compares untrimmed text, but the values sent below are trimmed, so "abc " and
            // "abc" are rejected here even though both trim to "abc".
            if (et_password_new.text.toString() != et_password_sure.text.toString()) {
                Toast.showShort("请保持两次输入新密码一致")
                return@setOnClickListener
            }
            mViewModel.updatePassWord(et_password_old.text.toString().trim(), et_password_new.text.toString().trim())
        }
    }

    override fun initData() {
        // A failure also posts false here; only true shows success and finishes, and the failure
        // toast comes from dataFail.
        mViewModel.updateData.observe(this, Observer {
            hideLoading()
            if (it) {
                Toast.showShort("修改成功")
                finish()
            }
        })
        mViewModel.dataFail.observe(this, Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })
    }

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/safe/EditPassWordActivity").navigation()
        }
    }

}
