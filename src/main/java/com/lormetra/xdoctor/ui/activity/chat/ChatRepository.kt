/*
 * Network access for the chat screen: three suspend calls that each switch to Dispatchers.IO,
 * build the Apis service through RetrofitManager and return the result of BaseRepository's await
 * on the call. Request maps are passed through unchanged, so the caller decides their keys. The
 * profile lookup adds a user type string chosen from the current login role, so the same call
 * serves both doctors and users.
 */
package com.lormetra.xdoctor.ui.activity.chat

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.DoctorReceiveResponse
import com.lormetra.xdoctor.bean.response.MyInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatRepository : BaseRepository() {

    suspend fun sendRYMessage(params: Map<String, Any?>): Any {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).sendRYMessage(params)
            await(call)
        }
    }

    suspend fun getUserPage(userId: String): MyInfoBean {
        return withContext(Dispatchers.IO) {
            // Sends UserType.DOCTOR's typeStr when UserInfoManager.isDoctor is true, otherwise
            // UserType.USER's.
            val call = RetrofitManager.create(Apis::class.java).selMyMainInfo(userId, (if (UserInfoManager.isDoctor) UserType.DOCTOR else UserType.USER).typeStr)
            await(call)
        }
    }


    /**
     * Returns the parsed DoctorReceiveResponse for the given request parameters.
     */
    suspend fun doctorReceiveMoney(params: Map<String, Any?>): DoctorReceiveResponse {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).doctorReceiveMoney(params)
            await(call)
        }
    }

}
