/*
 * Fetches receivables statistics for a parameter map by building the Apis service call and
 * awaiting it on the IO dispatcher.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rcount

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.CountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 流水明细统计仓库
 */
class CountRecordRepository : BaseRepository() {

    /**
     * 获取流水统计数据
     */
    suspend fun loadRecordsCount(param: Map<String, String>): CountResponse? {
        // Switches to Dispatchers.IO, so callers on other dispatchers suspend instead of blocking
        // while the request runs.
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).selUserReceivablesStatistics(param)
            await(call)
        }
    }

}
