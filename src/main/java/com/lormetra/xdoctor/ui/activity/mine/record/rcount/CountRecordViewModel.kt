/*
 * Builds a receivables-statistics query from the current user and a time range, passes it to
 * CountRecordRepository, and publishes the result in countData or the ApiException in dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rcount

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.CountResponse
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType

class CountRecordViewModel(private val repository: CountRecordRepository) : BaseViewModel() {

    //获取流水统计数据
    var countData = MutableLiveData<CountResponse>()

    //获取失败
    var dataFail = MutableLiveData<ApiException>()

    /**
     * 获取流水统计数据
     */
    fun loadRecordsCount(
        beginTime: String,
        endTime: String
    ) {
        launch({
            val param = ArrayMap<String, String>()
            param["userId"] = UserInfoManager.getInstance().user_id
            // Doctors are sent as UserType.DOCTOR; every other user falls back to UserType.USER.
            val userType = if (UserInfoManager.isDoctor) UserType.DOCTOR else UserType.USER
            param["userType"] = userType.typeStr
            // Only trailing whitespace is removed, so "abc  " becomes "abc" while leading spaces
            // stay.
            param["begin"] = beginTime.trimEnd()
            param["end"] = endTime.trimEnd()

            // A null response from the repository is stored as null, so observers must handle it.
            countData.value = repository.loadRecordsCount(param)
        }, {
            // it is the ApiException handed to launch's failure lambda.
            dataFail.value = it
        })
    }

}
