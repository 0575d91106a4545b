/*
 * Loads paged article lists, runs searches and adds or removes collected items, all through the
 * repository inside launch, which takes a success block and an ApiException failure block. Each
 * result is posted to a LiveData field, and every failure also goes to dataFail. The search term
 * kept in word is shared state: search stores it, and every later loadArticle call sends it again,
 * so paging and refresh stay within the last search.
 */
package com.lormetra.xdoctor.ui.fragment.list

import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.PageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

/**
 * 描述　: 文章页ViewModel
 */
class ListViewModel(private val repository: ListRepository) : BaseViewModel() {

    //错误返回
    var dataFail = MutableLiveData<ApiException>()

    //文章列表
    var articleData = MutableLiveData<PageResponse<List<ArticleItemBean>>>()

    //收藏结果
    var collectData = MutableLiveData<Boolean>()
    /**
     * Result of cancelCollect: true once the repository call returns, false when it fails.
     */
    var cancelData = MutableLiveData<Boolean>()

    //搜索词（搜索后翻页、刷新仍按此词）
    private var word: String? = null

    /**
     * 获取文章列表
     */
    fun loadArticle(type: Int?, offset: Int = 1) {
        launch(
            {
                val map: MutableMap<String, String> = ArrayMap()
                map["userType"] = type.toString()
                map["offset"] = offset.toString()
                // Page size is fixed at 10, and offset defaults to 1 for the first page.
                map["limit"] = 10.toString()
                // userId is sent only when the stored id is non-empty, so a request made without a
                // logged-in user leaves it out.
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().user_id)) {
                    map["userId"] = UserInfoManager.getInstance().user_id
                }
                // After search(null), word is null and no search key is sent, while search itself
                // sends an empty string.
                word?.let { map["search"] = it }
                articleData.value = repository.loadArticle(map)
            },
            {
                dataFail.value = it
            }
        )
    }

    fun collect(collectId: String) {
        launch(
            {
                val map: MutableMap<String, String> = ArrayMap()
                // Unlike loadArticle, userId is always added here, even when it is empty.
                map["userId"] = UserInfoManager.getInstance().user_id
                map["collectId"] = collectId
                repository.collect(map)
                collectData.value = true
            },
            {
                dataFail.value = it
                // On failure, observers of collectData see false and also receive the exception
                // through dataFail.
                collectData.value = false
            }
        )
    }

    fun cancelCollect(collectId: String) {
        launch(
            {
                val map: MutableMap<String, String> = ArrayMap()
                map["userId"] = UserInfoManager.getInstance().user_id
                map["collectId"] = collectId
                repository.cancelCollect(map)
                cancelData.value = true
            },
            {
                dataFail.value = it
                cancelData.value = false
            }
        )
    }

    fun search(type: Int?, offset: Int = 1, search: String?) {
        // word is set before the request starts, so later pages reuse the term even if this
        // request fails.
        word = search
        launch(
            {
                val map: MutableMap<String, String> = ArrayMap()
                map["userType"] = type.toString()
                map["offset"] = offset.toString()
                map["limit"] = 10.toString()
                map["search"] = search ?: ""
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().user_id)) {
                    map["userId"] = UserInfoManager.getInstance().user_id
                }
                articleData.value = repository.loadArticle(map)
            },
            {
                dataFail.value = it
            }
        )
    }
}
