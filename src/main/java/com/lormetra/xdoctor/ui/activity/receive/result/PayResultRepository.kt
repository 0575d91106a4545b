/*
 * Sends a cashback record to the server through the Apis interface on the IO dispatcher, and
 * suspends until BaseRepository's await finishes the call.
 */
package com.lormetra.xdoctor.ui.activity.receive.result

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayResultRepository : BaseRepository() {

    suspend fun insertRedPackage(param: Map<String, String>) = withContext(Dispatchers.IO) {
        val call = RetrofitManager
            .create(Apis::class.java)
            .insertCashbackRecord(param)
        // The function returns whatever await yields, and the view model ignores that value.
        await(call)
    }
}
