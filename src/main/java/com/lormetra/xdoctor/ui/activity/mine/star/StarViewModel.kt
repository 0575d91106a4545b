/*
 * Loads the signed-in user's starred items and publishes them for observers. A successful page
 * goes to starData, and a failure arrives as an ApiException in launch's second lambda and goes to
 * dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.star

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.StarItemBean
import com.lormetra.xdoctor.bean.response.StarPageResponse
import com.lormetra.xdoctor.constant.UserInfoManager

class StarViewModel(private val repository: StarRepository) : BaseViewModel() {
	var starData = MutableLiveData<StarPageResponse<List<StarItemBean>>>()
	var dataFail = MutableLiveData<ApiException>()

	fun loadMyStar(offset: Int = 1, type: Int = 1) {
		launch({
			val params: ArrayMap<String, String> = ArrayMap()
			params["userId"] = UserInfoManager.getInstance().user_id
			params["offset"] = offset.toString()
			// The page size is fixed at 10. With the default arguments the request carries offset
			// 1, limit 10 and type 1, along with the current user_id.
			params["limit"] = "10"
			params["type"] = type.toString()

			starData.value = repository.loadMyStarRating(params)
		}, {
			dataFail.value = it
		})
	}
}
