/*
 * Loads one page of the current user's messages and marks a single message read, running each
 * repository call through launch and publishing the outcome to LiveData. Both operations send
 * failures to the same dataFail.
 */
package com.lormetra.xdoctor.ui.fragment.message.messagelist

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.MessageItemBean
import com.lormetra.xdoctor.bean.response.MessagePageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class MessageListViewModel(private val repository: MessageListRepository) : BaseViewModel() {

    var messageData = MutableLiveData<MessagePageResponse<List<MessageItemBean>>>()
    var readData = MutableLiveData<Boolean>()
    var dataFail = MutableLiveData<ApiException>()

    /**
     * Pages hold a fixed 10 items and offset defaults to 1. For example, loadMessage(type = 2)
     * sends type "2", offset "1" and limit "10".
     */
    fun loadMessage(offset: Int = 1, type: Int) {
        launch(
            {
                val queryMap = ArrayMap<String, String>()
                queryMap["userId"] = UserInfoManager.getInstance().getUser_id()
                queryMap["type"] = type.toString()
                queryMap["offset"] = offset.toString()
                queryMap["limit"] = "10"
                messageData.value = repository.loadMessage(queryMap)
            },
            {
                dataFail.value = it
            }
        )

    }

    fun updateIsRead(id: String) {
        launch(
            {
                val queryMap = ArrayMap<String, String>()
                queryMap["id"] = id
                queryMap["isRead"] = "1"
                repository.updateIsRead(queryMap)
                // Set only after updateIsRead returns without reaching the failure block.
                readData.value = true
            },
            {
                dataFail.value = it
                // On failure, observers get both the exception and false.
                readData.value = false
            }
        )
    }
}
