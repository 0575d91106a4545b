/*
 * View-model for an advice detail screen: it loads one advice record and sends rating, collect and
 * follow requests for the current user, whose id comes from UserInfoManager on every call. Each
 * method hands launch a success block and an error block. On success the result, or true, goes to
 * that method's own LiveData. On failure the error goes to the shared dataFail and, for every
 * action except loading, the method's Boolean flag is set to false.
 */
package com.lormetra.xdoctor.ui.activity.mine.advice.info

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.AdviceInfoResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class AdviceInfoViewModel(private val repository: AdviceInfoRepository) : BaseViewModel() {

    /**
     * All six methods post errors here, so an observer needs the matching Boolean flag to tell
     * which request failed.
     */
    var dataFail = MutableLiveData<ApiException>()

    var adviceInfoData = MutableLiveData<AdviceInfoResponse>()
    var starRatingData = MutableLiveData<Boolean>()
    var collectData = MutableLiveData<Boolean>()
    var cancelData = MutableLiveData<Boolean>()
    var followData = MutableLiveData<Boolean>()
    var cancelFollowData = MutableLiveData<Boolean>()


    /**
     * On failure adviceInfoData keeps its previous value; only dataFail changes.
     */
    fun loadAdviceInfo(proposalId:String) {
        launch ({
            adviceInfoData.value = repository.loadAdviceInfo(UserInfoManager.getInstance().user_id, proposalId)
        }, {
            dataFail.value =it
        })
    }
    fun starRating(starRatingId:String,content:String,isAdvice: Boolean) {
        launch ({
            val params = ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            params["starRatingId"] = starRatingId
            params["content"] = content
            // The type field is sent as a string: "2" when rating advice, "1" otherwise.
            if (isAdvice) {
                params["type"] = "2"
            } else {
                params["type"] = "1"
            }
            repository.starRating(params)
            // This runs only if repository.starRating returns without throwing, because it follows
            // that call in the same block.
            starRatingData.value = true
        }, {
            dataFail.value =it
            starRatingData.value = false
        })
    }
    fun collect(collectId:String) {
        launch ({
            val params = ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            params["collectId"] = collectId
            repository.collect(params)
            collectData.value = true
        }, {
            dataFail.value =it
            collectData.value = false
        })
    }
    /**
     * Sends the same keys as collect; only the repository call differs.
     */
    fun cancelCollect(collectId:String) {
        launch ({
            val params = ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            params["collectId"] = collectId
            repository.cancelCollect(params)
            cancelData.value = true
        }, {
            dataFail.value =it
            cancelData.value = false
        })
    }
    fun follow(followId:String) {
        launch ({
            val params = ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            params["followId"] = followId
            repository.follow(params)
            followData.value = true
        }, {
            dataFail.value =it
            followData.value = false
        })
    }
    fun cancelFollow(followId:String) {
        launch ({
            val params = ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            params["followId"] = followId
            // Only cancelFollow adds a fixed isDoctor value of "2"; follow sends no isDoctor key.
            params["isDoctor"] = "2"
            repository.cancelFollow(params)
            cancelFollowData.value = true
        }, {
            dataFail.value =it
            cancelFollowData.value = false
        })
    }
}
