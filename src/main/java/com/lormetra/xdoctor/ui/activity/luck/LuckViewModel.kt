/*
 * Keeps the lucky-draw state for the screen. loadLuck fetches the user's draw data and
 * addLuckRecord records a draw, and each sends only the current user's id as a parameter. Each
 * result goes into its own LiveData along with a Boolean flag that is true on success and false on
 * failure. Both calls report errors through the shared dataFail.
 */
package com.lormetra.xdoctor.ui.activity.luck

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.LuckBean
import com.lormetra.xdoctor.bean.response.LuckResultBean
import com.lormetra.xdoctor.constant.UserInfoManager

/**
 * Description:<幸运抽奖><br>
 */
class LuckViewModel(private val repository: LuckRepository) : BaseViewModel() {

    var luckData = MutableLiveData<LuckBean>()
    var dataFail = MutableLiveData<ApiException>()
    var addLuckData = MutableLiveData<Boolean>()
    var isLuck = MutableLiveData<Boolean>()
    var luckResult = MutableLiveData<LuckResultBean>()

    fun loadLuck() {
        launch({
            val map = ArrayMap<String, String>().apply {
                put("userId", UserInfoManager.getInstance().user_id)
            }
            luckData.value = repository.selLuckDraw(map)
            // luckData is set before the flag, so its observers run first.
            isLuck.value = true
        }, {
            dataFail.value = it
            isLuck.value = false
        })
    }

    fun addLuckRecord() {
        launch({
            val map = ArrayMap<String, String>().apply {
                put("userId", UserInfoManager.getInstance().user_id)
            }
            luckResult.value = repository.addLuckRecord(map)
            addLuckData.value = true
        }, {
            dataFail.value = it
            addLuckData.value = false
        })
    }
}
