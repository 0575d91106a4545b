/*
 * Suspend wrappers around the Apis Retrofit service for article pages, article detail, banners and
 * collecting. Each method switches to Dispatchers.IO, creates the service through RetrofitManager,
 * and passes the resulting call to BaseRepository's await, returning what await yields. Request
 * parameters arrive as an ArrayMap of strings built by the caller.
 */
package com.lormetra.xdoctor.ui.fragment.topic

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.ArticleDetailBean
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.BannerBean
import com.lormetra.xdoctor.bean.response.PageResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TopicRepository : BaseRepository() {
    suspend fun loadArticle(
        map: ArrayMap<String, String>): PageResponse<List<ArticleItemBean>> =
        withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).loadArticle(map))
        }

    suspend fun loadArticleDetail(map: ArrayMap<String, String>): ArticleDetailBean =
        withContext(
            Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).loadArticleDetail(map))
        }

    /**
     * collect and cancelCollect are declared as Any?, so callers get no typed response body.
     */
    suspend fun collect(map: ArrayMap<String, String>): Any? = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).insertUserColler(map))
    }

    suspend fun cancelCollect(map: ArrayMap<String, String>): Any? = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).cancelUserCollect(map))
    }

    suspend fun getBanner(): BannerBean = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).getBanner())
    }

}
