/*
 * Turns the four cashback inputs into a request map and runs it through the repository inside
 * BaseViewModel's launch. The outcome reaches observers only through LiveData: result reports
 * success or failure, and failData carries the error.
 */
package com.lormetra.xdoctor.ui.activity.receive.result

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException

class PayResultViewModel(private val repository: PayResultRepository) : BaseViewModel() {
    var failData = MutableLiveData<ApiException>()
    var result = MutableLiveData<Boolean>()

    fun insertRedPackage(
        amount: String,
        cashbackOrderId: String,
        doctorId: String,
        patientId: String
    ) {
        // result becomes true only after the suspend call returns without error. The second lambda
        // receives the ApiException, stores it in failData and then sets result to false.
        launch({
            // amount is passed on as the raw decimal string, for example "5.00", with no number
            // conversion.
            val param = ArrayMap<String, String>().apply {
                this["amount"] = amount
                this["cashbackOrderId"] = cashbackOrderId
                this["doctorId"] = doctorId
                this["patientId"] = patientId
            }
            repository.insertRedPackage(param)
            result.value = true
        }, {
            failData.value = it
            result.value = false
        })
    }

}
