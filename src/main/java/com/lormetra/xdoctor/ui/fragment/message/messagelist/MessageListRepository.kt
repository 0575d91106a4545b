/*
 * Runs the message API calls on the IO dispatcher and suspends until each Retrofit call's deferred
 * result arrives, so the view model gets decoded responses without blocking the main thread.
 */
package com.lormetra.xdoctor.ui.fragment.message.messagelist

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.MessageItemBean
import com.lormetra.xdoctor.bean.response.MessagePageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageListRepository : BaseRepository() {

    suspend fun loadMessage(param: Map<String, String>): MessagePageResponse<List<MessageItemBean>> {
        return withContext(Dispatchers.IO) {
            RetrofitManager.create(Apis::class.java).loadMessage(param).await()
        }
    }

    /**
     * Same pattern as loadMessage, but the response comes back untyped as Any?.
     */
    suspend fun updateIsRead(param: Map<String, String>): Any? {
        return withContext(Dispatchers.IO) {
            RetrofitManager.create(Apis::class.java).updateIsRead(param).await()
        }
    }
}
