/*
 * Fetches receivable and consultation record data from the server. Each method builds the Apis
 * service with RetrofitManager.create, passes the caller's query map unchanged, and awaits the
 * call on the IO dispatcher, so callers can invoke it from the main thread. The doctor and patient
 * variants return the same paged record type.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rrecord

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.RecordItemBean
import com.lormetra.xdoctor.bean.response.RecordItemItemBean
import com.lormetra.xdoctor.bean.response.RecordPageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiveRecordRepository : BaseRepository() {

    /**
     * Returns Any?, so callers get no typed record shape from this method.
     */
    suspend fun loadReceivablesRecord(param: Map<String, String>): Any? {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selReceivablesRecord(param))
        }
    }

    suspend fun loadRecordsDoctor(param: Map<String, String>): RecordPageResponse<RecordItemBean<RecordItemItemBean>> {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selRecordDoctor(param))
        }
    }

    suspend fun loadRecordsPatient(param: Map<String, String>): RecordPageResponse<RecordItemBean<RecordItemItemBean>> {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selRecordPatient(param))
        }
    }
}
