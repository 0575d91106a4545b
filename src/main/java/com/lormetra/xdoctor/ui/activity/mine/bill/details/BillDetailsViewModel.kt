/*
 * Holds the bill-detail result and any API failure as LiveData for BillDetailsActivity to observe.
 * Its single load method runs inside BaseViewModel.launch. There it picks the doctor or the user
 * request from UserInfoManager.isDoctor, whatever the method's name says. A successful response
 * goes to recordData and an error to dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.bill.details

import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.BillDetailsResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class BillDetailsViewModel(private val repository: BillDetailsRepository) : BaseViewModel() {

    var recordData = MutableLiveData<BillDetailsResponse>()
    var dataFail = MutableLiveData<ApiException>()

    fun selBillDetailDoctor(
        receiptId: String
    ) {
        launch(
            block = {

                recordData.value = if (UserInfoManager.isDoctor) {
                    repository.selBillDetailDoctor(
                        receiptId
                    )
                } else {
                    repository.selBillDetailUser(
                        receiptId
                    )
                }
            },
            error = {
                dataFail.value = it
            }
        )
    }

}
