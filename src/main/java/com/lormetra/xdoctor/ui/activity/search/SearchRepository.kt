/*
 * Fetches search-page data over the network through suspend calls: recommended articles, a paged
 * article list, and combined search results. Each method switches to the IO dispatcher, creates
 * the Apis service from RetrofitManager, passes the caller's map as request parameters, and
 * returns what BaseRepository's await gives for that call. Callers must run these from a
 * coroutine, and the calling thread is not blocked.
 */
package com.lormetra.xdoctor.ui.activity.search

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.PageResponse
import com.lormetra.xdoctor.bean.response.RecommendItemBean
import com.lormetra.xdoctor.bean.response.RecommendPageResponse
import com.lormetra.xdoctor.bean.response.SearchPageResponse
import com.lormetra.xdoctor.bean.response.SearchUserBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchRepository : BaseRepository() {

    suspend fun recommendArticle(map: ArrayMap<String, String>): RecommendPageResponse<List<RecommendItemBean>> {
        return withContext(Dispatchers.IO) {
            val result = RetrofitManager.create(Apis::class.java)
            await(result.selRecommendArticle(map))
        }
    }

    suspend fun loadArticle(map: ArrayMap<String, String>): PageResponse<List<ArticleItemBean>> {
        return withContext(Dispatchers.IO) {
            val result = RetrofitManager.create(Apis::class.java)
            await(result.loadArticle(map))
        }
    }

    /**
     * Search results come back with two payloads: matching articles and matching users.
     */
    suspend fun search(map: ArrayMap<String, String>): SearchPageResponse<List<ArticleItemBean>, List<SearchUserBean>> {
        return withContext(Dispatchers.IO) {
            val result = RetrofitManager.create(Apis::class.java)
            await(result.searchResult(map))
        }
    }
}
