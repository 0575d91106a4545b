/*
 * Validates registration input, requests registration verification codes and registers users or
 * doctors through LogonRepository. Public methods check their input first, show a toast and return
 * on the first failure, so no request is made until every check passes. Network work runs in
 * BaseViewModel.launch, which takes a success block and an error block. Results go to the LiveData
 * fields, and any ApiException goes to toLoginData. UserInfoManager.isDoctor decides which
 * register request and field names comRegister uses.
 */
package com.lormetra.xdoctor.ui.activity.login.logon

import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.TokenBean
import com.lormetra.xdoctor.bean.response.UserBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.RegexUtils

class LogonViewModel(private val repository: LogonRepository) : BaseViewModel() {
    var codeData = MutableLiveData<Boolean>()
    var doctorLogonData = MutableLiveData<UserBean>()
    var userLogonData = MutableLiveData<Boolean>()
    var toLoginData = MutableLiveData<ApiException>()  //请求出错
    var isBindingData = MutableLiveData<Boolean>()  //手机号是否已绑定
    var tokenData = MutableLiveData<TokenBean>()

    ///注册
    fun register(phone: String, regCode: String, password: String, openid: String?, name: String?, head: String?, isWx: Boolean, isBinding: Boolean) {
        if (isWx) {
            if (isBinding) {
                if (!RegexUtils.isMobileSimple(phone)) {
                    Toast.showShort("请输入正确的手机号")
                    return
                }
                if (regCode.isEmpty()) {
                    Toast.showShort("请输入验证码")
                    return
                }
                comRegister(phone, regCode, "", openid, name, head)
            } else {
                if (!RegexUtils.isMobileSimple(phone)) {
                    Toast.showShort("请输入正确的手机号")
                    return
                }
                if (regCode.isEmpty()) {
                    Toast.showShort("请输入验证码")
                    return
                }
                if (password.isEmpty()) {
                    Toast.showShort("请输入密码")
                    return
                }
                // The lookaheads reject passwords made only of digits or only of letters, and the
                // class allows 6 to 14 ASCII letters or digits. For example, "abc123" passes,
                // while "123456", "abcdef" and "ab12" (too short) fail.
                if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,14}$", password)) {
                    Toast.showShort("密码为6-14位字母数字组合")
                    return
                }
                comRegister(phone, regCode, password, openid, name, head)

            }
        } else {
            if (!RegexUtils.isMobileSimple(phone)) {
                Toast.showShort("请输入正确的手机号")
                return
            }
            if (regCode.isEmpty()) {
                Toast.showShort("请输入验证码")
                return
            }
            if (password.isEmpty()) {
                Toast.showShort("请输入密码")
                return
            }
            if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,14}$", password)) {
                Toast.showShort("密码为6-14位字母数字组合")
                return
            }
            comRegister(phone, regCode, password, openid, name, head)
        }


    }


    ///注册
    private fun comRegister(phone: String, regCode: String, password: String, openid: String?, name: String?, head: String?) {
        launch({
            val map = ArrayMap<String, Any?>();
            // User registration sends the code as "code", and doctor registration sends it as
            // "regCode".
            if (!UserInfoManager.isDoctor) {//用户注册
                map["phone"] = phone
                map["code"] = regCode
                // TextUtils.isEmpty is true for null, so the nickname and head fields are added
                // only when a non-empty openid exists.
                if (!TextUtils.isEmpty(openid)) {
                    map["openid"] = openid
                    map["nickName"] = name
                    map["head"] = head
                }
                // Leaving out an empty password lets the bound-WeChat path register a user without
                // one.
                if (!TextUtils.isEmpty(password)) {
                    map["password"] = password
                }
                repository.userRegister(map)
                // This is reached only if userRegister returns without throwing, because a thrown
                // error goes to the error block instead.
                userLogonData.value = true
            } else {//医生注册
                map["phone"] = phone
                map["regCode"] = regCode
                map["password"] = password
                // Doctors receive the UserBean returned by the repository, while users only get a
                // true flag.
                doctorLogonData.value =
                    repository.doctorRegister(map)
            }
        }, {
            // The error block receives the ApiException from the failed call.
            toLoginData.value = it
        })
    }


    ///获取注册验证码
    fun sendCodeReg(phone: String, isWx: Boolean) {
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
            return
        }
        launch({
            if (!isWx) {
                repository.sendCodeReg(phone)
                codeData.value = true
            } else {
                // isBindingData is set before the code is requested, so observers see the binding
                // state even if sendCodeReg then fails. It is true only when total is the string
                // "1".
                val isBinding = repository.isBinding(phone)
                isBindingData.value = "1" == isBinding.total //是否已绑定
                repository.sendCodeReg(phone)
                codeData.value = true
            }
        }, {
            // On failure, false is posted to codeData so the UI can react to the failed send.
            codeData.value = false
            toLoginData.value = it
        })
    }


    fun getToken(userId: String) {
        launch({
            val userInfo = repository.getUserInfo(userId)
            val map = ArrayMap<String, Any?>()
            map["userHead"] = userInfo.head
            // An empty or null nickname falls back to the phone number as the display name.
            map["userName"] = if (TextUtils.isEmpty(userInfo.nickName)) userInfo.phone else userInfo.nickName
            map["userId"] = userId
        }, {
            toLoginData.value = it
        })
    }


}
