/*
 * Loads paged share articles and advice pages through InfoRepository inside the launch helper, and
 * posts each result into LiveData for a screen to observe. Both requests build a string map with
 * the page offset and a fixed limit of 10. Failures from either request go into the shared
 * dataFail, so an observer cannot tell which load failed.
 */
package com.lormetra.xdoctor.ui.fragment.info

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.AdviceItemBean
import com.lormetra.xdoctor.bean.response.AdvicePageResponse
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.constant.UserInfoManager

class InfoViewModel(private val repository: InfoRepository) : BaseViewModel() {
    var shareData = MutableLiveData<List<ArticleItemBean>>()
    var adviceData = MutableLiveData<AdvicePageResponse<List<AdviceItemBean>>>()
    var dataFail = MutableLiveData<ApiException>()//错误提示

    /***
     * 分享
     */
    fun loadShare(offset: Int = 1, otherId: String?) {
        launch({
            val map = ArrayMap<String, String>()
            map.put("userId", UserInfoManager.getInstance().user_id)
            // A null otherId is sent as an empty string rather than being left out of the map.
            map.put("otherId", otherId ?: "")
            map.put("offset", offset.toString())
            map.put("limit", "10")
            val data = repository.loadShare(map)
            // Only articleList from the response is published; any other fields are dropped.
            shareData.value = data.articleList
        }, {
            dataFail.value = it
        })
    }


    /***
     * 请求我的建议
     */
    fun loadMyAdvice(offset: Int = 1, otherId: String?) {
        launch({
            val map = ArrayMap<String, String>()
            // Unlike loadShare, the userId sent here is otherId, not the logged-in user's id.
            map.put("userId", otherId ?: "")
            map.put("offset", offset.toString())
            map.put("limit", "10")
            adviceData.value = repository.loadMyAdvice(map)
        }, {
            dataFail.value = it
        })
    }
}
