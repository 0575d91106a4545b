/*
 * Loads doctor specialties and saves a doctor's chosen specialty through SelectRepository, each
 * call inside launch with a success block and a failure block. Results reach the UI only through
 * LiveData: specialtyData for the list, infoData for the update outcome, and dataFail for any
 * ApiException from either call.
 */
package com.lormetra.xdoctor.ui.activity.login.select

import androidx.collection.arrayMapOf
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.SpecialtyBean
import com.lormetra.xdoctor.constant.UserType

/**
 * 注册选择方向
 */
class SelectViewModel(private val repository: SelectRepository) : BaseViewModel() {
    var infoData = MutableLiveData<Boolean>()
    var dataFail = MutableLiveData<ApiException>()
    var specialtyData = MutableLiveData<SpecialtyBean>()

    fun updateDoctor(id: String,speciality: String) {
        launch({
            val map = arrayMapOf("id" to id, "userType" to UserType.DOCTOR.typeStr)
            // An empty speciality leaves the key out of the map, so only id and userType are sent.
            if (speciality.isNotEmpty()) {
                map["speciality"] = speciality
            }
            repository.updateDoctor(map)
            infoData.value=true
        }, {
            infoData.value=false
            dataFail.value = it
        })
    }

    fun getDoctorSpecialty() {
        launch({
            specialtyData.value = repository.getDoctorSpecialty()
        }, {
            dataFail.value = it
        })
    }


}
