/*
 * Wraps two Retrofit calls: one sends a binding code and one binds a phone from a parameter map.
 * Each call is switched to Dispatchers.IO and awaited, so callers receive the response from a
 * suspend function.
 */
package com.lormetra.xdoctor.ui.activity.login.binding

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindingRepository : BaseRepository() {

    suspend fun sendCodeBinding(phone: String) = withContext(Dispatchers.IO) {
        RetrofitManager.create(Apis::class.java).sendCodeBinding(phone).await()
    }

    suspend fun binding(params: Map<String, String>) = withContext(Dispatchers.IO) {
        RetrofitManager.create(Apis::class.java).userBindingPhone(params).await()
    }

}
