/*
 * Binds a phone number to the current user. The code button hides the keyboard, passes the code
 * view to sendCode and asks the view model to send a verification code. The bind button sends the
 * phone, code and user id, but only once the agreement box is ticked. Results come back as
 * LiveData observed in initData: the code message is toasted, and a true bind result closes the
 * screen while false only toasts. Two links open the user agreement and the privacy page.
 */
package com.lormetra.xdoctor.ui.activity.login.binding

import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity
import com.lormetra.xdoctor.ui.activity.web.WebActivity
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_binding.*

@com.alibaba.android.arouter.facade.annotation.Route(path = "/login/BindingActivity")
class BindingActivity : BaseBarActivity(), View.OnClickListener {

    override fun getContentLayout(): Int = R.layout.activity_binding

    // Created lazily on first use, which happens in initData. initViewModel pairs the view model
    // with its repository.
    private val mViewModel: BindingViewModel by lazy {
        initViewModel<BindingViewModel, BindingRepository>(this, BindingViewModel::class, BindingRepository::class)
    }
    // Read once when the activity object is constructed, so this screen does not see a later
    // change in UserInfoManager.
    var userId = com.lormetra.xdoctor.constant.UserInfoManager.getInstance().user_id

    override fun initView() {
    }

    override fun initLoad() {

    }

    override fun initData() {
        mViewModel.codeData.observe(this, Observer {
            Toast.showShort(it)
        })
        mViewModel.bindData.observe(this, Observer {
            if (it) {
                Toast.showShort("绑定成功")
                finish()
            } else {
                Toast.showShort("绑定失败")
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_code.setOnClickListener(this)
        tv_binding_btn.setOnClickListener(this)
        tv_binding_agreement.setOnClickListener(this)
        tv_private.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.lormetra.xdoctor.user.R.id.tv_code -> {
                KeyboardUtils.hideSoftInput(this)
                sendCode(tv_code)
                mViewModel.sendCodeBinding(et_phone.text.toString())
            }
            com.lormetra.xdoctor.user.R.id.tv_binding_btn -> {
                // The ticked checkbox is a precondition; without it no request is sent and only a
                // toast appears.
                if (!cb_binding.isChecked) {
                    Toast.showShort("请同意《知良医用户协议》")
                    return
                }
                KeyboardUtils.hideSoftInput(this)
                mViewModel.binding(et_phone.text.toString(), et_code.text.toString(), userId)
            }
            com.lormetra.xdoctor.user.R.id.tv_binding_agreement -> {
                HtmlActivity.start(1)
            }
            com.lormetra.xdoctor.user.R.id.tv_private -> {
                WebActivity.start(getString(R.string.private_h5), getString(R.string.private_title))
            }
        }
    }


    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/login/BindingActivity").navigation()
        }
    }

}
