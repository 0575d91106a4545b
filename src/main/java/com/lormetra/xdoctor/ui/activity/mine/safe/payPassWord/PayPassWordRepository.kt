/*
 * Runs the pay-password Retrofit calls on Dispatchers.IO, each creating an Apis service and
 * awaiting its response.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.payPassWord

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayPassWordRepository : BaseRepository() {
    /**
     * Queries password status for the given user id.
     */
    suspend fun loadPayPassword(userId: String) = withContext(Dispatchers.IO) { val call = RetrofitManager.create(Apis::class.java).selUserPayPassword(userId);await(call) }
    /**
     * Sends the caller's map as the request parameters.
     */
    suspend fun userUpdatePayPassword(param: Map<String, Any?>) = withContext(Dispatchers.IO) { val call = RetrofitManager.create(Apis::class.java).userUpdatePayPassword(param);await(call) }
}
