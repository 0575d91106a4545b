/*
 * Runs a password login screen. Taps on its views go through onClick, which either opens other
 * screens or calls the view model's login, while a WeChat result comes back through onWXLogin into
 * a separate view-model call. Either login result stores the user id and type on UserInfoManager
 * and asks for a token with that id. The token then goes to RongYunUtils.connect, and only a
 * successful connect marks the session logged in and opens MainActivity. The visible options
 * depend on UserInfoManager.isDoctor, and the back key ends the process only on a second press
 * within two seconds.
 */
package com.lormetra.xdoctor.ui.activity.login.login

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.MainActivity
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.rongyun.callback.ConnectCallback
import com.lormetra.xdoctor.ui.activity.callback.WxLoginListener
import com.lormetra.xdoctor.ui.activity.login.LinkActivity
import com.lormetra.xdoctor.ui.activity.login.forget.ForgetActivity
import com.lormetra.xdoctor.ui.activity.login.logon.LogonActivity
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity
import com.lormetra.xdoctor.ui.activity.web.WebActivity
import com.lormetra.xdoctor.um.UmUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.AppUtils
import com.lormetra.xdoctor.utils.utilcode.util.KeyboardUtils
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_login.*
import com.lormetra.xdoctor.user.R as UserR

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseBarActivity(), View.OnClickListener, WxLoginListener {

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/login/LoginActivity").navigation()
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means the first
     * press always shows the toast.
     */
    private var mExitTime: Long = 0 //退出时间
    private val mViewModel by lazy {
        initViewModel(this, LoginViewModel::class, LoginRepository::class)
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * Doctors see the code-login link but not the other-login row or back arrow; everyone else
     * sees the opposite.
     */
    override fun initView() {
        ll_other_login.visibility = if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE
        tv_code_login.visibility = if (UserInfoManager.isDoctor) View.VISIBLE else View.GONE
        iv_back.visibility = if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE
    }

    override fun initData() {
        // Unlike the user-login observer, this does not touch isRegLuck, so a doctor login passes
        // on whatever value it already holds.
        mViewModel.doctorLoginData.observe(this, Observer {
            UserInfoManager.getInstance().user_id = it.userId
            UserInfoManager.getInstance().isUser = it.userType == UserType.USER.typeStr
            mViewModel.getToken(it.userId)
        })
        mViewModel.userLoginData.observe(this, Observer {
            UserInfoManager.getInstance().user_id = it.userId
            UserInfoManager.getInstance().isUser = it.userType == UserType.USER.typeStr
            isRegLuck = it.isRegLuck
            mViewModel.getToken(it.userId)
        })
        mViewModel.failData.observe(this, Observer {
            Toast.showShort(it.msg)
        })
        // The token only connects here; the login flag and the token itself are saved later, in
        // the connect success callback.
        mViewModel.tokenData.observe(this, Observer {
            rongYunConnect(it)
        })
        // Opens LogonActivity with the WeChat openId, name and head instead of starting a session.
        mViewModel.bindingData.observe(this, Observer {
            LogonActivity.start(it.openId, it.name, it.head)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_code_login.setOnClickListener(this)
        tv_logon.setOnClickListener(this)
        tv_forget.setOnClickListener(this)
        tv_wx.setOnClickListener(this)
        cb_eye.setOnClickListener(this)
        tv_btn.setOnClickListener(this)
        tv_private_login.setOnClickListener(this)
        tv_login_agreement.setOnClickListener(this)
    }

    /**
     * Starts as "1" and is overwritten only by a user login result; it is read when the connect
     * succeeds and handed to MainActivity.start.
     */
    private var isRegLuck = "1"

    override fun onClick(v: View?) {
        when (v?.id) {
            //跳转验证码登录
            UserR.id.tv_code_login -> LogonActivity.start()
            //跳转注册页面
            UserR.id.tv_logon -> {
                // The same register link leads doctors to LinkActivity and everyone else to
                // LogonActivity.
                if (UserInfoManager.isDoctor) LinkActivity.start() else LogonActivity.start()
            }
            //跳转忘记密码页面
            UserR.id.tv_forget -> ForgetActivity.start()
            //微信登录
            UserR.id.tv_wx -> UmUtils.umWXAuth(this, this)
            //显示或隐藏密码
            UserR.id.cb_eye -> {
                // A checked eye box shows the password as plain text; an unchecked box masks it
                // again.
                et_password.transformationMethod =
                    if (cb_eye.isChecked) HideReturnsTransformationMethod.getInstance()
                    else PasswordTransformationMethod.getInstance()
                // Puts the cursor after the last character, so for a 6-character password it sits
                // at 6 after the switch.
                et_password.setSelection(et_password.text.length)
            }
            //登录
            UserR.id.tv_btn -> {
                //隐藏键盘
                KeyboardUtils.hideSoftInput(this)
                // The login request is sent only when the agreement box is ticked; the phone and
                // password text go to the view model without being checked here.
                if (!cb_login.isChecked) {
                    Toast.showShort("\u8bf7\u540c\u610f\u300a\u77e5\u826f\u533b\u7528\u6237\u534f\u8bae\u300b\u300a\u9690\u79c1\u534f\u8bae\u300b")
                } else {
                    mViewModel.login(et_phone.text.toString(), et_password.text.toString())
                }
            }
            //跳转协议页面
            UserR.id.tv_private_login -> {
                WebActivity.start(getString(R.string.private_h5), getString(R.string.private_title))
            }
            //跳转协议页面
            UserR.id.tv_login_agreement -> {
                HtmlActivity.start(1)
            }
        }
    }

    override fun onWXLogin(openId: String, name: String, head: String) {
        mViewModel.userWxLogin(openId, name, head)
    }

    //连接融云
    private fun rongYunConnect(token: String) {
        // The connect callbacks may fire after the user has left this screen; a failure only shows
        // a toast, and nothing is stored.
        RongYunUtils.connect(token, object : ConnectCallback {
            override fun onSuccess(id: String) {
                UserInfoManager.getInstance().isUserLogin = true
                // On success, the login flag is set before MainActivity starts, and the token is
                // saved only after that.
                MainActivity.start(isRegLuck)
                UserInfoManager.getInstance().setRYToken(token)
            }

            override fun onError() {
                Toast.showShort("连接失败,请重新登录")
            }
        })
    }

    /**
     * Every activity result goes to UMShareAPI first and then to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Releases the UMShareAPI instance that was obtained for this activity before the base
        // teardown runs.
        UMShareAPI.get(this).release()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: at 0 the first press at 10000 gives 10000 > 2000, so the toast shows and
            // the time 10000 is kept; a press at 11500 gives 1500, so the app exits, and a gap of
            // exactly 2000 ms exits too.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.showShort(R.string.exit_system)
                mExitTime = System.currentTimeMillis()
            } else {
                // If any step throws, the trace is printed and the later steps, including
                // killProcess, are skipped.
                try {
                    AppUtils.exitApp()
                    RongYunUtils.disconnect()
                    android.os.Process.killProcess(android.os.Process.myPid())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The back key is always consumed, so the base class never sees it and this screen
            // never closes through it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
