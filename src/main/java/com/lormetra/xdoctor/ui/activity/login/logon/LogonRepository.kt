/*
 * Wraps the registration-related network calls: sending verification codes, registering doctors
 * and phone users, checking whether a phone number is taken, fetching a token and loading a user's
 * info. Each method switches to Dispatchers.IO, builds an Apis proxy through
 * RetrofitManager.create, gets the request object, then suspends on the inherited await for its
 * result. The class keeps no fields of its own.
 */
package com.lormetra.xdoctor.ui.activity.login.logon

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.IsBindingBean
import com.lormetra.xdoctor.bean.response.TokenBean
import com.lormetra.xdoctor.bean.response.UserBean
import com.lormetra.xdoctor.bean.response.UserInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Describe:注册的Repository
 */
class LogonRepository : BaseRepository() {

    /**
     * 更新密码之发送验证码
     * @param phone String
     * @return Any?
     */
    suspend fun sendCodeUpdatePassword(phone: String): Any? =
        withContext(Dispatchers.IO) {
            // A new Apis proxy is requested on every call, because this class caches none.
            val call = RetrofitManager
                .create(Apis::class.java)
                .sendCodeUpdatePassword(phone)
            // The value from await becomes the value of withContext, and so the return value of
            // the function.
            await(call)
        }

    /**
     * 医生注册
     * @param params Map<String, String>
     * @return UserBean?
     */
    suspend fun doctorRegister(params: Map<String, Any?>): UserBean? =
        withContext(Dispatchers.IO) {
            // The params map is passed on unchanged, so its keys must be the ones doctorRegister
            // sends.
            val call = RetrofitManager
                .create(Apis::class.java)
                .doctorRegister(params)
            await(call)
        }

    /**
     * 发送验证码之注册
     * @param phone String
     * @return Any?
     */
    suspend fun sendCodeReg(phone: String): Any? =
        withContext(Dispatchers.IO) {
            val call = RetrofitManager
                .create(Apis::class.java)
                .sendCodeReg(phone)
            await(call)
        }

    /**
     * 手机号注册
     * @param params Map<String, String>
     * @return Any?
     */
    suspend fun userRegister(params: Map<String, Any?>): Any? =
        withContext(Dispatchers.IO) {
            val call = RetrofitManager
                .create(Apis::class.java)
                .userPhoneReg(params)
            await(call)
        }

    /**
     * 判断该手机号是否被注册
     */
    suspend fun isBinding(phone: String): IsBindingBean =
        withContext(Dispatchers.IO) {
            // Unlike most methods here, the declared type is a non-null IsBindingBean, so await is
            // typed non-null at this call.
            val binding = RetrofitManager
                .create(Apis::class.java)
                .isBinding(phone)
            await(binding)
        }

    /**
     * 获取令牌
     * @param params Map<String, String>
     * @return TokenBean?
     */
    suspend fun getToken(params: Map<String, String>): TokenBean? =
        withContext(Dispatchers.IO) {
            // This map is Map<String, String>, narrower than the Map<String, Any?> the register
            // methods take, so null values cannot be passed.
            val token = RetrofitManager
                .create(Apis::class.java)
                .getToken(params)
            await(token)
        }

    /**
     * 获取User
     * @param userId String
     * @return UserInfoBean?
     */
    suspend fun getUserInfo(userId: String): UserInfoBean =
        withContext(Dispatchers.IO) {
            // The userId goes to selMyInfo as it is, and the result type is non-null, as in
            // isBinding.
            val call = RetrofitManager
                .create(Apis::class.java)
                .selMyInfo(userId)
            await(call)
        }

}
