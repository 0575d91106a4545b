/*
 * Loads the logged-in user's cashback list and publishes the outcome as LiveData for the activity
 * to observe. A success sets data, and an ApiException sets dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet.red

import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.RedRes
import com.lormetra.xdoctor.constant.UserInfoManager

/**
 * 页面名称:红包返现列表KT
 */
class RedPackageViewModel(private val repository: RedPackageRepository) : BaseViewModel() {

    /**
     * Observers attach to these instances, so reassigning either field would cut them off.
     */
    var dataFail = MutableLiveData<ApiException>()
    var data = MutableLiveData<RedRes>()

    /**
     * 红包列表
     */
    fun getCashList() {
        launch(
                block = {
                    data.value = repository.selUserAllCashback(
                            UserInfoManager.getInstance().user_id
                    )
                },
                error = { dataFail.value = it }
        )
    }
}
