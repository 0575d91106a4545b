/*
 * Loads paged consultation records for the logged-in user and exposes them to observers through
 * recordData, with failures going to dataFail. loadRecords builds the request map, which always
 * carries the user id, page size and offset, adds an optional query and a date range only for
 * query "4", and picks the doctor or patient endpoint from UserInfoManager.isDoctor. Each launch
 * call takes a body and an error handler that receives an ApiException.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rrecord

import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.RecordItemBean
import com.lormetra.xdoctor.bean.response.RecordItemItemBean
import com.lormetra.xdoctor.bean.response.RecordPageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class ReceiveRecordViewModel(private val repository: ReceiveRecordRepository) : BaseViewModel() {

    var recordData = MutableLiveData<RecordPageResponse<RecordItemBean<RecordItemItemBean>>>()
    var dataFail = MutableLiveData<ApiException>()

    fun loadReceivablesRecord() {
        launch({
            val map = ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
        }, {
            dataFail.value = it
        })
    }

    fun loadRecords(offset: Int, query: String?, beginTime: String?, endTime: String?) {
        launch({
            val map = ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
            // TextUtils.isEmpty treats null and "" alike, so the !! below runs only on non-null
            // text.
            if (!TextUtils.isEmpty(query)) {
                map["query"] = query!!
            }
            // Date bounds are sent only when query is "4"; any other query ignores beginTime and
            // endTime.
            when (query) {
                "4" -> {
                    if (!TextUtils.isEmpty(beginTime)) {
                        map["beginTime"] = beginTime!!
                    }
                    if (!TextUtils.isEmpty(endTime)) {
                        map["endTime"] = endTime!!
                    }
                }
            }
            // The page size is fixed at 10, and the caller supplies the offset.
            map["limit"] = "10"
            map["offset"] = offset.toString()
            if (UserInfoManager.isDoctor) {
                // The repository moves the request to IO, so this assignment runs back in launch's
                // context once the call resumes.
                recordData.value = repository.loadRecordsDoctor(map)
            } else {
                recordData.value = repository.loadRecordsPatient(map)
            }

        }, {
            dataFail.value = it
        })

    }
}
