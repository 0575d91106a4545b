/*
 * Wraps the two draft network calls. Each switches to the IO dispatcher and uses BaseRepository's
 * await on a Retrofit call built from Apis, either fetching a user's DraftListBean or deleting one
 * draft.
 */
package com.lormetra.xdoctor.ui.activity.mine.draft

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.DraftListBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DraftRepository : BaseRepository() {

    suspend fun loadDraft(userId: String) = withContext(Dispatchers.IO) {
        await<DraftListBean>(RetrofitManager.create(Apis::class.java).selArticleDraft(userId))
    }

    /**
     * The delete request sends a one-entry map keyed "articleId"; its response is untyped, so
     * callers receive Any.
     */
    suspend fun removeDraft(articleId: String) = withContext(Dispatchers.IO) {
        val map = ArrayMap<String, String>()
        map["articleId"] = articleId
        await<Any>(RetrofitManager.create(Apis::class.java).deleteArticleDraft(map))
    }

}
