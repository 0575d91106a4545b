/*
 * Runs five account requests as suspend functions. Each one switches to the IO dispatcher, gets an
 * Apis service from RetrofitManager, builds the request from the caller's arguments and returns
 * what the inherited await gives back for it. The methods share no state and need no set order.
 */
package com.lormetra.xdoctor.ui.activity.login.login

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.TokenBean
import com.lormetra.xdoctor.bean.response.UserBean
import com.lormetra.xdoctor.bean.response.UserInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginRepository : BaseRepository() {
    /**
     * 用户登录
     */
    suspend fun doctorLogin(params: MutableMap<String, String>): UserBean {
        // withContext returns the block's last expression, so the awaited value becomes this
        // method's UserBean result.
        return withContext(Dispatchers.IO) {
            // params is only passed on; nothing here reads or changes the mutable map.
            val call = RetrofitManager.create(Apis::class.java)
                .doctorLogin(params)

              await(call)
        }
    }

    /**
     * 手机登录
     */
    suspend fun userLogin(params: Map<String, String>): UserBean {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java)
                .userPhoneLogin(params)

            await(call)
        }
    }

    /**
     * 微信登录
     */
    suspend fun userWxLogin(params: Map<String, String>): UserBean {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java)
                .userWxLogin(params)

            await(call)
        }
    }

    /**
     * 获取token
     */
    suspend fun getToken(params: Map<String, String>): TokenBean {
        return withContext(Dispatchers.IO) {
            // Follows the same pattern as the login calls, but the awaited value is typed as a
            // TokenBean.
            val token = RetrofitManager.create(Apis::class.java).getToken(params)
            await(token)
        }
    }

    /**
     * 拉取用户信息
     */
    suspend fun getUserInfo(userId: String): UserInfoBean {
        return withContext(Dispatchers.IO) {
            // userId is handed straight to selMyInfo without any check for blank input.
            val call = RetrofitManager.create(Apis::class.java).selMyInfo(userId)

            await(call)
        }
    }

}
