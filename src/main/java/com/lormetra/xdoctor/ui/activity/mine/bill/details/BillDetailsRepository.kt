/*
 * Fetches one bill's details by receipt id from either a doctor endpoint or a user endpoint. Both
 * methods switch to Dispatchers.IO and hand the Retrofit call to BaseRepository.await, which
 * returns the response.
 */
package com.lormetra.xdoctor.ui.activity.mine.bill.details

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.BillDetailsResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BillDetailsRepository : BaseRepository() {

    suspend fun selBillDetailDoctor(receiptId: String): BillDetailsResponse {
        // A Retrofit service is created through RetrofitManager on every call, and any failure
        // from await propagates to the caller.
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selBillDetailDoctor(receiptId))
        }
    }

    suspend fun selBillDetailUser(receiptId: String): BillDetailsResponse {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selBillDetailUser(receiptId))
        }
    }

}
