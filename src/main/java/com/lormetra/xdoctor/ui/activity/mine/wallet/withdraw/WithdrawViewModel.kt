/*
 * Validates a withdrawal form and then submits it, reporting results through LiveData.
 * applyWithdraw stops at the first failed check with a toast, so nothing is sent unless every
 * check passes. If all pass, it fetches the user's info inside launch, builds a parameter map and
 * calls the repository; the withdraw LiveData then gets true, or false on error. getBalance fills
 * userData, and both methods post errors to the shared failData.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw

import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.MyInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import com.lormetra.xdoctor.utils.Toast
import java.math.BigDecimal

/**
 * 描述：提现ViewModel
 */
class WithdrawViewModel(private val repository: WithdrawRepository) : BaseViewModel() {
    var failData = MutableLiveData<ApiException>()
    var withdraw = MutableLiveData<Boolean>()
    var userData = MutableLiveData<MyInfoBean>()
    /**
     * Checks run in order: amount must be non-empty and numeric, balance must be numeric, then
     * amount must fall within the range checked below. Type "1" also requires bankNumber, openBank
     * and bankAccount, and type "2" requires zfbAccount and zfbName. Any other type skips the
     * account checks.
     */
    fun applyWithdraw(balance:String,amount:String,type:String,bankNumber:String,openBank:String,zfbAccount:String,zfbName:String,bankAccount:String,remark:String) {
        if(TextUtils.isEmpty(amount)){
            Toast.showShort("请输入提现金额")
            return
        }
        if(amount.toBigDecimalOrNull()==null){
            Toast.showShort("请输入正确的提现金额")
            return
        }
        if(balance.toBigDecimalOrNull()==null){
            Toast.showShort("余额获取失败，请稍后重试")
            return
        }
        // compareTo gives -1 only when amount is below 1, so "0.50" is rejected and "1" passes.
        if(BigDecimal(amount).compareTo(BigDecimal(1))==-1){
            Toast.showShort("提现金额不小于1元")
            return
        }
        // compareTo gives 1 only when amount exceeds balance, so withdrawing the exact balance is
        // allowed.
        if(BigDecimal(amount).compareTo(BigDecimal(balance))==1){
            Toast.showShort("提现金额不能大于余额")
            return
        }
        when(type){
            "1"->{
                if(TextUtils.isEmpty(bankNumber)){
                    Toast.showShort("请输入提现账号")
                    return
                }
                if(TextUtils.isEmpty(openBank)){
                    Toast.showShort("请输入提现开户行")
                    return
                }
                if(TextUtils.isEmpty(bankAccount)){
                    Toast.showShort("请输入银行账户姓名")
                    return
                }
            }
            "2"->{
                if(TextUtils.isEmpty(zfbAccount)){
                    Toast.showShort("请输入支付宝账号")
                    return
                }
                if(TextUtils.isEmpty(zfbName)){
                    Toast.showShort("请输入姓名")
                    return
                }
            }

        }
        launch({
            // The user info is fetched first because its nickName and phone go into the request.
            var info = repository.getUserInfo(UserInfoManager.getInstance().user_id)
            var params= ArrayMap<String, Any>()
            params["userName"]=info.nickName
            params["userPhone"]=info.phone
            params["type"]=type
            when(type){
                "1"->{
                    params["bankNumber"]=bankNumber
                    params["openBank"]=openBank
                    params["bankAccount"]=bankAccount
                }
                "2"->{
                    params["zfbAccount"]=zfbAccount
                    params["zfbName"]=zfbName
                }
            }
            // The remark is sent only when it is non-empty.
            if(!TextUtils.isEmpty(remark)){
                params["remork"]=remark
            }
            params["amount"]=amount
            params["proceduresAmount"]=countProduce(amount)
            params["totalAmount"]=countTotal(amount)
            params["userId"]= UserInfoManager.getInstance().user_id
            params["userType"]=if (UserInfoManager.isDoctor) UserType.DOCTOR.typeStr else UserType.USER.typeStr
            repository.applyWithdraw(params)
            // Set only after applyWithdraw returns without throwing.
            withdraw.value = true
        }, {
            failData.value = it
            withdraw.value = false
        })
    }

    /**
     * Fee is amount times 0.006, truncated to two decimals: "100" gives "0.60", while "1" gives
     * "0.00".
     */
    private fun countProduce(amount:String):String{
        return BigDecimal(amount).multiply(BigDecimal(0.006)).setScale(2,BigDecimal.ROUND_DOWN).toString()
    }

    /**
     * Recomputes the same truncated fee and subtracts it from amount, so "100" gives "99.40" and
     * "1" gives "1.00".
     */
    private fun countTotal(amount: String):String{
        return BigDecimal(amount).multiply(BigDecimal(0.006)).setScale(2,BigDecimal.ROUND_DOWN)
            .run {
            BigDecimal(amount).subtract(this).setScale(2,BigDecimal.ROUND_DOWN).toString()
        }
    }

    fun getBalance(){
        launch({
            // Errors here go to the same failData as withdrawal failures.
            userData.value=repository.getUserPage(UserInfoManager.getInstance().user_id)
        },{
            failData.value=it
        })
    }
}
