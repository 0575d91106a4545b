/*
 * Loads a page of follow entries and follows or unfollows users for the current user. Each request
 * builds a string parameter map keyed by the stored user id, calls the repository inside launch
 * and posts the result to LiveData. Pages go to listData, follow outcomes go to followData or
 * cancelFollowData as true or false, and every failure also lands in the shared dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.list

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.FollowItemBean
import com.lormetra.xdoctor.bean.response.FollowPageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class UserListViewModel(private val repository: UserListRepository) : BaseViewModel() {

    /**
     * All three requests post here, so this value alone does not tell which call failed.
     */
    var dataFail: MutableLiveData<ApiException> = MutableLiveData()
    var listData: MutableLiveData<FollowPageResponse<List<FollowItemBean>>> = MutableLiveData()
    /**
     * 是否关注成功
     */
    var followData:MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 是否取消关注成功
     */
    var cancelFollowData:MutableLiveData<Boolean> = MutableLiveData()

    //获取关注列表
    fun loadFollow(offset: Int = 1, type: String, otherId: String?) {
        launch({
            val map = ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
            if (type == "1" || type == "2") {
                // Only types "1" and "2" send otherId; a null or empty value is sent as an empty
                // string.
                map["otherId"] = if (otherId.isNullOrEmpty()) "" else otherId
            }
            map["offset"] = offset.toString()
            map["type"] = type
            // Page size is fixed at ten; offset defaults to 1 when omitted.
            map["limit"] = "10"
            listData.value = repository.loadUserFollow(map)
        }, {
            dataFail.value = it
        })
    }

    /**
     * 关注
     */
    fun follow(followId:String){
        launch({
            val map = ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
            map["followId"] = followId
            repository.follow(map)
            // Set only after repository.follow returns without failing.
            followData.value = true
        }, {
            dataFail.value = it
            // Posting false after the error lets observers of followData react without also
            // watching dataFail.
            followData.value = false
        })
    }

    /**
     * 取消关注
     */
    fun cancelFollow(followId:String,isDoctor:String){
        launch({
            val map = ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
            map["followId"] = followId
            map["isDoctor"] = isDoctor
            repository.cancelFollow(map)
            cancelFollowData.value = true
        }, {
            dataFail.value = it
            cancelFollowData.value = false
        })
    }

}
