/*
 * Holds the fetched card list and the last load error as LiveData for the activity to observe.
 * loadCardList passes the current user's id to the repository and sets the bean or the
 * ApiException on the matching field.
 */
package com.lormetra.xdoctor.ui.activity.mine.bankCard.bankList

import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.BankCardListBean
import com.lormetra.xdoctor.constant.UserInfoManager

class BankCardViewModel(private val repository: BankCardRepository) : BaseViewModel() {

    var cardListData: MutableLiveData<BankCardListBean> = MutableLiveData()

    var dataFail: MutableLiveData<ApiException> = MutableLiveData()

    fun loadCardList() {
        launch({
            // Assigning value rather than calling postValue is allowed only on the main thread, so
            // this block must resume there.
            cardListData.value = repository.loadCardList(UserInfoManager.getInstance().user_id)
        }, {
            dataFail.value = it
        })
    }

}
