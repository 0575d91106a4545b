/*
 * Loads one page of bills for the logged-in user and posts it to billData, or posts the error to
 * dataFail. The role is checked at call time. For example, loadBill(1, 2) for a doctor calls
 * selDoctorBill with type=1, offset=2 and limit=10.
 */
package com.lormetra.xdoctor.ui.fragment.bill

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.BillItem
import com.lormetra.xdoctor.bean.response.BillItemBean
import com.lormetra.xdoctor.bean.response.BillPageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class BillViewModel(private val repository: BillRepository) : BaseViewModel() {

    var billData = MutableLiveData<BillPageResponse<List<BillItemBean<BillItem>>>>()
    var dataFail = MutableLiveData<ApiException>()

    /**
     * @param type 账单类型(tab的位置)
     */
    fun loadBill(type: Int, offset: Int) {
        launch({
            val map = ArrayMap<String, String>()
            // user_id and isDoctor are read inside the coroutine, so a role change before the call
            // takes effect for that request.
            map["userId"] = UserInfoManager.getInstance().user_id
            map["type"] = type.toString()
            map["offset"] = offset.toString()
            map["limit"] = "10"
            // Both endpoints receive the same four keys; only the doctor flag decides which one is
            // used.
            billData.value = if (UserInfoManager.isDoctor) {
                repository.loadDoctorBill(map)
            } else {
                repository.loadPatientBill(map)
            }
        }, {
            dataFail.value = it
        })
    }
}
