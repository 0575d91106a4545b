/*
 * Builds the add-card parameters from the current user id and the card number, then calls the
 * repository. It reports the outcome through two LiveData fields that AddCardActivity observes.
 */
package com.lormetra.xdoctor.ui.activity.mine.bankCard.addCard

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.constant.UserInfoManager

class AddCardViewModel(private val repository: AddCardRepository) :
    BaseViewModel() {
    var addData: MutableLiveData<Boolean> = MutableLiveData()
    var dataFail: MutableLiveData<ApiException> = MutableLiveData()

    fun addCard(bankNumber: String) {
        launch({
            val map: MutableMap<String?, String?> = ArrayMap()
            map["userId"] = UserInfoManager.getInstance().getUser_id()
            map["bankNumber"] = bankNumber
            repository.addCard(map)

            // This line is reached only if the repository call returns without throwing.
            addData.setValue(true)
        }, {
            // On failure, addData gets false first, then dataFail carries the error that is shown
            // as a toast.
            addData.setValue(false)
            dataFail.setValue(it)
        })
    }
}
