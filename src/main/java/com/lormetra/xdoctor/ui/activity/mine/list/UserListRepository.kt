/*
 * Runs the follow-list, follow and cancel-follow requests for UserListViewModel. Each suspend
 * method switches to Dispatchers.IO, builds an Apis service through RetrofitManager and passes the
 * caller's parameter map unchanged. It then returns whatever the base class await yields for that
 * call.
 */
package com.lormetra.xdoctor.ui.activity.mine.list

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.FollowItemBean
import com.lormetra.xdoctor.bean.response.FollowPageResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 数据仓库
 */
class UserListRepository : BaseRepository() {
    suspend fun loadUserFollow(map: ArrayMap<String, String>): FollowPageResponse<List<FollowItemBean>> {
        return withContext(Dispatchers.IO){
            await(RetrofitManager.create(Apis::class.java).selUserFollow(map))
        }
    }

    suspend fun follow(map: ArrayMap<String, String>): Any? {
        return withContext(Dispatchers.IO){
            await(RetrofitManager.create(Apis::class.java).insertUserFollow(map))
        }
    }

    suspend fun cancelFollow(map: ArrayMap<String, String>): Any? {
        return withContext(Dispatchers.IO){
            await(RetrofitManager.create(Apis::class.java).cancelUserFollow(map))
        }
    }
}
