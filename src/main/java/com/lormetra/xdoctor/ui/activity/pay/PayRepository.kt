/*
 * Holds the server calls behind the payment screen: a red-packet lookup, the balance, Alipay and
 * WeChat order creation, red-packet use and a balance-detail record. Every method switches to
 * Dispatchers.IO, builds Apis through RetrofitManager and waits with BaseRepository.await. Request
 * maps are forwarded without change, and their values may be null.
 */
package com.lormetra.xdoctor.ui.activity.pay

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.MyInfoBean
import com.lormetra.xdoctor.bean.response.OrderPayBean
import com.lormetra.xdoctor.bean.response.SRedRes
import com.lormetra.xdoctor.bean.response.WxOrderPayBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayRepository : BaseRepository() {

    //查询用户在该医生处的红包
    suspend fun searchRedPackage(userId: String, doctorId: String): SRedRes = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).searchRedPackage(userId, doctorId))
    }

    //获取余额
    suspend fun getBalance(userId: String): MyInfoBean = withContext(Dispatchers.IO) {
        // The user type is decided when the call runs: a doctor login sends DOCTOR.typeStr and any
        // other login sends USER.typeStr, with the same userId.
        await(RetrofitManager.create(Apis::class.java).selMyMainInfo(
            userId, if (UserInfoManager.isDoctor) UserType.DOCTOR.typeStr else UserType.USER.typeStr
        ))
    }

    //支付宝下单
    suspend fun createOrder(map: Map<String, Any?>): OrderPayBean = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).createOrder(map))
    }

    //微信下单
    suspend fun wxCreateOrder(map: Map<String, Any?>): WxOrderPayBean = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).wxCreateOrder(map))
    }

    //使用红包
    suspend fun useCrashRedPackage(map: Map<String, Any?>) = withContext(Dispatchers.IO) {
        // No return type is declared, so the result type is whatever await yields for
        // useCashbackRecord.
        await(RetrofitManager.create(Apis::class.java).useCashbackRecord(map))
    }

    //添加用户余额明细
    suspend fun insertUserBalanceDetail(map: Map<String, Any?>) = withContext(Dispatchers.IO) {
        // As above, the return type is inferred from await on the insertUserBalanceDetail call.
        await(RetrofitManager.create(Apis::class.java).insertUserBalanceDetail(map))
    }
}
