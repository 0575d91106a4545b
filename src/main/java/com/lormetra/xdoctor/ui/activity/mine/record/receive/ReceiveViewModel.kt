/*
 * Loads one page of the account book for the current user into receiveData, picking the doctor or
 * patient endpoint by role. Errors go to dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.receive

import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.ReceiveBillPageBean
import com.lormetra.xdoctor.bean.response.RecordBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.Toast

class ReceiveViewModel(private val repository: ReceiveRepository) : BaseViewModel() {

    private val receiveData = MutableLiveData<ReceiveBillPageBean<RecordBean>>()
    var dataFail = MutableLiveData<ApiException>()

    fun getReceiveData(): LiveData<ReceiveBillPageBean<RecordBean>> = receiveData

    fun selAccountBook(offset: Int) {
        launch({
            val map = ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
            map["offset"] = offset.toString()
            // Page size is fixed at 10. offset is passed through unchanged, so the caller decides
            // what paging value it means.
            map["limit"] = "10"
            receiveData.value = if (UserInfoManager.isDoctor) {
                repository.loadAccountBookDoctor(map)
            } else {
                repository.loadAccountBookPatient(map)
            }
        }, {
            dataFail.value = it
            // Failures are already toasted here, so observers of dataFail need not show the
            // message again.
            Toast.showShort(it.msg)
        })
    }
}
