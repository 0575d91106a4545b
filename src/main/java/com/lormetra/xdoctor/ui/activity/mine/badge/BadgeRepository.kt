/*
 * Fetches the badge list for a given user id by calling Apis.selAllBadge and passing the call to
 * the inherited await. The work runs on Dispatchers.IO, so callers can suspend on it from the main
 * thread.
 */
package com.lormetra.xdoctor.ui.activity.mine.badge

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.BadgeListBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BadgeRepository : BaseRepository() {
    suspend fun loadBadge(userId: String): BadgeListBean {
        return withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selAllBadge(userId))
        }
    }
}
