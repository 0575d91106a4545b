/*
 * Fetches the three fixed text pages HtmlActivity can show, each as a TextBean. Every method
 * switches to the IO dispatcher, builds the Apis service through RetrofitManager, and hands the
 * call to BaseRepository's await. Callers can therefore suspend without blocking the main thread.
 */
package com.lormetra.xdoctor.ui.activity.web

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.TextBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HtmlRepository : BaseRepository() {

    /**
     * 查询用户端 会员协议
     */
    suspend fun selUserAgreement(): TextBean {
        // withContext returns the block's result, so whatever await yields becomes this method's
        // return value.
        return withContext(Dispatchers.IO) {
            await(
                RetrofitManager.create(Apis::class.java)
                    .selUserAgreement()
            )
        }
    }

    /**
     * 查询app介绍
     */
    suspend fun selIntroduce(): TextBean {
        return withContext(Dispatchers.IO) {
            await(
                RetrofitManager.create(Apis::class.java)
                    .selIntroduce()
            )
        }
    }

    /**
     * 查询隐私政策
     */
    suspend fun selUserAndPrivacy(): TextBean {
        return withContext(Dispatchers.IO) {
            await(
                RetrofitManager.create(Apis::class.java)
                    .selUserAndPrivacy()
            )
        }
    }


}
