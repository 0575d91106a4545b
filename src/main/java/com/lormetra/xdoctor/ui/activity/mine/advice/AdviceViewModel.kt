/*
 * Fetches one page of the current user's advice through the repository and publishes either the
 * page or the failure as LiveData.
 */
package com.lormetra.xdoctor.ui.activity.mine.advice

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.AdviceItemBean
import com.lormetra.xdoctor.bean.response.AdvicePageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class AdviceViewModel(private val repository: AdviceRepository) : BaseViewModel() {
    var adviceData = MutableLiveData<AdvicePageResponse<List<AdviceItemBean>>>()
    var dataFail = MutableLiveData<ApiException>()

    /**
     * Each call requests limit 10 at the given offset and replaces adviceData with that single
     * page, so earlier pages are not kept here.
     */
    fun loadMyAdvice(offset: Int = 1) {
        launch({
            val params: ArrayMap<String, String> = ArrayMap()
            with(UserInfoManager.getInstance()) {
                params["userId"] = user_id
            }
            params["offset"] = offset.toString()
            params["limit"] = "10"
            adviceData.value = repository.loadMyAdvice(params)
        }, {
            // On failure adviceData keeps its previous page.
            dataFail.value = it
        })
    }
}
