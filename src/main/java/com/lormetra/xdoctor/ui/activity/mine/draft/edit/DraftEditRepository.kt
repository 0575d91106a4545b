/*
 * Loads a user's article drafts, deletes a draft and loads one draft's detail through the
 * Retrofit-built Apis service. Each suspend method switches to Dispatchers.IO, builds its request
 * and hands the call to the inherited await, whose result the caller receives.
 */
package com.lormetra.xdoctor.ui.activity.mine.draft.edit

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.DraftEditBean
import com.lormetra.xdoctor.bean.response.DraftListBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**================================================================================
 *    描述：草稿
 */
class DraftEditRepository : BaseRepository() {

    suspend fun loadDraft(userId: String): DraftListBean {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selArticleDraft(userId))
        }
    }

    suspend fun removeDraft(articleId: String): Any {
        return withContext(Dispatchers.IO) {
            // The delete request sends the id as a one-entry map under the key articleId.
            val map = ArrayMap<String, String>()
            map["articleId"] = articleId
            await(RetrofitManager.create(Apis::class.java).deleteArticleDraft(map))
        }
    }

    suspend fun loadDraftInfo(param: Map<String, String?>): DraftEditBean {
        return withContext(Dispatchers.IO) {
            // Null values become empty strings, so a null articleId is sent as an empty articleId
            // rather than being dropped.
            await(RetrofitManager.create(Apis::class.java).selArticleDraftDetail(param.mapValues { it.value.orEmpty() }))
        }
    }
}
