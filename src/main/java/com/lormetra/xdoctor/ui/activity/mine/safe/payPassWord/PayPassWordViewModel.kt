/*
 * Runs pay password requests and reports their results through LiveData. Each method calls the
 * repository inside launch and publishes on success. launch's second block receives an
 * ApiException, which every method writes to the shared failData. Setting and changing the
 * password both send a map to userUpdatePayPassword, keyed with the current user_id from
 * UserInfoManager.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.payPassWord

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.IsPayBean
import com.lormetra.xdoctor.constant.UserInfoManager

class PayPassWordViewModel constructor(
    private val repository: PayPassWordRepository,
) : BaseViewModel() {

    /**
     * Both updateData and setData are set to true once the repository call returns, and to false
     * when it throws.
     */
    var updateData: MutableLiveData<Boolean> = MutableLiveData()
    var setData: MutableLiveData<Boolean> = MutableLiveData()
    var isPayData: MutableLiveData<IsPayBean> = MutableLiveData()
    /**
     * All three requests share this field, so it does not say which call failed.
     */
    var failData: MutableLiveData<ApiException> = MutableLiveData()


    fun setPayPassword(newPassword: String) {
        launch(
            {
                val map = ArrayMap<String, Any>()
                map["newPassword"] = newPassword
                map["userId"] = UserInfoManager.getInstance().user_id
                // This map has no "oldPassword" entry, which is the only difference from
                // updatePayPassword.
                repository.userUpdatePayPassword(map)
                setData.value = true
            },
            {
                setData.value = false
                failData.value = it
            }
        )
    }


    fun updatePayPassword(oldPassword:String, newPassword:String) {
        launch(
            {
                val map = ArrayMap<String, Any>()
                map["oldPassword"] = oldPassword
                map["newPassword"] = newPassword
                map["userId"] = UserInfoManager.getInstance().user_id
                repository.userUpdatePayPassword(map)
                updateData.value = true
            },
            {
                updateData.value = false
                failData.value = it
            }
        )
    }


    fun loadPayPassword(){
        launch(
            {
                // No Boolean is published here, so a failed load shows up only in failData.
                isPayData.value = repository.loadPayPassword(UserInfoManager.getInstance().user_id)
            },
            {
                failData.value = it
            }
        )
    }
}
