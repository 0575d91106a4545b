/*
 * Holds the return-ratio state for the screen. setRatio sends the current user's id with a ratio
 * string, and getRatio loads that user's info. Each posts either its result or the ApiException
 * into a LiveData field.
 */
package com.lormetra.xdoctor.ui.activity.receive.rcode

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.UserInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager

class ReceiveCodeViewModel(private val repository: ReceiveCodeRepository) : BaseViewModel() {

    /**
     * Both calls share this field, so its value alone does not show which request failed.
     */
    var dataFail = MutableLiveData<ApiException>()
    var ratioSetData = MutableLiveData<Boolean>()
    var ratioData = MutableLiveData<UserInfoBean>()

    /** 设置返点比例 */
    fun setRatio(ratio: String) {
        launch(
            {
                val map = ArrayMap<String, String>()
                // The ratio is always set for the current user from UserInfoManager, never for an
                // id passed in.
                map["userId"] = UserInfoManager.getInstance().user_id
                map["returnRatio"] = ratio
                repository.setRatio(map)
                // Reached only after repository.setRatio returns without the error lambda running.
                ratioSetData.value = true
            },
            {
                dataFail.value = it
                // Posting false as well lets an observer of ratioSetData alone learn that the
                // attempt ended.
                ratioSetData.value = false
            }
        )
    }

    /** 获取返点比例 */
    fun getRatio() {
        launch(
            {
                ratioData.value = repository.getUserInfo(UserInfoManager.getInstance().user_id)
            },
            {
                dataFail.value = it
            })
    }


}
