/*
 * Checks a phone number and verification code locally, then asks the repository either to send a
 * binding code or to bind the phone to a user. Bad input only shows a toast and never reaches the
 * repository. Valid input goes through the base class launch, whose block and error lambdas post a
 * result to one of two LiveData fields for the screen to observe.
 */
package com.lormetra.xdoctor.ui.activity.login.binding

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.RegexUtils

class BindingViewModel(private val repository: BindingRepository) : BaseViewModel() {
    /**
     * Holds a status text for a code request: the block sets one string after
     * repository.sendCodeBinding returns, and the error lambda sets another.
     */
    var codeData: MutableLiveData<String> = MutableLiveData()

    /**
     * The launch block sets true after repository.binding returns, and the error lambda sets
     * false.
     */
    var bindData: MutableLiveData<Boolean> = MutableLiveData()

    fun sendCodeBinding(phone: String) {
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
        } else {
            launch(block = {
                repository.sendCodeBinding(phone)
                codeData.value = "发送成功"
            }, error = {
                codeData.value = "发送失败"
            })
        }
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and stops. An empty
     * code with a bad phone therefore shows only the phone message; userId is not checked.
     */
    fun binding(phone: String, code: String, userId: String) {
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
        } else if (code.isEmpty()) {
            Toast.showShort("请输入验证码")
        } else {
            comBinding(phone, code, userId)
        }
    }

    /**
     * Packs the three values into a map keyed phone, code and userId and passes it to
     * repository.binding.
     */
    private fun comBinding(phone: String, code: String, userId: String) {
        launch(block = {
            val map = ArrayMap<String, String>()
            map["phone"] = phone
            map["code"] = code
            map["userId"] = userId
            repository.binding(map)
            bindData.value = true
        }, error = {
            bindData.value = false
        })
    }
}
