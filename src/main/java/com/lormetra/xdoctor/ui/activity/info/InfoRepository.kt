/*
 * Four suspend methods each run one request on Dispatchers.IO: they get the Apis interface from
 * RetrofitManager, build the call with the given parameter map, and return whatever the inherited
 * await yields for it.
 */
package com.lormetra.xdoctor.ui.activity.info

import android.util.ArrayMap
import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.ArticleDetailBean
import com.lormetra.xdoctor.bean.response.UserDetailBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InfoRepository : BaseRepository() {

    /**
     * 文章详情
     */
    suspend fun loadArticleDetail(map: ArrayMap<String, String>):ArticleDetailBean{
        // withContext keeps the request off the caller's dispatcher, so callers on the main thread
        // are not held up while the request runs.
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).loadArticleDetail(map)
            await(call)
        }
    }

    /**
     * 作者详情
     */
    suspend fun loadUserDetail(param: Map<String, String>):UserDetailBean{
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).selUserDetail(param)
            await(call)
        }
    }

    /**
     * Typed as Any, so callers get no typed body back from a follow request.
     */
    suspend fun follow(map: ArrayMap<String, String>):Any{
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).insertUserFollow(map)
            await(call)
        }
    }

    /**
     * Same pattern as follow; the map goes unchanged to cancelUserFollow.
     */
    suspend fun cancelFollow(map: ArrayMap<String, String>):Any{
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).cancelUserFollow(map)
            await(call)
        }
    }
}
