/*
 * Validates forgot-password input and runs the matching repository call for the current role.
 * Outcomes reach the screen through two LiveData fields: hintData carries a status message and
 * updateData carries the reset result.
 */
package com.lormetra.xdoctor.ui.activity.login.forget

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.RegexUtils

class ForgetViewModel(private val repository: ForgetRepository) : BaseViewModel() {

    /**
     * 提示消息
     */
    var hintData = MutableLiveData<String>()

    /**
     * 重置密码
     */
    var updateData = MutableLiveData<Boolean>()

    /**
     * 发送验证码
     */
    fun sendCodeUpdatePassword(phone: String) {
        // An invalid number only shows a toast and returns, so no request is sent.
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
            return
        }
        launch(
            {
                if (UserInfoManager.isDoctor) {
                    repository.sendCodeDoctor(phone)
                } else {
                    repository.sendCodeUser(phone)
                }
                // Reached only if the repository call returned without throwing.
                hintData.value = "发送成功"
            },
            {
                hintData.value = "发送失败"
            }
        )
    }

    /**
     * 重置密码
     */
    fun updatePassword(phone: String, code: String, newPassword: String) {
        // Checks run in order and only the first failing one shows its toast; the request is
        // launched only when all pass.
        if (!RegexUtils.isMobileSimple(phone)) {
            Toast.showShort("请输入正确的手机号")
        } else if (code.isEmpty()) {
            Toast.showShort("请输入验证码")
        } else if (newPassword.isEmpty()) {
            Toast.showShort("请输入密码")
        } else if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,14}$", newPassword)) {
            // The regex allows 6–14 ASCII letters or digits that are not all digits or all
            // letters, so abc123 passes while 123456, abcdef, abc12 and abc_123 fail.
            Toast.showShort("密码为6-14位字母数字组合")
        } else {
            launchUpdatePassword(
                phone = phone,
                code = code,
                newPassword = newPassword
            )
        }
    }

    private fun launchUpdatePassword(phone: String, code: String, newPassword: String) {
        launch(
            {
                // The keys phone, code and newPassword go to the repository unchanged.
                val map: MutableMap<String?, String?> = ArrayMap()
                map["phone"] = phone
                map["code"] = code
                map["newPassword"] = newPassword
                // The role flag is read when the coroutine runs, so it decides between the doctor
                // and user endpoints.
                if (UserInfoManager.isDoctor) {
                    repository.updatePasswordDoctor(map)
                } else {
                    repository.updatePasswordUser(map)
                }
                // On success the flag is set before the hint; the failure lambda sets them in the
                // reverse order.
                updateData.value = true
                hintData.value = "修改成功"
            },
            {
                hintData.value = "修改失败"
                updateData.value = false
            }
        )
    }
}
