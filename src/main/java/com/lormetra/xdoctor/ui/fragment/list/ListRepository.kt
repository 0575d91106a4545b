/*
 * Wraps three calls from Apis (loadArticle, insertUserColler and cancelUserCollect), each run on
 * the IO dispatcher and resolved through the inherited await, so coroutines on the main thread can
 * call them without blocking.
 */
package com.lormetra.xdoctor.ui.fragment.list

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.PageResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListRepository : BaseRepository() {
    /**
     * The map is passed unchanged as the request parameters.
     */
    suspend fun loadArticle(map: Map<String, String>): PageResponse<List<ArticleItemBean>> =
        withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java)
                .loadArticle(map)
            await(call)
        }

    /**
     * Return type is inferred from await, so it follows insertUserColler's declared call type.
     */
    suspend fun  collect(map: Map<String, String>) = withContext(Dispatchers.IO){
        val call = RetrofitManager.create(Apis::class.java).insertUserColler(map)
        await(call)
    }

    suspend fun cancelCollect(map: Map<String, String>) = withContext(Dispatchers.IO){
        val call = RetrofitManager.create(Apis::class.java).cancelUserCollect(map)
        await(call)
    }
}
