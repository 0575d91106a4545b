/*
 * Fetches receipt account-book data from the Apis Retrofit service, with one suspend function per
 * endpoint. Each one switches to Dispatchers.IO, builds a call on a service created by
 * RetrofitManager, and returns the result of the inherited await.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.receive

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.ReceiveBillBean
import com.lormetra.xdoctor.bean.response.ReceiveBillPageBean
import com.lormetra.xdoctor.bean.response.RecordBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiveRepository : BaseRepository() {
    suspend fun loadAccountBook(userId: String, offset: String): ReceiveBillBean {
        return withContext(Dispatchers.IO) {
            val call =
                RetrofitManager.create(Apis::class.java)
                    .selAccountBook(userId, offset, "10")
            await(call)
        }
    }

    /**
     * The patient and doctor variants pass the caller's parameter map through unchanged, so paging
     * and filter keys must be supplied by the caller.
     */
    suspend fun loadAccountBookPatient(param: Map<String, String>): ReceiveBillPageBean<RecordBean> {
        return withContext(Dispatchers.IO) {
            val call =
                RetrofitManager.create(Apis::class.java)
                    .selAccountBookPatient(param)
            await(call)
        }
    }

    suspend fun loadAccountBookDoctor(param: Map<String, String>): ReceiveBillPageBean<RecordBean> {
        return withContext(Dispatchers.IO) {
            val call =
                RetrofitManager.create(Apis::class.java)
                    .selAccountBookDoctor(param)
            await(call)
        }
    }
}
