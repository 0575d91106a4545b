/*
 * Runs the article-details network requests. Each suspend method switches to the IO dispatcher,
 * creates the Apis service through RetrofitManager and hands the call to the inherited await,
 * returning whatever await yields. The caller's string map is forwarded unchanged as the request
 * parameters. Only loadArticleDetail returns a typed bean; the follow, collect, rating and
 * proposal calls return Any.
 */
package com.lormetra.xdoctor.ui.activity.article

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.ArticleDetailBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticleDetailsRepository : BaseRepository() {

    suspend fun loadArticleDetail(map: ArrayMap<String, String>): ArticleDetailBean {
        // withContext(Dispatchers.IO) moves the request work off the caller's thread, so this can
        // be called from the main thread. The caller resumes in its own context with the result.
        return withContext(Dispatchers.IO) {
            val response = RetrofitManager.create(Apis::class.java).loadArticleDetail(map)
            return@withContext await(response)
        }
    }

    suspend fun follow(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val response = RetrofitManager.create(Apis::class.java).insertUserFollow(map)
            return@withContext await(response)
        }
    }

    /**
     * Same flow as follow, against the cancel-follow endpoint. The two methods share no state
     * here.
     */
    suspend fun cancelFollow(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val response = RetrofitManager.create(Apis::class.java).cancelUserFollow(map)
            return@withContext await(response)
        }
    }

    suspend fun collect(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val response = RetrofitManager.create(Apis::class.java).insertUserColler(map)
            return@withContext await(response)
        }
    }

    suspend fun cancelCollect(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val response = RetrofitManager.create(Apis::class.java).cancelUserCollect(map)
            return@withContext await(response)
        }
    }

    suspend fun starRating(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val response = RetrofitManager.create(Apis::class.java).insertUserStarRating(map)
            return@withContext await(response)
        }
    }

    /**
     * Sends the user's proposal through insertUserProposal.
     */
    suspend fun advice(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val response = RetrofitManager.create(Apis::class.java).insertUserProposal(map)
            return@withContext await(response)
        }
    }

}
