/*
 * Exposes the user's page info to the UI through two LiveData fields. getUserPage runs the
 * repository call through the base launch, then posts either the bean to userData or the
 * ApiException to dataFail.
 */
package com.lormetra.xdoctor.ui.fragment.mine

import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.MyInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager

class MineViewModel(private val repository: MineRepository) :
    BaseViewModel() {
    var userData: MutableLiveData<MyInfoBean> = MutableLiveData()
    var dataFail: MutableLiveData<ApiException> = MutableLiveData()

    fun getUserPage() {
        launch({
            // The user id is read from the UserInfoManager singleton on every call rather than
            // cached here.
            userData.value = repository.getUserPage(UserInfoManager.getInstance().user_id)
        }, {
            dataFail.value = it
        }
        )
    }
}
