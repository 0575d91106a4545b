/*
 * Backs the search screen with three queries: hot recommendations, quick article suggestions while
 * typing, and the full search. Each query posts its response to its own LiveData, and any
 * ApiException goes to dataFail. All three build their parameters through params.
 */
package com.lormetra.xdoctor.ui.activity.search

import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.PageResponse
import com.lormetra.xdoctor.bean.response.RecommendItemBean
import com.lormetra.xdoctor.bean.response.RecommendPageResponse
import com.lormetra.xdoctor.bean.response.SearchPageResponse
import com.lormetra.xdoctor.bean.response.SearchUserBean
import com.lormetra.xdoctor.constant.UserInfoManager

/**
 * 搜索页ViewModel
 */
class SearchViewModel(private val repository: SearchRepository) : BaseViewModel() {

    //错误返回
    var dataFail = MutableLiveData<ApiException>()

    //热门搜索
    var recommendData = MutableLiveData<RecommendPageResponse<List<RecommendItemBean>>>()

    //输入时的联想文章
    var articleData = MutableLiveData<PageResponse<List<ArticleItemBean>>>()

    //搜索结果
    var searchData = MutableLiveData<SearchPageResponse<List<ArticleItemBean>, List<SearchUserBean>>>()

    fun recommendArticle() {
        launch({
            // Recommendations always ask for the first page, with offset 1.
            recommendData.value = repository.recommendArticle(params(1))
        }, {
            dataFail.value = it
        })
    }

    fun loadArticleFast(text: String) {
        launch({
            // The typed text goes under the "search" key on page 1, so suggestions never page.
            articleData.value = repository.loadArticle(params(1).apply { put("search", text) })
        }, {
            dataFail.value = it
        })
    }

    fun search(word: String, offset: Int) {
        launch({
            // The caller supplies offset for paging; the word goes under the same "search" key.
            searchData.value = repository.search(params(offset).apply { put("search", word) })
        }, {
            dataFail.value = it
        })
    }

    /**
     * Example: params(2) with no logged-in user gives {offset=2, limit=10}; with a non-empty
     * user_id, a userId entry is added too.
     */
    private fun params(offset: Int): ArrayMap<String, String> {
        val map = ArrayMap<String, String>()
        map["offset"] = offset.toString()
        map["limit"] = 10.toString()
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().user_id)) {
            map["userId"] = UserInfoManager.getInstance().user_id
        }
        return map
    }
}
