/*
 * Sends article-detail, follow, collect, rating and advice requests through the repository and
 * publishes each outcome as LiveData for the screen to observe. Every public method builds a
 * string ArrayMap holding the current user's id plus its own parameters, then hands it to the
 * repository inside launch. Success writes the loaded bean or a true flag to the matching field.
 * Failures reach the error lambda as an ApiException, which goes to the shared dataFail.
 */
package com.lormetra.xdoctor.ui.activity.article

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.ArticleDetailBean
import com.lormetra.xdoctor.constant.UserInfoManager

class ArticleDetailsViewModel(private val repository: ArticleDetailsRepository) : BaseViewModel() {

    /**
     * One LiveData collects errors from all seven request methods, so an observer cannot tell from
     * it alone which request failed; pair it with the matching Boolean field.
     */
    var dataFail = MutableLiveData<ApiException>()
    var articleDetailData = MutableLiveData<ArticleDetailBean>()
    /**
     * Each Boolean field here turns true only after its repository call returns without throwing,
     * and false when it fails; cancelData is written by cancelCollect, not by cancelFollow.
     */
    var followData = MutableLiveData<Boolean>()
    var cancelFollowData = MutableLiveData<Boolean>()
    var collectData = MutableLiveData<Boolean>()
    var cancelData = MutableLiveData<Boolean>()
    var starRatingData = MutableLiveData<Boolean>()
    var adviceData = MutableLiveData<Boolean>()

    /**
     * 专题详情
     */
    fun loadArticleDetail(articleId: String) {
        // userId is read from UserInfoManager on every call, so it reflects whoever is signed in
        // at that moment. On failure only dataFail changes, and articleDetailData keeps its
        // previous value.
        launch(block = {
            val arrayMap = ArrayMap<String, String>()
            arrayMap["articleId"] = articleId
            arrayMap["userId"] = UserInfoManager.getInstance().user_id
            articleDetailData.value = repository.loadArticleDetail(arrayMap)
        }, error = {
            dataFail.value = it
        })
    }

    /**
     * 关注
     */
    fun follow(followId: String) {
        // The repository's return value is ignored; success is signalled by reaching the next line
        // without an exception. On error, dataFail is set before followData, so observers of both
        // are notified.
        launch(block = {
            val arrayMap = ArrayMap<String, String>()
            arrayMap["userId"] = UserInfoManager.getInstance().user_id
            arrayMap["followId"] = followId
            repository.follow(arrayMap)
            followData.value = true
        }, error = {
            dataFail.value = it
            followData.value = false
        })
    }

    /**
     * 取消关注
     */
    fun cancelFollow(followId: String, isDoctor: String) {
        // Of the two cancel requests, only this one sends isDoctor, passed through unchanged as a
        // string.
        launch(block = {
            val arrayMap = ArrayMap<String, String>()
            arrayMap["userId"] = UserInfoManager.getInstance().user_id
            arrayMap["followId"] = followId
            arrayMap["isDoctor"] = isDoctor
            repository.cancelFollow(arrayMap)
            cancelFollowData.value = true
        }, error = {
            dataFail.value = it
            cancelFollowData.value = false
        })
    }

    /**
     * 收藏
     */
    fun collect(collectId: String) {
        launch(block = {
            val arrayMap = ArrayMap<String, String>()
            arrayMap["userId"] = UserInfoManager.getInstance().user_id
            arrayMap["collectId"] = collectId
            repository.collect(arrayMap)
            collectData.value = true
        }, error = {
            dataFail.value = it
            collectData.value = false
        })
    }

    /**
     * 取消收藏
     */
    fun cancelCollect(collectId: String) {
        launch(block = {
            val arrayMap = ArrayMap<String, String>()
            arrayMap["userId"] = UserInfoManager.getInstance().user_id
            arrayMap["collectId"] = collectId
            repository.cancelCollect(arrayMap)
            cancelData.value = true
        }, error = {
            dataFail.value = it
            cancelData.value = false
        })
    }

    /**
     * starRating 评分（type 1 评分，2 建议）
     */
    fun starRating(starRatingId: String, content: String, isAdvice: Boolean) {
        // isAdvice picks the type sent: starRating("7", "Helpful", false) sends type "1", while
        // true sends "2"; both go through repository.starRating.
        launch(block = {
            val arrayMap = ArrayMap<String, String>()
            arrayMap["userId"] = UserInfoManager.getInstance().user_id
            arrayMap["starRatingId"] = starRatingId
            arrayMap["content"] = content
            arrayMap["type"] = if (isAdvice) "2" else "1"
            repository.starRating(arrayMap)
            starRatingData.value = true
        }, error = {
            dataFail.value = it
            starRatingData.value = false
        })
    }

    /**
     * 信息建议
     */
    fun advice(proposalId: String, content: String) {
        // Unlike starRating with isAdvice true, this calls repository.advice and keys the target
        // as proposalId.
        launch(block = {
            val arrayMap = ArrayMap<String, String>()
            arrayMap["userId"] = UserInfoManager.getInstance().user_id
            arrayMap["proposalId"] = proposalId
            arrayMap["content"] = content
            repository.advice(arrayMap)
            adviceData.value = true
        }, error = {
            dataFail.value = it
            adviceData.value = false
        })
    }
}
