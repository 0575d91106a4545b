/*
 * Fetches one user's cashback records. The call runs inside withContext(Dispatchers.IO), so a
 * caller on the main thread is not blocked while it waits.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet.red

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.RedRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 页面名称:红包返现列表的数据
 */
class RedPackageRepository : BaseRepository() {
    /**
     * 获取用户流水
     */
    suspend fun selUserAllCashback(userId: String): RedRes = withContext(Dispatchers.IO) {
        val service = RetrofitManager.create(Apis::class.java)
        // The result, or any exception, comes from the inherited await.
        await(service.selUserAllCashback(userId))
    }
}
