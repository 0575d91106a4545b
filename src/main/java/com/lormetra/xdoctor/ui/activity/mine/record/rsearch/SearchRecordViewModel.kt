/*
 * Builds parameter maps for record searches and publishes the results through LiveData for the UI
 * to observe. loadRecords adds the current user id, an optional query type, a time range for type
 * "4" only, and a fixed page size at the given offset, then fetches doctor or patient records
 * according to the user's role. Results go to searchData, and failures reported by the inherited
 * launch go to dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rsearch

import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.RecordItemBean
import com.lormetra.xdoctor.bean.response.RecordItemItemBean
import com.lormetra.xdoctor.bean.response.RecordPageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class SearchRecordViewModel(private val repository: SearchRecordRepository) : BaseViewModel() {

    var searchData =
        MutableLiveData<RecordPageResponse<RecordItemBean<RecordItemItemBean>>>()
    var dataFail = MutableLiveData<ApiException>()

    fun loadReceivablesRecord(query: Int, startTime: String, stopTime: String) {
        launch(
            {
                val arrayMap = ArrayMap<String, String>()

                val userId = UserInfoManager.getInstance().user_id
                arrayMap["userId"] = userId
                arrayMap["query"] = query.toString()
                // Only query type 4 carries a time range, and both times are added even when they
                // are empty strings.
                if (query == 4) {
                    arrayMap["beginTime"] = startTime
                    arrayMap["endTime"] = stopTime
                }
            },
            {
                // The error handler receives an ApiException and posts it to dataFail, the same
                // LiveData that loadRecords uses.
                dataFail.value = it
            })
    }

    fun loadRecords(offset: Int, query: String?, beginTime: String?, endTime: String?) {
        launch(
            {
                val arrayMap = ArrayMap<String, String>()
                val userId = UserInfoManager.getInstance().user_id
                arrayMap["userId"] = userId
                // A null or empty query is left out of the map instead of being sent as an empty
                // value, so the !! below cannot throw.
                if (!TextUtils.isEmpty(query)) {
                    arrayMap["query"] = query!!
                }
                // The time range is only sent for query type "4"
                if (query == "4") {
                    if (!TextUtils.isEmpty(beginTime)) {
                        arrayMap["beginTime"] = beginTime!!
                    }
                    if (!TextUtils.isEmpty(endTime)) {
                        arrayMap["endTime"] = endTime!!
                    }
                }
                // The page size is fixed at ten, and callers page through results by changing
                // offset.
                arrayMap["limit"] = "10"
                arrayMap["offset"] = offset.toString()

                // Both branches produce the same response type, so searchData observers do not
                // need to know which endpoint was used.
                if (UserInfoManager.isDoctor) {
                    searchData.value = repository.loadRecordsDoctor(arrayMap)
                } else {
                    searchData.value = repository.loadRecordsPatient(arrayMap)
                }
            },
            {
                dataFail.value = it
            })
    }
}
