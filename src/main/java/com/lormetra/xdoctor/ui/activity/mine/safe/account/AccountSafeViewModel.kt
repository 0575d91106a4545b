/*
 * Handles the account-security screen's phone steps: loading the user, sending codes, verifying
 * the current phone and binding a new one. Each public method checks its input first, and on bad
 * input shows a toast and stops before any request. Otherwise it calls the repository through
 * launch. Each action reports on its own Boolean LiveData, true on success and false on failure,
 * and every failure also posts its ApiException to the shared failData. The user id sent with
 * requests is read from UserInfoManager at call time.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.account

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.UserInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.RegexUtils

class AccountSafeViewModel(private val repository: AccountSafeRepository) :
    BaseViewModel() {

    /**
     * Shared by all actions, so an observer can tell which call failed only from the false on that
     * action's own flag.
     */
    var failData = MutableLiveData<ApiException>()
    var userData = MutableLiveData<UserInfoBean>()
    /**
     * Set by sendCodeDoctor, while newCodeData below is set by sendCodeBinding.
     */
    var codeData = MutableLiveData<Boolean>()
    var newCodeData = MutableLiveData<Boolean>()
    var bindData = MutableLiveData<Boolean>()
    var testData = MutableLiveData<Boolean>()

    /**
     * 查询用户信息
     */
    fun getUserInfo() {
        launch(
            {
                userData.value = repository.getUserInfo(UserInfoManager.getInstance().user_id)
            }, {
                failData.value = it
            }
        )
    }

    /**
     * 发送验证码（医生或测试用户）
     */
    fun sendCodeDoctor(phone: String) {
        // Bad numbers never reach launch, so codeData is not set at all and observers get no
        // false.
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
            return
        }
        launch(
            {
                // The role is read when the request runs, and it picks the doctor or the test-user
                // endpoint.
                if (UserInfoManager.isDoctor) {
                    repository.sendCodeDoctor(phone)
                } else {
                    repository.sendCodeTestUser(phone)
                }
                // Set only after the send call returns without throwing.
                codeData.value = true
            }, {
                codeData.value = false
                failData.value = it
            }
        )
    }

    /**
     * 发送绑定手机号验证码
     */
    fun sendCodeBinding(phone: String) {
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
            return
        }
        launch(
            {
                repository.sendCodeBinding(phone)
                newCodeData.value = true
            }, {
                newCodeData.value = false
                failData.value = it
            }
        )
    }

    /**
     * 绑定手机号码
     */
    fun binding(phone: String, code: String) {
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
            return
        }
        if (code.isEmpty()) {
            Toast.showShort("请输入验证码")
            return
        }
        // comBinding does no checks itself, so this is the path that validates phone and code
        // first.
        comBinding(phone, code)
    }

    /**
     * 绑定手机号码
     */
    private fun comBinding(phone: String, code: String) {
        launch(
            {
                // The repository gets the fields under the keys phone, code and userId.
                val map = ArrayMap<String, String>()
                map["phone"] = phone
                map["code"] = code
                map["userId"] = UserInfoManager.getInstance().user_id
                repository.binding(map)
                bindData.value = true
            }, {
                bindData.value = false
                failData.value = it
            }
        )
    }

    /**
     * 验证用户手机号
     */
    fun userTestPhone(phone: String, code: String) {
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
            return
        }
        if (code.isEmpty()) {
            Toast.showShort("请输入验证码")
            return
        }
        // Same request map as comBinding, but the result goes to testData.
        launch(
            {
                val map = ArrayMap<String, String>()
                map["phone"] = phone
                map["code"] = code
                map["userId"] = UserInfoManager.getInstance().user_id
                repository.userTestPhone(map)
                testData.value = true
            }, {
                testData.value = false
                failData.value = it
            }
        )
    }


}
