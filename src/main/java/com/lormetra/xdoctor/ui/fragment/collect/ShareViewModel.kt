/*
 * Builds the query for one page of collected items and publishes the outcome. A successful
 * response goes to collectData and an ApiException to dataFail, and ShareFragment observes both.
 * loadMyCollect starts the request through BaseViewModel's launch, passing a success block and an
 * error block.
 */
package com.lormetra.xdoctor.ui.fragment.collect

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.CollectItemBean
import com.lormetra.xdoctor.bean.response.CollectPageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class ShareViewModel(private val repository: ShareRepository) : BaseViewModel() {
    var dataFail = MutableLiveData<ApiException>()
    var collectData = MutableLiveData<CollectPageResponse<List<CollectItemBean>>>()
    fun loadMyCollect(offset: Int = 1, type: Int) {
        launch({
            val param = ArrayMap<String, String>()
            param["userId"] = UserInfoManager.getInstance().user_id
            // The fragment's SHARE (1) or ADVICE (2) page type is sent as userType.
            param["userType"] = type.toString()
            param["offset"] = offset.toString()
            // Fixed page size of 10 items for each offset.
            param["limit"] = "10"
            collectData.value = repository.selMyCollect(param)
        }, {
            dataFail.value = it
        })
    }

}
