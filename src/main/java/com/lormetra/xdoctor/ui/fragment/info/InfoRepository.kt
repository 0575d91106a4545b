/*
 * Fetches a user's detail and a user's proposals through the Apis Retrofit service, with request
 * parameters supplied by the caller as a string map; each call runs on Dispatchers.IO and is
 * passed to the base class's await.
 */
package com.lormetra.xdoctor.ui.fragment.info

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.AdviceItemBean
import com.lormetra.xdoctor.bean.response.AdvicePageResponse
import com.lormetra.xdoctor.bean.response.UserDetailBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InfoRepository : BaseRepository() {

    suspend fun loadShare(param: Map<String, String>): UserDetailBean {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selUserDetail(param))
        }
    }

    suspend fun loadMyAdvice(param: Map<String, String>): AdvicePageResponse<List<AdviceItemBean>> {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selMyProposal(param))
        }
    }

}
