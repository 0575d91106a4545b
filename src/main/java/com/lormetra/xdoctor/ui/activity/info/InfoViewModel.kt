/*
 * Builds string-keyed request maps for article detail, user detail, follow and unfollow calls,
 * adds the current user's id from UserInfoManager, and passes each map to the repository inside
 * launch. Each call reports its result through its own LiveData. Every failure lands in the shared
 * dataFail, so that value alone does not say which call failed.
 */
package com.lormetra.xdoctor.ui.activity.info

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.ArticleDetailBean
import com.lormetra.xdoctor.bean.response.UserDetailBean
import com.lormetra.xdoctor.constant.UserInfoManager

class InfoViewModel(private val repository: InfoRepository) : BaseViewModel() {

    /**
     * Shared error sink for all four calls; it holds only the most recent exception.
     */
    var dataFail = MutableLiveData<ApiException>()
    var articleDetailData = MutableLiveData<ArticleDetailBean>()
    var userDetailData = MutableLiveData<UserDetailBean>()
    var followData = MutableLiveData<Boolean>()//关注是否成功回调
    var cancelFollowData = MutableLiveData<Boolean>()//取关是否成功回调

    //获取文章详情
    fun loadArticleDetail(articleId: String) {
        launch({
            val map = ArrayMap<String, String>()
            map["articleId"] = articleId
            val userId = UserInfoManager.getInstance().user_id
            map["userId"] = userId
            // The repository result is posted as is, with no mapping or null check here.
            articleDetailData.value = repository.loadArticleDetail(map)
        }, {
            dataFail.value = it
        })
    }

    //获取用户详情
    fun loadUserDetail(otherId: String, offset: Int = 1) {
        launch({
            val map = ArrayMap<String, String>()
            val userId = UserInfoManager.getInstance().user_id
            map["userId"] = userId
            map["otherId"] = otherId
            // Paging values go as strings, for example offset 2 sends "2" with the fixed limit
            // "10".
            map["offset"] = offset.toString()
            map["limit"] = "10"
            userDetailData.value = repository.loadUserDetail(map)
        }, {
            dataFail.value = it
        })
    }

    //关注
    fun follow(followId: String) {
        launch({
            val map = ArrayMap<String, String>()
            val userId = UserInfoManager.getInstance().user_id
            map["userId"] = userId
            map["followId"] = followId
            // The return value is ignored, so reaching the next line is what counts as success.
            repository.follow(map)
            followData.value = true
        }, {
            dataFail.value = it
            // Follow and unfollow also push false on failure, so their observers always get an
            // outcome.
            followData.value = false
        })
    }

    //取关
    fun cancelFollow(followId: String, isDoctor: String) {
        launch({
            val map = ArrayMap<String, String>()
            val userId = UserInfoManager.getInstance().user_id
            map["userId"] = userId
            map["followId"] = followId
            // isDoctor is passed through unchanged as the caller's string.
            map["isDoctor"] = isDoctor
            repository.cancelFollow(map)
            cancelFollowData.value = true
        }, {
            dataFail.value = it
            cancelFollowData.value = false
        })
    }
}
