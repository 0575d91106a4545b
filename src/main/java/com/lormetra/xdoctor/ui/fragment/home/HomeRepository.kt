/*
 * Fetches banner, article-page, user-info and luck-draw data and updates the doctor return ratio
 * through the Apis interface. Each suspend method switches to Dispatchers.IO, requests the Apis
 * service from RetrofitManager, and hands the resulting call to the inherited await, so callers
 * receive the unwrapped bean. The methods keep no state, so they can be called in any order.
 */
package com.lormetra.xdoctor.ui.fragment.home

import android.util.ArrayMap
import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.BannerBean
import com.lormetra.xdoctor.bean.response.LuckBean
import com.lormetra.xdoctor.bean.response.PageResponse
import com.lormetra.xdoctor.bean.response.UserInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeRepository : BaseRepository() {

    suspend fun getBanner(): BannerBean = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).getBanner())
    }

    /**
     * The map is forwarded unchanged, so the caller must already have set any keys the endpoint
     * needs.
     */
    suspend fun loadArticle(map: ArrayMap<String, String>): PageResponse<List<ArticleItemBean>> = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).loadArticle(map))
    }

    /**
     * No return type is declared, so the result is whatever await yields for
     * updateDoctorReturnRatio.
     */
    suspend fun setRatio(map: ArrayMap<String, String>) = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).updateDoctorReturnRatio(map))
    }

    suspend fun getUserInfo(userId: String): UserInfoBean = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).selMyInfo(userId))
    }

    suspend fun selLuckDraw(param: Map<String, String>): LuckBean = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).selLuckDraw(param))
    }
}
