/*
 * Fetches one page of the user's proposals. On Dispatchers.IO it builds the Apis service through
 * RetrofitManager, calls selMyProposal with the caller's map, awaits it and returns the paged
 * response.
 */
package com.lormetra.xdoctor.ui.activity.mine.advice

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.AdviceItemBean
import com.lormetra.xdoctor.bean.response.AdvicePageResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Description:<我的意见><br>
 */
class AdviceRepository : BaseRepository() {

    suspend fun loadMyAdvice(param: Map<String, String>): AdvicePageResponse<List<AdviceItemBean>>
            = withContext(Dispatchers.IO) {
        RetrofitManager.create(Apis::class.java)
            .selMyProposal(param).await()
    }
}
