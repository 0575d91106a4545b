/*
 * Wraps three record queries on the Apis Retrofit service as suspend functions that run on the IO
 * dispatcher, so callers on the main thread do not block. Each one builds a call from
 * RetrofitManager using the caller's parameter map, passes it to the inherited await and returns
 * what await yields.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rsearch

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.RecordItemBean
import com.lormetra.xdoctor.bean.response.RecordItemItemBean
import com.lormetra.xdoctor.bean.response.RecordPageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchRecordRepository : BaseRepository() {

    /**
     * The return type is inferred from await here, while the two record loaders below declare the
     * paged record response explicitly.
     */
    suspend fun loadReceivablesRecord(param: Map<String, String>) = withContext(Dispatchers.IO) {
        val call = RetrofitManager.create(Apis::class.java).selReceivablesRecord(param)
        await(call)
    }

    /**
     * The doctor and patient loaders differ only in endpoint, and the view model chooses between
     * them by the user's role.
     */
    suspend fun loadRecordsDoctor(param: Map<String, String>): RecordPageResponse<RecordItemBean<RecordItemItemBean>> =
        withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).selRecordDoctor(param)
            await(call)
        }


    suspend fun loadRecordsPatient(param: Map<String, String>): RecordPageResponse<RecordItemBean<RecordItemItemBean>> =
        withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).selRecordPatient(param)
            await(call)
        }

}
