/*
 * Wraps account-security network requests as suspend functions: each asks RetrofitManager for the
 * Apis service, builds one call and resolves it with the inherited await on the IO dispatcher.
 * Callers must invoke them from a coroutine.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.account

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.UserInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountSafeRepository: BaseRepository(){
    /**
     * 查询个人信息
     */
    suspend fun getUserInfo(userId: String): UserInfoBean {
        // Only this method declares its return type; the others take whatever type their
        // withContext block yields from await.
        return withContext(Dispatchers.IO) {
            // The service is fetched per call rather than held in a field.
            val call = RetrofitManager.create(Apis::class.java).selMyInfo(userId)
            await(call)
        }
    }

    /**
     * 发送验证码
     */
    suspend fun sendCodeDoctor(phone: String) = withContext(Dispatchers.IO) {
        val call = RetrofitManager.create(Apis::class.java).sendCodeTestDoctor(phone)
        await(call)
    }

    /**
     * 发送验证码 测试数据
     */
    suspend fun sendCodeTestUser(phone: String) = withContext(Dispatchers.IO) {
        val call = RetrofitManager.create(Apis::class.java).sendCodeTestUser(phone)
        await(call)
    }

    suspend fun sendCodeBinding(phone: String) = withContext(Dispatchers.IO) {
        val call = RetrofitManager.create(Apis::class.java).sendCodeBinding(phone)
        await(call)
    }

    /**
     * 绑定手机号
     */
    suspend fun binding(params: Map<String, String>) = withContext(Dispatchers.IO) {
        // The params map goes to userBindingPhone unchanged, so the caller supplies its keys.
        val call = RetrofitManager.create(Apis::class.java).userBindingPhone(params)
        await(call)
    }

    /**
     * 测试用户更换手机号
     */
    suspend fun userTestPhone(params: Map<String, String>) = withContext(Dispatchers.IO) {
        val call = RetrofitManager.create(Apis::class.java).userTestPhone(params)
        await(call)
    }
}
