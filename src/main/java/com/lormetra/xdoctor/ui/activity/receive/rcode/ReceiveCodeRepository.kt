/*
 * Wraps two server calls for the receive-code screen: updating a return ratio and fetching a
 * user's info by id. Each suspend method switches to the IO dispatcher, builds an Apis client and
 * waits on the call.
 */
package com.lormetra.xdoctor.ui.activity.receive.rcode

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.UserInfoBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiveCodeRepository : BaseRepository() {
    /** 设置返点比例 */
    suspend fun setRatio(map: ArrayMap<String, String>) = withContext(Dispatchers.IO) {
        val apis = RetrofitManager.create(Apis::class.java)
        val updateDoctorReturnRatio = apis.updateDoctorReturnRatio(map)
        // The method returns whatever await yields, with its type left to inference.
        await(updateDoctorReturnRatio)
    }

    /** 获取医生详情 */
    suspend fun getUserInfo(userId: String): UserInfoBean = withContext(Dispatchers.IO) {
        val apis = RetrofitManager.create(Apis::class.java)
        val selMyInfo = apis.selMyInfo(userId)
        await(selMyInfo)
    }
}
