/*
 * Exposes the home screen's requests to observers. Each public method runs a repository call
 * inside the inherited launch, passing one block for the request and one that receives an
 * ApiException. Results go to a LiveData for that request, but every failure goes to the shared
 * dataFail, so an observer of that field cannot tell which request failed.
 */
package com.lormetra.xdoctor.ui.fragment.home

import android.text.TextUtils
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.BannerBean
import com.lormetra.xdoctor.bean.response.UserInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager

class HomeViewModel(private val repository: HomeRepository) : BaseViewModel() {
    var bannersData = MutableLiveData<BannerBean>()
    /**
     * All five requests write here, so the last failure overwrites earlier ones.
     */
    var dataFail = MutableLiveData<ApiException>()
    var ratioSetData = MutableLiveData<Boolean>()
    var ratioData = MutableLiveData<String>()
    var isLuck = MutableLiveData<Boolean>()


    fun getBanner() {
        launch({
            bannersData.value = repository.getBanner()
        }, {

            dataFail.value = it


        })
    }
    fun loadArticle(userType: String, offset: Int? = 1) {
        launch({
            val params = ArrayMap<String, String>()
            params["userType"] = userType
            params["offset"] = offset.toString()
            // The page size is fixed at ten.
            params["limit"] = "10"
            // userId is sent only when the stored id is non-empty; otherwise the key is left out.
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().user_id)) {
                params["userId"] = UserInfoManager.getInstance().user_id
            }

            repository.loadArticle(params)
        }, {

            dataFail.value = it

        })
    }

    fun setRatio(ratio: String) {
        launch({
            val params = ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            params["returnRatio"] = ratio
            repository.setRatio(params)
            // This is set only after setRatio returns without throwing. The error block sets false
            // instead, after updating dataFail.
            ratioSetData.value = true
        }, {
            dataFail.value = it
            ratioSetData.value = false

        })
    }

    fun getRatio() {
        launch({
            // The ratio is read from the full user-info response.
            val userInfoBean: UserInfoBean = repository.getUserInfo(UserInfoManager.getInstance().user_id)
            ratioData.value = userInfoBean.returnRatio
        }, {

            dataFail.value = it
        })
    }
    fun loadLuck() {
        launch({
            val params = androidx.collection.ArrayMap<String, String>()
            params["userId"] = UserInfoManager.getInstance().user_id
            repository.selLuckDraw(params)
            // As with ratioSetData, true means only that the call completed, not anything about
            // its result.
            isLuck.value = true
        }, {
            dataFail.value = it
            isLuck.value = false
        })
    }
}
