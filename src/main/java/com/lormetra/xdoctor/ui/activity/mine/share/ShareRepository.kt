/*
 * Wraps three backend calls (listing the user's shared articles, deleting an article and querying
 * the luck draw), each switched onto the IO dispatcher and returning the awaited API response to
 * the calling coroutine.
 */
package com.lormetra.xdoctor.ui.activity.mine.share

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.LuckBean
import com.lormetra.xdoctor.bean.response.PageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareRepository:BaseRepository(){

    /**
     * The caller's map goes to the API unchanged; nothing here catches errors, so a failed await
     * propagates to whoever called this.
     */
    suspend fun loadMyShare(param: Map<String, String>)=
        withContext(Dispatchers.IO) {
            RetrofitManager.create(Apis::class.java).selMyArticle(param).await()
        }

    suspend fun deleteArticle(param: Map<String, String>)=
        withContext(Dispatchers.IO) {
            RetrofitManager.create(Apis::class.java).deleteArticle(param).await()
        }

    suspend fun selLuckDraw(param: Map<String, String>)=
        withContext(Dispatchers.IO) {
            RetrofitManager.create(Apis::class.java).selLuckDraw(param).await()
        }
}
