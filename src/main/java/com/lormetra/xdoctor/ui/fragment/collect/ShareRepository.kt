/*
 * Fetches one page of collected items through the Apis Retrofit service, switching to the IO
 * dispatcher. It hands the call to BaseRepository's await and returns that result to
 * ShareViewModel.
 */
package com.lormetra.xdoctor.ui.fragment.collect

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.CollectItemBean
import com.lormetra.xdoctor.bean.response.CollectPageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareRepository : BaseRepository() {

    suspend fun selMyCollect(param: Map<String, String>): CollectPageResponse<List<CollectItemBean>> =
        withContext(Dispatchers.IO) {
            // The param map is passed through unchanged; ShareViewModel fills its userId,
            // userType, offset and limit keys.
            await(
                RetrofitManager.create(Apis::class.java)
                    .selMyCollect(param)
            )
        }
}
