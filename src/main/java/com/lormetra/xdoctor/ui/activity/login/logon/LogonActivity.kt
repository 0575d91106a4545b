/*
 * Registration screen that takes a phone number, a verification code and a password, opened either
 * plainly or from a WeChat sign-in that carries openId, name and head. Button taps go through
 * onClick to the view model, whose replies come back as LiveData observed in initData and drive
 * toasts, field visibility and navigation. The WeChat flag and the server's binding answer both
 * hide the password rows. After a successful registration, a token reply connects to RongYun and
 * then opens role selection.
 */
package com.lormetra.xdoctor.ui.activity.login.logon

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.rongyun.callback.ConnectCallback
import com.lormetra.xdoctor.ui.activity.login.select.SelectActivity
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity
import com.lormetra.xdoctor.ui.activity.web.WebActivity
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.KeyboardUtils

// 注册页
@Route(path = "/login/LogonActivity")
class LogonActivity : BaseBarActivity(), View.OnClickListener {
    override fun getContentLayout() = R.layout.activity_logon
    /**
     * Built on first use, so the view model exists only once initData or a click touches it.
     */
    private val mViewModel: LogonViewModel by lazy { initViewModel(this, LogonViewModel::class, LogonRepository::class) }
    /**
     * Plain fields so the injector can assign them directly; plain registration keeps these
     * defaults.
     */
    @JvmField
    var openId = ""
    @JvmField
    var name = ""
    @JvmField
    var head = ""
    @JvmField
    var isWx = false
    /**
     * Set only by the isBindingData reply and passed to register, so it stays false until the
     * server answers.
     */
    private var isBinding = false


    companion object {
        // 注册
        @JvmStatic
        fun start() {
            // No extras, so isWx stays false and the password rows stay visible.
            ARouter.getInstance().build("/login/LogonActivity").navigation()
        }

        // 微信登录（注册/绑定）
        @JvmStatic
        fun start(openId:String?,name:String?,head:String?) {
            // Any of the strings may be null; the injector turns a missing value into an empty
            // string.
            ARouter.getInstance().build("/login/LogonActivity")
                    .withString("openId",openId)
                    .withString("name",name)
                    .withString("head",head)
                    .withBoolean("isWx",true)
                    .navigation()
        }
    }

    override fun initView() {
        // Doctors get no code button, and both the label and the hint switch between the doctor
        // and user wording.
        findViewById<TextView>(R.id.tv_code).visibility = if(UserInfoManager.isDoctor) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_code_hint).text =getString(if(UserInfoManager.isDoctor) R.string.logon_code else R.string.verify_code)
        findViewById<EditText>(R.id.et_logon_code).hint =getString(if(UserInfoManager.isDoctor) R.string.logon_code_hint else R.string.verify_code_hint)
    }

    override fun initLoad() {

        // A WeChat entry hides both password rows, so both stay empty and the match check in
        // codeLogin passes ("" equals "").
        findViewById<TextView>(R.id.tv_password_hint).visibility = if(isWx) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_set_password).visibility = if(isWx) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.tv_password_hint2).visibility = if(isWx) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_password_confirm).visibility = if(isWx) View.GONE else View.VISIBLE
    }

    override fun initData() {
        // The user flag is set only when userType equals the USER type string; the stored id then
        // goes to role selection with false.
        mViewModel.doctorLogonData.observe(this) { bean ->
            UserInfoManager.getInstance().setUser(bean.userType == UserType.USER.typeStr)
            UserInfoManager.getInstance().user_id = bean.userId

            // 跳入角色选择
            SelectActivity.start(bean.userId,false)
        }

        // 去登录
        mViewModel.toLoginData.observe(this){
            // Code 13 shows the message and closes the screen; any other code only shows the
            // message.
            when (it.code) {
                13 -> {
                    Toast.showShort(it.msg)
                    finish()
                }
                else -> {
                    Toast.showShort(it.msg)
                }
            }
        }

        // 注册成功
        mViewModel.userLogonData.observe(this){
            // Only true closes the screen; false is ignored.
            if(it){
                Toast.showShort("注册成功，请重新登陆")
                finish()
            }
        }

        // 发送验证码成功
        mViewModel.codeData.observe(this) {
            // The code button goes to sendCode only when sending succeeded.
            if (it) sendCode(findViewById(R.id.tv_code))
        }
        // 该手机号是否绑定
        mViewModel.isBindingData.observe(this) {
            // sendCode runs whatever the answer is; true hides the password rows and false shows
            // them, even when isWx had hidden them.
            sendCode(findViewById(R.id.tv_code))
            findViewById<TextView>(R.id.tv_password_hint).visibility = if(it) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_set_password).visibility = if(it) View.GONE else View.VISIBLE

            findViewById<TextView>(R.id.tv_password_hint2).visibility = if(it) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_password_confirm).visibility = if(it) View.GONE else View.VISIBLE

            isBinding = it
        }

        // 获取Token
        mViewModel.tokenData.observe(this) { bean ->
            rongYunConnect(bean.token)
        }

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_btn).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_eye_set).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_eye_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_code).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_logon_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_private).setOnClickListener(this)
    }

    /**
     * All the clickable views except the back arrow share this handler, which branches on the view
     * id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_btn -> codeLogin()
            R.id.cb_eye_set -> {
                // Checked shows the password as plain text; unchecked masks it.
                findViewById<EditText>(R.id.et_password_set).transformationMethod =
                    if (findViewById<CheckBox>(R.id.cb_eye_set).isChecked) HideReturnsTransformationMethod.getInstance()
                    else PasswordTransformationMethod.getInstance()

                // Puts the cursor back at the end of the text after the display changes.
                findViewById<EditText>(R.id.et_password_set).setSelection(findViewById<EditText>(R.id.et_password_set).text.length)
            }
            R.id.cb_eye_confirm -> {
                findViewById<EditText>(R.id.et_password_confirm).transformationMethod =
                    if (findViewById<CheckBox>(R.id.cb_eye_confirm).isChecked) HideReturnsTransformationMethod.getInstance()
                    else PasswordTransformationMethod.getInstance()

                findViewById<EditText>(R.id.et_password_confirm).setSelection(findViewById<EditText>(R.id.et_password_confirm).text.length)
            }
            R.id.tv_code -> {
                KeyboardUtils.hideSoftInput(this)
                // Hides the keyboard, then sends the raw phone text; the reply comes back through
                // the observers in initData.
                mViewModel.sendCodeReg(findViewById<EditText>(R.id.et_logon_phone).text.toString(),isWx)
            }
            R.id.tv_login -> {
                // Closing this screen returns to whatever screen opened it.
                finish()
            }
            R.id.tv_logon_agreement -> {
                HtmlActivity.start(1)
            }
            R.id.tv_private -> {
                WebActivity.start(getString(R.string.private_h5),getString(R.string.private_title))
            }
        }
    }

    // 注册
    private fun codeLogin() {
        // The two password fields must match exactly: for example "abc" against "abd" is rejected
        // before any request is made.
        if(findViewById<EditText>(R.id.et_password_confirm).text.toString() != findViewById<EditText>(R.id.et_password_set).text.toString()){
            Toast.showShort("两次输入的密码不一致")
            return
        }
        // The agreement checkbox must be ticked before registering.
        if (!findViewById<CheckBox>(R.id.cb_logon).isChecked) {
            Toast.showShort("请同意《知良医用户协议》《隐私协议》")
            return
        }
        // The confirm field is sent as the password; it equals the set field after the check
        // above.
        mViewModel.register(findViewById<EditText>(R.id.et_logon_phone).text.toString(),
                findViewById<EditText>(R.id.et_logon_code).text.toString(),
                findViewById<EditText>(R.id.et_password_confirm).text.toString(),
                openId,name,head,isWx,isBinding)
    }

    // 融云连接
    private fun rongYunConnect(token: String) {
        // On success the RongYun id opens role selection with true, and the token is then stored.
        RongYunUtils.connect(token, object: ConnectCallback {
            override fun onSuccess(id: String) {
                SelectActivity.start(id,true)
                UserInfoManager.getInstance().setRYToken(token)
            }

            override fun onError() {
                // A failed connection only shows a toast and leaves the screen open.
                Toast.showShort("连接失败,请重新注册")
            }
        })
    }
}
