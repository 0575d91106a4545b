/*
 * Turns screen requests for topic articles, article detail, banners and collect or cancel actions
 * into repository calls, each run through the base class launch with a success block and a failure
 * block. Every request builds a string map of query parameters, reading the user id from
 * UserInfoManager's singleton. Results go to separate LiveData fields for observers. Any
 * ApiException from any call lands in the single shared dataFail field, so an observer of dataFail
 * cannot tell which request failed.
 */
package com.lormetra.xdoctor.ui.fragment.topic

import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.BannerBean
import com.lormetra.xdoctor.bean.response.PageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class TopicViewModel(private val repository: TopicRepository) : BaseViewModel() {

    var dataFail = MutableLiveData<ApiException>()

    var articleDetailData = MutableLiveData<Any>()

    var articleData = MutableLiveData<PageResponse<List<ArticleItemBean>>>()

    var collectData = MutableLiveData<Boolean>()
    var cancelData = MutableLiveData<Boolean>()
    var bannersData = MutableLiveData<BannerBean>()

    /**
     * Requests one page of ten articles, with offset defaulting to 1; userId is added only when
     * the stored id is non-empty, while the other requests always send it.
     */
    fun loadArticle(type: Int?, offset: Int? = 1) {
        launch({
            val params = ArrayMap<String, String>()
            params["userType"] = type.toString()
            params["offset"] = offset.toString()
            params["limit"] = 10.toString()
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().user_id))
                params["userId"] = UserInfoManager.getInstance().user_id
            articleData.value = repository.loadArticle(params)
        }, {
            dataFail.value = it
        })
    }

    fun loadArticleDetail(articleId: String) {
        launch({
            val params = ArrayMap<String, String>()
            params["articleId"] = articleId
            params["userId"] = UserInfoManager.getInstance().user_id
            articleDetailData.value = repository.loadArticleDetail(params)
        }, {
            dataFail.value = it
        })
    }

    fun collect(collectId: String) {
        launch({
            val params = ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            params["collectId"] = collectId
            repository.collect(params)
            // Set only after repository.collect returns without throwing; on failure the error is
            // published to dataFail first and then collectData reports false.
            collectData.value = true
        }, {
            dataFail.value = it
            collectData.value = false
        })
    }

    fun cancelCollect(collectId: String) {
        launch({
            val params = ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            params["collectId"] = collectId
            repository.cancelCollect(params)
            cancelData.value = true
        }, {
            dataFail.value = it
            cancelData.value = false
        })
    }

    fun getBanner() {
        launch({
            bannersData.value = repository.getBanner()
        }, {
            dataFail.value = it
        })
    }
}
