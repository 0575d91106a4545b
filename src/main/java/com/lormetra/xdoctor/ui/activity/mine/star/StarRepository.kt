/*
 * Fetches one page of starred items. withContext moves the Retrofit selMyStarRating call onto the
 * IO dispatcher, and BaseRepository's await suspends until the response is parsed into a
 * StarPageResponse.
 */
package com.lormetra.xdoctor.ui.activity.mine.star

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.StarItemBean
import com.lormetra.xdoctor.bean.response.StarPageResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StarRepository: BaseRepository() {
	suspend fun loadMyStarRating(param : Map<String,String>) : StarPageResponse<List<StarItemBean>>{
		return withContext(Dispatchers.IO){
			await(RetrofitManager.create(Apis::class.java).selMyStarRating(param))
		}
	}
}
