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
            if (result.payStatus == "4"){
                val map3 = ArrayMap<String, Any?>()
                map3["type"] = "1"
                map3["doctorName"] = doctorName
                map3["userName"] = userName
                map3["userId"] = userId
                map3["doctorId"] = UserInfoManager.getInstance().user_id
                map3["pushData"] = ""
                repository.sendRYMessage(map3)
            }
        }, {
            failData.value = it
        })
    }

    /**
     * 获取当前融云登录用户信息
     */
    fun getCurrentUserInfo() {
        launch({
            userData.value =
                repository.getUserPage(RongYunUtils.getCurrentUserId())
        }, {
            failData.value = it
        })
    }
}
