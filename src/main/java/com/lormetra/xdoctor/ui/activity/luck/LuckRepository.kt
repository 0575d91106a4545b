/*
 * Each call builds the Apis service through RetrofitManager, switches to Dispatchers.IO and waits
 * for the response through BaseRepository.await. selLuckDraw returns the prize and winner data,
 * and addLuckRecord returns the draw result. The parameter maps are sent unchanged.
 */
package com.lormetra.xdoctor.ui.activity.luck

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.LuckBean
import com.lormetra.xdoctor.bean.response.LuckResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LuckRepository : BaseRepository() {

    suspend fun selLuckDraw(param: Map<String, String>): LuckBean = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).selLuckDraw(param))
    }

    suspend fun addLuckRecord(param: Map<String, String>): LuckResultBean = withContext(Dispatchers.IO) {
        await(RetrofitManager.create(Apis::class.java).addLuckRecord(param))
    }
}
