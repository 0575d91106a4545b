/*
 * Builds the request map from the stored user id and the two passwords, then runs the repository
 * call inside BaseViewModel.launch. It reports the outcome on two LiveData fields: updateData
 * becomes true when the call returns, or false alongside the ApiException placed in dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.edit

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.constant.UserInfoManager

class EditPassWordViewModel(private val repository: EditPassWordRepository) : BaseViewModel() {

    var updateData: MutableLiveData<Boolean> = MutableLiveData()
    var dataFail: MutableLiveData<ApiException> = MutableLiveData()

    fun updatePassWord(oldPassword: String, newPassword: String) {
        launch({
            val map = ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
            map["oldPassword"] = oldPassword
            map["newPassword"] = newPassword
            repository.updateLoginPassWord(map)
            // This is reached only if updateLoginPassWord returns without throwing; its return
            // value is ignored.
            updateData.value = true
        }, {
            updateData.value = false
            dataFail.value = it
        })
    }
}
