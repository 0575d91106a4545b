/*
 * Runs ChatRepository calls through BaseViewModel's launch, whose second block receives an
 * ApiException, and publishes the results as LiveData for the chat screen. Sending builds a type
 * "2" message map whose doctorId comes from UserInfoManager. Claiming calls doctorReceiveMoney
 * first and sends a type "1" message only when payStatus is "4". Every error block posts its
 * exception to failData.
 */
package com.lormetra.xdoctor.ui.activity.chat

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.MyInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.rongyun.RongYunUtils

class ChatViewModel(private val repository: ChatRepository) : BaseViewModel() {
    var failData = MutableLiveData<ApiException>()

    var userData = MutableLiveData<MyInfoBean>()
    /**
     * Set to true after the send request returns, and to false when it fails; the claim flow never
     * sets it.
     */
    var sendHintData = MutableLiveData<Boolean>()

    /**
     * 发送融云消息
     */
    fun sendRYMessage(userId: String?, doctorName: String?, userName: String?) {
        launch({
            val map = ArrayMap<String, Any?>()
            map["type"] = "2"
            map["doctorName"] = doctorName
            map["userName"] = userName
            map["userId"] = userId
            map["doctorId"] = UserInfoManager.getInstance().user_id
            map["pushData"] = ""
            repository.sendRYMessage(map)
            sendHintData.value = true
        }, {
            failData.value = it
            sendHintData.value = false
        })
    }

    /**
     * 医生领取
     */
    fun receiveRYMessage(orderId: String, userId: String?, doctorName: String?, userName: String?) {
        launch({
            val map = ArrayMap<String, Any?>()
            map["orderId"] = orderId
            map["doctorId"] = UserInfoManager.getInstance().user_id
            val  result = repository.doctorReceiveMoney(map)
            // For any status other than "4" no message is sent and no LiveData is updated.
            if (result.payStatus == "4"){
                val messageMap = ArrayMap<String, Any?>()
                messageMap["type"] = "1"
                messageMap["doctorName"] = doctorName
                messageMap["userName"] = userName
                messageMap["userId"] = userId
                messageMap["doctorId"] = UserInfoManager.getInstance().user_id
                messageMap["pushData"] = ""
                repository.sendRYMessage(messageMap)
            }
        }, {
            // This block also catches a failure of the follow-up send after a successful claim.
            failData.value = it
        })
    }

    /**
     * 获取当前融云登录用户信息
     */
    fun getCurrentUserInfo() {
        launch({
            // The user ID is read from RongYunUtils each time this method is called.
            userData.value =
                repository.getUserPage(RongYunUtils.getCurrentUserId())
        }, {
            failData.value = it
        })
    }
}
