/*
 * Runs the password change request: updateLoginPassWord moves to the IO dispatcher, builds the
 * Apis service, sends userUpdateLoginPassword with the given map, and waits for the reply through
 * BaseRepository's await.
 */
package com.lormetra.xdoctor.ui.activity.mine.safe.edit

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditPassWordRepository : BaseRepository() {

    /**
     * param：
     *      “userId”
     *      "oldPassword"
     *      "newPassword"
     */
    suspend fun updateLoginPassWord(param: Map<String, String>): Any = withContext(Dispatchers.IO) {
        return@withContext await(RetrofitManager.create(Apis::class.java).userUpdateLoginPassword(param))
    }
}
