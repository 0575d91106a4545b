/*
 * Validates phone and password, then logs in through the repository's doctor or user endpoint,
 * chosen by UserInfoManager.isDoctor, and publishes the returned UserBean through LiveData. WeChat
 * login also fills userLoginData, or fills bindingData when the server reports an unregistered
 * user. getToken chains a profile lookup into a token request and decodes the token payload. Every
 * failure ends in failData.
 */
package com.lormetra.xdoctor.ui.activity.login.login

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.BindingData
import com.lormetra.xdoctor.bean.response.RYToken
import com.lormetra.xdoctor.bean.response.UserBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.GsonUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.RegexUtils

class LoginViewModel(private val repository: LoginRepository):BaseViewModel() {
    var doctorLoginData = MutableLiveData<UserBean>()
    var userLoginData = MutableLiveData<UserBean>()
    var failData = MutableLiveData<ApiException>()
    var tokenData = MutableLiveData<String>()
    var bindingData = MutableLiveData<BindingData>()
    fun login(phone: String, password: String) {
        when {
            // Checks run in order, so an empty password is reported only once the phone passes,
            // and neither failure reaches the repository.
            !RegexUtils.isMobileSimple(phone) -> {
                Toast.showShort("请输入正确的手机号")
            }
            password.isEmpty() -> {
                Toast.showShort("请输入密码")
            }
            UserInfoManager.isDoctor -> {
                loginDoctor(phone, password)
            }
            else -> {
                loginUser(phone, password)
            }
        }

    }

    private fun loginDoctor(phone: String, password: String) =
        launch({
            val map = ArrayMap<String, String>()
            map["phone"] = phone
            map["password"] = password
            doctorLoginData.value = repository.doctorLogin(map)
        }, {
            failData.value = it
        })

    private fun loginUser(phone: String, password: String) =
        launch({
            val map = ArrayMap<String, String>()
            map["phone"] = phone
            map["password"] = password
            userLoginData.value = repository.userLogin(map)
        }, {
            failData.value = it
        })

    fun userWxLogin(openid: String?, name: String?, head: String?) =
        launch({
            val map = ArrayMap<String, String>()
            // A null openid is sent as an empty string; name and head are not sent, only kept for
            // bindingData.
            map["openid"] = openid ?: ""
            userLoginData.value = repository.userWxLogin(map)
        }, {
            // An unregistered WeChat user has to be bound to an account first
            if (it.msg == "该用户还未注册") {
                // The raw openid, which may be null, goes with name and head so the account can be
                // bound afterwards.
                bindingData.value = BindingData(openid, name, head)
            } else {
                failData.value = it
            }
        })

    /**
     * The profile call must finish first, because its head and nickName form the token request.
     */
    fun getToken(userId: String) = launch({
        val bean = repository.getUserInfo(userId)
        val map = ArrayMap<String, String>()
        map["userHead"] = bean.head
        map["userName"] = bean.nickName
        map["userId"] = userId
        val token = repository.getToken(map)
        // token.token holds a JSON string; only code 200 publishes the token, while a code such as
        // 500 yields ApiException(-1) with errorMessage or the fallback text.
        val rytoken = GsonUtils.convertObj(token.token, RYToken::class.java)
        if (rytoken.code==200){
            tokenData.value= rytoken.token
        }else{
            failData.value=ApiException(-1,rytoken.errorMessage?:"账号异常,请联系客服")
        }


    }, {
        failData.value = it

    })
}
