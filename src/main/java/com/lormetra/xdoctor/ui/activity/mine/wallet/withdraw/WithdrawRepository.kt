/*
 * Network layer for the withdraw screen. Each suspend function builds the Apis service from
 * RetrofitManager and awaits its call on Dispatchers.IO, so callers can invoke them from the main
 * thread.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.MyInfoBean
import com.lormetra.xdoctor.bean.response.UserInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WithdrawRepository : BaseRepository() {
    /**
     * 申请提现
     */
    suspend fun applyWithdraw(param: Map<String, Any?>): Any? {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).applyWithdraw(param))
        }
    }

    suspend fun getUserInfo(userId: String): UserInfoBean {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selMyInfo(userId))
        }
    }

    suspend fun getUserPage(userId: String): MyInfoBean {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selMyMainInfo(
                userId, if (UserInfoManager.isDoctor) UserType.DOCTOR.getTypeStr() else UserType.USER.getTypeStr())
            )
        }
    }
}
