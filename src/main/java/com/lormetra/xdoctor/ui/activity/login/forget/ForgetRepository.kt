/*
 * Wraps the forgot-password network calls, one send-code request and one password-update request
 * each for doctors and ordinary users. Every function switches to the IO dispatcher and suspends
 * until the call's await returns, yielding its result.
 */
package com.lormetra.xdoctor.ui.activity.login.forget

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForgetRepository : BaseRepository() {

    /**
     * 发送验证码医生
     */
    suspend fun sendCodeDoctor(phone: String) = withContext(Dispatchers.IO) {
        // The service is requested from RetrofitManager.create on every call, and anything await
        // throws propagates out of withContext to the caller.
        RetrofitManager.create(Apis::class.java).sendCodeUpdatePassword(phone).await()
    }

    /**
     * 修改密码医生
     */
    suspend fun updatePasswordDoctor(params: MutableMap<String?, String?>) = withContext(Dispatchers.IO) {
        RetrofitManager.create(Apis::class.java).updatePassword(params).await()
    }
    /**
     * 发送验证码普通用户
     */
    suspend fun sendCodeUser(phone: String) = withContext(Dispatchers.IO) {
        RetrofitManager.create(Apis::class.java).sendCodeForgetPassword(phone).await()
    }

    /**
     * 修改密码普通用户
     */
    suspend fun updatePasswordUser(params: MutableMap<String?, String?>) = withContext(Dispatchers.IO) {
        RetrofitManager.create(Apis::class.java).userForgetPassword(params).await()
    }
}
