/*
 * Drives the account screens end to end under Robolectric. Each flow starts from SplashActivity,
 * fills and clicks real views, and then checks both the screen reached and the backend state
 * through the same api the app calls. The private extensions at the bottom chain together as fill,
 * tick, click and item, and click and item idle after acting so posted work finishes before the
 * next check. Accounts are created straight at the backend with account().
 * UserInfoManager.isDoctor selects which flavour of each screen is exercised, so it must be set
 * before login() or account() reads it.
 */
package com.lormetra.xdoctor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.login.LinkActivity
import com.lormetra.xdoctor.ui.activity.login.binding.BindingActivity
import com.lormetra.xdoctor.ui.activity.login.forget.ForgetActivity
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.activity.login.logon.LogonActivity
import com.lormetra.xdoctor.ui.activity.login.select.SelectActivity
import com.lormetra.xdoctor.ui.activity.mine.safe.SafeActivity
import com.lormetra.xdoctor.ui.activity.mine.safe.account.AccountSafeActivity
import com.lormetra.xdoctor.ui.activity.mine.safe.edit.EditPassWordActivity
import com.lormetra.xdoctor.ui.activity.mine.safe.payPassWord.PayPassWordActivity
import com.lormetra.xdoctor.ui.activity.mine.setting.SettingActivity
import com.lormetra.xdoctor.ui.activity.splash.SplashActivity
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity
import com.lormetra.xdoctor.ui.activity.web.TextActivity
import com.lormetra.xdoctor.ui.activity.web.WebActivity
import com.umeng.socialize.UMShareAPI
import io.rong.imkit.RongIM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J02–J10, J39, J43: log in, register, reset, agreements, account security. */
class AccountJobsTest : AppTest() {

    /**
     * Every account these tests create uses this password, so logins and old-password checks can
     * reuse it.
     */
    private val pw = "abc123"

    /** The WeChat sign-in stand-in keeps its account for the whole run: leave it answering cancelled. */
    @After
    fun noWeChatAccount() = UMShareAPI.setWeChatAccount(null, null, null)

    // ---- J02 log in with phone + password, through the IM connect, to Main

    @Test
    fun j02PatientLogsInWithPhoneAndPassword() = logsIn(doctor = false)

    @Test
    fun j02DoctorLogsInWithPhoneAndPassword() = logsIn(doctor = true)

    /**
     * Sets the flavour first, because account() takes its default doctor flag from it and login()
     * picks its entry route from it. Reaching MainActivity shows the whole login chain ran. The
     * last two assertions check that the IM client is connected as the same user and holds the
     * token the backend issued for that id.
     */
    private fun logsIn(doctor: Boolean) {
        UserInfoManager.isDoctor = doctor
        val id = account("13900000002")
        val login = login()
        // cb_login must be ticked; with it unticked, the same click only shows the agreement
        // toast, as the input-check test shows.
        login.fill(R.id.et_phone to "13900000002", R.id.et_password to pw).tick(R.id.cb_login).click(R.id.tv_btn)
        follow(MainActivity::class.java)
        assertEquals(id, UserInfoManager.getInstance().user_id)
        assertTrue(UserInfoManager.getInstance().isUserLogin)
        assertEquals(id, RongIM.getCurrentUserId())
        assertEquals("im-token-$id", UserInfoManager.getInstance().ryToken)
    }

    // ---- J03 log in with WeChat (U)

    @Test
    fun j03WeChatLoginCancelledWithoutAccountThenLogsInKnownOpenId() {
        // With no WeChat account answered, the click must open no screen and leave nobody logged
        // in.
        UMShareAPI.setWeChatAccount(null, null, null)
        val login = login()
        login.click(R.id.tv_wx)
        assertNull(nextScreen())
        assertFalse(UserInfoManager.getInstance().isUserLogin)

        // Registering this phone with openid wx-3 links the two, so the second WeChat click with
        // that openid logs straight in as the same user.
        val id = account("13900000003", openid = "wx-3")
        UMShareAPI.setWeChatAccount("wx-3", "微信用户", "")
        login.click(R.id.tv_wx)
        follow(MainActivity::class.java)
        assertEquals(id, UserInfoManager.getInstance().user_id)
        assertEquals(id, RongIM.getCurrentUserId())
    }

    // ---- J04 register with phone + SMS code (U)

    @Test
    fun j04PatientRegistersWithSmsCode() {
        val login = login()
        login.click(R.id.tv_logon)
        val logon = follow(LogonActivity::class.java)
        // The code button on the register screen asks the backend to send a code to the typed
        // phone.
        logon.fill(R.id.et_logon_phone to "13900000004").click(R.id.tv_code)
        // Both conditions are needed: the backend has stored a code, and the button text ending in
        // "s" shows that the countdown started.
        waitFor("countdown") { Backend.smsCode("13900000004") != null && logon.text(R.id.tv_code).endsWith("s") }
        logon.fill(R.id.et_logon_code to Backend.smsCode("13900000004"),
            R.id.et_password_set to pw, R.id.et_password_confirm to pw).tick(R.id.cb_logon).click(R.id.tv_btn)
        waitForToast("注册成功，请重新登陆")
        assertTrue(logon.isFinishing)
        // A fresh backend login with the chosen password proves the account exists, and the
        // assertion checks the userType it reports for this patient registration.
        assertEquals("2", api.userPhoneLogin(mapOf("phone" to "13900000004", "password" to pw)).execute().body()!!.data!!.userType)
    }

    // ---- J05 register or bind a phone after a WeChat sign-in (U)

    @Test
    fun j05UnknownWeChatUserRegistersNewAccountThenLogsIn() {
        // An unknown openid has no account, so the WeChat click opens the register screen instead
        // of Main.
        UMShareAPI.setWeChatAccount("wx-5", "小五", "")
        val login = login()
        login.click(R.id.tv_wx)
        val logon = follow(LogonActivity::class.java)
        // The password section starts hidden after a WeChat sign-in. It appears only once a code
        // is requested for a phone that has no account, as the bind-only case below shows.
        assertFalse(logon.shown(R.id.ll_set_password))
        logon.fill(R.id.et_logon_phone to "13900000005").click(R.id.tv_code)
        waitFor("code") { Backend.smsCode("13900000005") != null && logon.shown(R.id.ll_set_password) }
        logon.fill(R.id.et_logon_code to Backend.smsCode("13900000005"),
            R.id.et_password_set to pw, R.id.et_password_confirm to pw).tick(R.id.cb_logon).click(R.id.tv_btn)
        waitForToast("注册成功，请重新登陆")

        // The same WeChat click now logs in. The new account carries both the typed phone and the
        // WeChat nickname.
        login.click(R.id.tv_wx)
        follow(MainActivity::class.java)
        val me = api.selMyInfo(UserInfoManager.getInstance().user_id).execute().body()!!.data!!
        assertEquals("13900000005" to "小五", me.phone to me.nickName)
    }

    @Test
    fun j05WeChatUserBindsRegisteredPhoneWithoutPassword() {
        // The phone already has an account before the WeChat sign-in.
        val id = account("13900000015")
        UMShareAPI.setWeChatAccount("wx-15", "十五", "")
        login().click(R.id.tv_wx)
        val logon = follow(LogonActivity::class.java)
        logon.fill(R.id.et_logon_phone to "13900000015").click(R.id.tv_code)
        waitFor("code") { Backend.smsCode("13900000015") != null }
        // The phone is already registered, so the password section stays hidden and only the SMS
        // code is needed to bind it.
        assertFalse(logon.shown(R.id.ll_set_password))
        logon.fill(R.id.et_logon_code to Backend.smsCode("13900000015")).tick(R.id.cb_logon).click(R.id.tv_btn)
        waitForToast("注册成功，请重新登陆")
        // Binding links the openid to the existing user, so a backend WeChat login returns that
        // same id.
        assertEquals(id, api.userWxLogin(mapOf("openid" to "wx-15")).execute().body()!!.data!!.userId)
    }

    // ---- J06 register as a doctor with a registration code, on to J08

    @Test
    fun j06DoctorRegistersWithRegistrationCodeAndGoesToSpecialties() {
        UserInfoManager.isDoctor = true
        // In the doctor flavour, tv_code_login opens the register screen with the SMS-code button
        // hidden and the code field relabelled for a registration code.
        login().click(R.id.tv_code_login)
        val logon = follow(LogonActivity::class.java)
        assertFalse(logon.shown(R.id.tv_code))
        assertEquals("注册码", logon.text(R.id.tv_code_hint))
        // The registration code is typed in directly; no SMS is requested on this route.
        logon.fill(R.id.et_logon_phone to "13900000006", R.id.et_logon_code to "830106",
            R.id.et_password_set to pw, R.id.et_password_confirm to pw).tick(R.id.cb_logon).click(R.id.tv_btn)
        val select = follow(SelectActivity::class.java)
        val id = api.doctorLogin(mapOf("phone" to "13900000006", "password" to pw)).execute().body()!!.data!!.userId
        // SelectActivity receives the uid produced by registration, and it must match the id a
        // backend doctor login returns.
        assertEquals(id, select.uid)
        assertTrue(select.shown(R.id.tv_title_right))   // "跳过", offered only after registering
        assertEquals(id, UserInfoManager.getInstance().user_id)
    }

    // ---- J08 choose specialties (D), reached by the route registration opens

    @Test
    fun j08DoctorChoosesSpecialtiesThenLogin() {
        // signIn creates and signs in the doctor; specialties then opens the selection screen on
        // the registration route.
        UserInfoManager.isDoctor = true
        val id = signIn("13900000008")
        val select = specialties(id)
        // Rows 0 and 2 are picked before confirming. The backend then stores their names in list
        // order, joined by a comma and a space.
        select.item(0).item(2).click(R.id.tv_btn)
        // Confirming on the registration route returns to LoginActivity, not to Main.
        follow(LoginActivity::class.java)
        assertEquals("内科, 儿科", api.selMyInfo(id).execute().body()!!.data!!.speciality)
    }

    // ---- J07 become a doctor: call the service number (D)

    @Test
    fun j07DoctorLinkDialsServiceNumberAfterPermission() {
        UserInfoManager.isDoctor = true
        // In the doctor flavour, tv_logon opens LinkActivity instead of the register screen.
        login().click(R.id.tv_logon)
        val link = follow(LinkActivity::class.java)
        link.click(R.id.tv_btn)
        // The click only requests CALL_PHONE. The request is captured here, and nothing is dialled
        // while the request is pending.
        val asked = shadowOf(link).lastRequestedPermission
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions.single())
        assertNull(nextScreen())
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // After the permission is granted in the shadow application, the result callback is
        // delivered by hand with the captured request code. Only then does the activity start the
        // dial intent.
        link.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val dial = nextScreenIntent()!!
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:4000000000"), dial.action to dial.data)
    }

    // ---- J09 reset a forgotten password

    @Test
    fun j09PatientResetsForgottenPassword() = resetsPassword(doctor = false)

    @Test
    fun j09DoctorResetsForgottenPassword() = resetsPassword(doctor = true)

    /**
     * Runs the forgot-password flow in either flavour. The final backend login uses the matching
     * call, doctorLogin or userPhoneLogin, because the two flavours log in through different
     * endpoints.
     */
    private fun resetsPassword(doctor: Boolean) {
        UserInfoManager.isDoctor = doctor
        account("13900000009")
        login().click(R.id.tv_forget)
        val forget = follow(ForgetActivity::class.java)
        forget.fill(R.id.et_forget_phone to "13900000009").click(R.id.tv_code)
        // Waiting for the send toast ensures the backend has a code before smsCode reads it on the
        // next line.
        waitForToast("发送成功")
        forget.fill(R.id.et_forget_code to Backend.smsCode("13900000009"), R.id.et_forget_password to "new456")
            .click(R.id.tv_forget_btn)
        waitForToast("修改成功")
        assertTrue(forget.isFinishing)
        val body = mapOf("phone" to "13900000009", "password" to "new456")
        // A login with the new password must return code "0000000"; the old password would no
        // longer match.
        assertEquals("0000000", (if (doctor) api.doctorLogin(body) else api.userPhoneLogin(body)).execute().body()!!.code)
    }

    // ---- J10 agreement (server text), privacy page (AgentWeb), app introduction (Settings)

    @Test
    fun j10AgreementPrivacyAndIntroductionPages() {
        val login = login()
        login.click(R.id.tv_login_agreement)
        val html = follow(HtmlActivity::class.java)
        // The agreement text comes from the server, so the test waits until the page title has
        // been filled in.
        waitFor("agreement") { html.text(R.id.tv_page_title) == "知良医用户协议" }
        // The HTML reaches the WebView through loadDataWithBaseURL, so the shadow's recorded data
        // is checked for the agreement heading.
        assertTrue(shadowOf(html.findViewById<WebView>(R.id.tv_text_content)).lastLoadDataWithBaseURL.data
            .contains("<h3>知良医用户协议</h3>"))

        // The privacy page is loaded through a WebView nested two ViewGroups deep inside
        // webContent, and its last loaded URL is compared.
        login.click(R.id.tv_private_login)
        val web = follow(WebActivity::class.java)
        assertEquals("隐私协议", web.text(R.id.tv_page_title))
        assertEquals("https://www.service-host.example/privacy.html",
            shadowOf((web.findViewById<ViewGroup>(R.id.webContent).getChildAt(0) as ViewGroup).getChildAt(0) as WebView)
                .lastLoadedUrl)

        // Signs in before opening the Mine tab, then follows Settings to the introduction screen.
        signIn("13900000010")
        val settings = mineTab().click(R.id.iv_setting).let { follow(SettingActivity::class.java) }
        settings.click(R.id.cl_introduce)
        val text = follow(TextActivity::class.java)
        // The text screen must show both its title and the app-introduction string resource.
        assertTrue(texts(text).containsAll(listOf("APP介绍", app.getString(R.string.user_app_introduce))))
    }

    // ---- J39 account security: login password, phone rebinding, pay password

    @Test
    fun j39ChangeLoginPassword() {
        // Doctor flavour, so the final backend check logs in with doctorLogin.
        UserInfoManager.isDoctor = true
        signIn("13900000039")
        val safe = safe()
        // The safety screen masks the middle four digits, so 13900000039 is shown as 139****0039.
        waitFor("masked phone") { texts(safe).contains("139****0039") }
        safe.click(R.id.cl_password)
        val edit = follow(EditPassWordActivity::class.java)
        edit.fill(R.id.et_password_old to pw, R.id.et_password_new to "new789", R.id.et_password_sure to "new789")
            .click(R.id.tv_btn)
        waitForToast("修改成功")
        assertTrue(edit.isFinishing)
        assertEquals("0000000", api.doctorLogin(mapOf("phone" to "13900000039", "password" to "new789")).execute().body()!!.code)
    }

    @Test
    fun j39RebindPhoneWithOldThenNewPhoneCode() {
        // Rebinding takes two steps: verifyOldPhone confirms the current number, then a code sent
        // to the new number completes the bind.
        UserInfoManager.isDoctor = true
        val id = signIn("13900000139")
        safe().click(R.id.cl_binding_phone)
        val account = follow(AccountSafeActivity::class.java)
        waitFor("phone") { account.text(R.id.tv_phone) == "139****0139" }
        val newPhone = verifyOldPhone(account, "13900000139")
        account.fill(R.id.et_phone to newPhone).click(R.id.tv_account_code)
        waitForToast("发送成功")
        account.fill(R.id.et_code to Backend.smsCode(newPhone)).click(R.id.tv_btn_safe)
        waitForToast("绑定成功")
        // A successful rebind sends the user back to LoginActivity.
        follow(LoginActivity::class.java)
        assertEquals(newPhone, api.selMyInfo(id).execute().body()!!.data!!.phone)
    }

    @Test
    fun j39SetThenChangePayPassword() {
        val id = signIn("13900000239")
        val safe = safe()
        safe.click(R.id.cl_pay_password)
        var pay = follow(PayPassWordActivity::class.java)
        // With no pay password set, the hint asks for six digits and the new-password row stays
        // hidden.
        waitFor("hint") { pay.text(R.id.tv_password_hint) == "请输入6位数字密码" }
        assertFalse(pay.shown(R.id.ll_password_new))
        pay.fill(R.id.et_password to "123456").click(R.id.tv_btn_pay)
        waitForToast("设置成功")
        assertTrue(pay.isFinishing)

        // Reopening after a pay password has been set switches the screen to change mode. It then
        // asks for the old password and shows the new-password field.
        safe.click(R.id.cl_pay_password)
        pay = follow(PayPassWordActivity::class.java)
        waitFor("old password asked") { pay.text(R.id.tv_password_hint) == "请输入6位数字旧密码" }
        assertTrue(pay.shown(R.id.ll_password_new))
        pay.fill(R.id.et_password to "123456", R.id.et_password_new to "654321").click(R.id.tv_btn_pay)
        waitForToast("设置成功")
        // the server now holds 654321: it is the old password a further change must give
        assertEquals("0000000", api.userUpdatePayPassword(mapOf("userId" to id, "oldPassword" to "654321",
            "newPassword" to "111111")).execute().body()!!.code)
    }

    // ---- J43 the bind-phone screen, reached by its route

    @Test
    fun j43BindPhoneScreenBindsTheSignedInUser() {
        val id = signIn("13900000043")
        // start() opens the bind screen directly, and the bind applies to whichever user is signed
        // in.
        BindingActivity.start()
        val binding = follow(BindingActivity::class.java)
        binding.fill(R.id.et_phone to "13900000143").click(R.id.tv_code)
        waitForToast("发送成功")
        binding.fill(R.id.et_code to Backend.smsCode("13900000143")).tick(R.id.cb_binding).click(R.id.tv_binding_btn)
        waitForToast("绑定成功")
        assertTrue(binding.isFinishing)
        assertEquals("13900000143", api.selMyInfo(id).execute().body()!!.data!!.phone)
    }

    // ---- the checks the screens make on input (one case per rule; nothing is sent)

    @Test
    fun inputChecksOfLoginRegisterResetAndSpecialties() {
        val login = login()
        // Each click breaks exactly one rule and must produce that rule's toast. Fields are
        // corrected one at a time, which also pins down the order in which each screen checks
        // them.
        login.fill(R.id.et_phone to "13900000001", R.id.et_password to pw).click(R.id.tv_btn)
        toast("请同意《知良医用户协议》《隐私协议》")
        login.tick(R.id.cb_login).fill(R.id.et_phone to "12345").click(R.id.tv_btn)
        toast("请输入正确的手机号")
        login.fill(R.id.et_phone to "13900000001", R.id.et_password to "").click(R.id.tv_btn)
        toast("请输入密码")

        login.click(R.id.tv_logon)
        val logon = follow(LogonActivity::class.java)
        logon.fill(R.id.et_logon_phone to "12345").click(R.id.tv_code)
        toast("请输入正确的手机号")
        // This mismatch toast comes while the phone is still invalid and the agreement unticked,
        // so the password comparison is checked before both.
        logon.fill(R.id.et_password_set to "abc123", R.id.et_password_confirm to "abc124").click(R.id.tv_btn)
        toast("两次输入的密码不一致")
        // With the passwords matching, the unticked agreement is reported before the invalid
        // phone.
        logon.fill(R.id.et_password_confirm to "abc123").click(R.id.tv_btn)
        toast("请同意《知良医用户协议》《隐私协议》")
        logon.tick(R.id.cb_logon).click(R.id.tv_btn)
        toast("请输入正确的手机号")
        logon.fill(R.id.et_logon_phone to "13900000001").click(R.id.tv_btn)
        toast("请输入验证码")
        logon.fill(R.id.et_logon_code to "123456", R.id.et_password_set to "", R.id.et_password_confirm to "")
            .click(R.id.tv_btn)
        toast("请输入密码")
        // "123456" is six characters but digits only, so the letters-and-digits rule rejects it.
        logon.fill(R.id.et_password_set to "123456", R.id.et_password_confirm to "123456").click(R.id.tv_btn)
        toast("密码为6-14位字母数字组合")

        login.click(R.id.tv_forget)
        val forget = follow(ForgetActivity::class.java)
        forget.fill(R.id.et_forget_phone to "12345").click(R.id.tv_forget_btn)
        toast("请输入正确的手机号")
        forget.fill(R.id.et_forget_phone to "13900000001").click(R.id.tv_forget_btn)
        toast("请输入验证码")
        forget.fill(R.id.et_forget_code to "123456").click(R.id.tv_forget_btn)
        toast("请输入密码")
        // "abcdef" fails the same rule with letters only.
        forget.fill(R.id.et_forget_password to "abcdef").click(R.id.tv_forget_btn)
        toast("密码为6-14位字母数字组合")

        UserInfoManager.isDoctor = true
        // With doctor = true, account() registers at the backend with a registration code instead
        // of an SMS code.
        val select = specialties(account("13900000001", doctor = true))
        select.click(R.id.tv_btn)
        toast("至少选择一项特长")
        // The fourth pick exceeds the limit of three, so it is refused with a toast and no screen
        // opens.
        select.item(0).item(1).item(2).item(3)
        toast("最多三种")
        assertNull(nextScreen())
    }

    @Test
    fun inputChecksOfAccountSecurityAndBindPhone() {
        signIn("13900000901")
        val safe = safe()
        safe.click(R.id.cl_password)
        val edit = follow(EditPassWordActivity::class.java)
        // Empty fields are reported in the order old, new, confirm, followed by a mismatch between
        // new and confirm.
        edit.click(R.id.tv_btn)
        toast("请输入旧密码")
        edit.fill(R.id.et_password_old to pw).click(R.id.tv_btn)
        toast("请输入新密码")
        edit.fill(R.id.et_password_new to "new789").click(R.id.tv_btn)
        toast("请输入确认新密码")
        edit.fill(R.id.et_password_sure to "new788").click(R.id.tv_btn)
        toast("请保持两次输入新密码一致")

        safe.click(R.id.cl_binding_phone)
        val account = follow(AccountSafeActivity::class.java)
        waitFor("phone") { account.text(R.id.tv_phone).isNotEmpty() }
        // Next with no code fails at once, before verifyOldPhone performs the real first step.
        account.click(R.id.tv_next)
        toast("请输入验证码")
        verifyOldPhone(account, "13900000901")
        account.fill(R.id.et_phone to "12345").click(R.id.tv_account_code)
        toast("请输入正确的手机号")

        safe.click(R.id.cl_pay_password)
        val pay = follow(PayPassWordActivity::class.java)
        // Five digits fail the six-digit rule.
        pay.fill(R.id.et_password to "12345").click(R.id.tv_btn_pay)
        toast("请输入6位数字密码")
        // Sets a pay password at the backend, so the screen reopens in change mode.
        api.userUpdatePayPassword(mapOf("userId" to UserInfoManager.getInstance().user_id, "newPassword" to "123456")).execute()
        safe.click(R.id.cl_pay_password)
        val change = follow(PayPassWordActivity::class.java)
        waitFor("old password asked") { change.text(R.id.tv_password_hint) == "请输入6位数字旧密码" }
        // In change mode the new password is validated on its own; two digits fail.
        change.fill(R.id.et_password to "123456", R.id.et_password_new to "12").click(R.id.tv_btn_pay)
        toast("请输入6位数字新密码")

        BindingActivity.start()
        val binding = follow(BindingActivity::class.java)
        // Each binding rule is triggered while the other fields are valid: agreement, then phone,
        // then code.
        binding.fill(R.id.et_phone to "13900000902", R.id.et_code to "123456").click(R.id.tv_binding_btn)
        toast("请同意《知良医用户协议》")
        binding.tick(R.id.cb_binding).fill(R.id.et_phone to "12345").click(R.id.tv_binding_btn)
        toast("请输入正确的手机号")
        binding.fill(R.id.et_phone to "13900000902", R.id.et_code to "").click(R.id.tv_binding_btn)
        toast("请输入验证码")
    }

    // ---- the server refuses

    @Test
    fun serverRefusalsOnLoginAndRegistration() {
        account("13900000020")
        val login = login()
        // Wrong password: the server's message is shown, no screen opens, and the user stays
        // logged out.
        login.fill(R.id.et_phone to "13900000020", R.id.et_password to "abc999").tick(R.id.cb_login).click(R.id.tv_btn)
        waitForToast("密码错误")
        assertNull(nextScreen())
        assertFalse(UserInfoManager.getInstance().isUserLogin)

        login.click(R.id.tv_logon)
        val logon = follow(LogonActivity::class.java)
        logon.fill(R.id.et_logon_phone to "13900000021").click(R.id.tv_code)
        waitFor("code") { Backend.smsCode("13900000021") != null }
        // wrongCode returns a code guaranteed to differ from the one the backend sent.
        logon.fill(R.id.et_logon_code to wrongCode("13900000021"), R.id.et_password_set to pw,
            R.id.et_password_confirm to pw).tick(R.id.cb_logon).click(R.id.tv_btn)
        waitForToast("验证码错误")
        // A wrong code leaves the register screen open so the user can retry.
        assertFalse(logon.isFinishing)
        logon.fill(R.id.et_logon_phone to "13900000020").click(R.id.tv_btn)   // already registered: code 13 closes
        waitForToast("该手机号已注册")
        assertTrue(logon.isFinishing)

        login.click(R.id.tv_forget)
        val forget = follow(ForgetActivity::class.java)
        forget.fill(R.id.et_forget_phone to "13900000020", R.id.et_forget_code to "000000",
            R.id.et_forget_password to "new456").click(R.id.tv_forget_btn)
        waitForToast("修改失败")
        assertFalse(forget.isFinishing)

        UserInfoManager.isDoctor = true
        val doctor = login()
        doctor.click(R.id.tv_code_login)
        val reg = follow(LogonActivity::class.java)
        // "999999" is not accepted as a registration code, so registration stops without opening a
        // next screen.
        reg.fill(R.id.et_logon_phone to "13900000022", R.id.et_logon_code to "999999",
            R.id.et_password_set to pw, R.id.et_password_confirm to pw).tick(R.id.cb_logon).click(R.id.tv_btn)
        waitForToast("注册码无效")
        assertNull(nextScreen())
    }

    @Test
    fun serverRefusalsOnAccountSecurity() {
        val id = signIn("13900000030")
        // A second account owns 13900000031, so binding the first user to it is refused.
        account("13900000031")
        val safe = safe()
        safe.click(R.id.cl_password)
        val edit = follow(EditPassWordActivity::class.java)
        edit.fill(R.id.et_password_old to "abc999", R.id.et_password_new to "new789", R.id.et_password_sure to "new789")
            .click(R.id.tv_btn)
        waitForToast("旧密码错误")
        assertFalse(edit.isFinishing)

        safe.click(R.id.cl_binding_phone)
        val account = follow(AccountSafeActivity::class.java)
        waitFor("phone") { account.text(R.id.tv_phone).isNotEmpty() }
        account.click(R.id.tv_account_code)
        waitForToast("发送成功")
        // The code typed here differs from the one sent to the current phone.
        account.fill(R.id.et_code to wrongCode("13900000030")).click(R.id.tv_next)
        waitForToast("验证码错误")
        // A wrong code keeps step one on screen: Next is still shown and the new-phone field stays
        // hidden.
        assertTrue(account.shown(R.id.tv_next) && !account.shown(R.id.et_phone))
        verifyOldPhone(account, "13900000030")
        account.fill(R.id.et_phone to "13900000031").click(R.id.tv_account_code)
        waitForToast("该手机号已被绑定")

        // The backend-set pay password 123456 puts the screen in change mode, which makes 111111 a
        // wrong old password.
        api.userUpdatePayPassword(mapOf("userId" to id, "newPassword" to "123456")).execute()
        safe.click(R.id.cl_pay_password)
        val pay = follow(PayPassWordActivity::class.java)
        waitFor("old password asked") { pay.text(R.id.tv_password_hint) == "请输入6位数字旧密码" }
        pay.fill(R.id.et_password to "111111", R.id.et_password_new to "654321").click(R.id.tv_btn_pay)
        waitForToast("原支付密码错误")
        assertFalse(pay.isFinishing)

        BindingActivity.start()
        val binding = follow(BindingActivity::class.java)
        // No code was requested for 13900000032 in this flow, so the bind is refused and the
        // stored phone stays unchanged.
        binding.fill(R.id.et_phone to "13900000032", R.id.et_code to "000000").tick(R.id.cb_binding)
            .click(R.id.tv_binding_btn)
        waitForToast("绑定失败")
        assertEquals("13900000030", api.selMyInfo(id).execute().body()!!.data!!.phone)
    }

    // ---- shared steps

    /** An account made at the backend (not signed in on the device); returns its user id. */
    private fun account(phone: String, doctor: Boolean = UserInfoManager.isDoctor, openid: String = ""): String {
        // Doctors register directly with a registration code and get the id from the response.
        // Patients need an SMS code first, and a separate login then returns the id.
        if (doctor) return api.doctorRegister(mapOf("phone" to phone, "regCode" to "830110", "password" to pw))
            .execute().body()!!.data!!.userId
        // Requesting the code makes Backend.smsCode(phone) available to the registration call that
        // follows.
        api.sendCodeReg(phone).execute()
        // A non-empty openid links the account to that WeChat id, which is what lets j03 log in
        // through WeChat.
        api.userPhoneReg(mapOf("phone" to phone, "code" to Backend.smsCode(phone), "password" to pw, "openid" to openid))
            .execute()
        return api.userPhoneLogin(mapOf("phone" to phone, "password" to pw)).execute().body()!!.data!!.userId
    }

    /** The login screen as a person reaches it: the doctor app opens it at launch, the patient app from the Mine tab. */
    private fun login(): LoginActivity {
        // Each call relaunches from the splash, so a test can call login() again to get a fresh
        // login screen while earlier screens are still open.
        launch<SplashActivity>()
        if (!UserInfoManager.isDoctor) follow(MainActivity::class.java).click(R.id.rb_mine)
        return follow(LoginActivity::class.java)
    }

    /**
     * Also relaunches from the splash, so safe() and the settings path always start from a fresh
     * Main.
     */
    private fun mineTab(): MainActivity {
        launch<SplashActivity>()
        return follow(MainActivity::class.java).click(R.id.rb_mine)
    }

    private fun safe(): SafeActivity {
        mineTab().click(R.id.cl_safe)
        return follow(SafeActivity::class.java)
    }

    /** The specialty screen as registration opens it (SelectActivity.start(uid, false)), its list loaded. */
    private fun specialties(uid: String): SelectActivity {
        SelectActivity.start(uid, false)
        val select = follow(SelectActivity::class.java)
        // More than three rows must be laid out so that tests can click children up to index 3.
        waitFor("specialties") { select.findViewById<RecyclerView>(R.id.rv_select).childCount > 3 }
        return select
    }

    /** Step 1 of rebinding: the code sent to the current phone, then Next; returns a free new phone. */
    private fun verifyOldPhone(account: AccountSafeActivity, phone: String): String {
        account.click(R.id.tv_account_code)
        waitForToast("发送成功")
        account.fill(R.id.et_code to Backend.smsCode(phone)).click(R.id.tv_next)
        waitFor("new phone step") { account.shown(R.id.et_phone) }
        assertEquals("提交", account.text(R.id.tv_btn_safe))
        // The new number reuses the old one's last six digits under the 13800 prefix; for example,
        // 13900000139 becomes 13800000139.
        return "13800" + phone.takeLast(6)
    }


    /** A code that is not the one the server sent to the phone. */
    private fun wrongCode(phone: String) = if (Backend.smsCode(phone) == "000000") "111111" else "000000"

    /**
     * Sets each EditText by id. A null value, such as a missing smsCode result, clears the field.
     */
    private fun <T : Activity> T.fill(vararg fields: Pair<Int, String?>): T =
        apply { fields.forEach { (id, s) -> findViewById<EditText>(id).setText(s) } }

    private fun <T : Activity> T.tick(id: Int): T = apply { findViewById<CheckBox>(id).isChecked = true }

    /**
     * Idles after each click so the work the click started runs before the caller's next
     * assertion.
     */
    private fun <T : Activity> T.click(id: Int): T = apply { findViewById<View>(id).performClick(); idle() }

    /**
     * Clicks the i-th child of the list, so only rows currently laid out as children can be
     * reached.
     */
    private fun SelectActivity.item(i: Int): SelectActivity =
        apply { findViewById<RecyclerView>(R.id.rv_select).getChildAt(i).performClick(); idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * isShown is true only when the view and all its ancestors are visible, so a view inside a
     * hidden section counts as not shown.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown
}
