/*
 * Backs the "my shares" screen by building request maps from the logged-in user and passing them
 * to ShareRepository through BaseViewModel.launch. Each operation publishes its outcome on its own
 * LiveData, while every failure goes to the shared dataFail. Observers tell results apart by which
 * LiveData fires: shareData carries a page of articles, delete carries a list position and
 * isSuccess carries the luck-draw outcome.
 */
package com.lormetra.xdoctor.ui.activity.mine.share

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.PageResponse
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType

class ShareViewModel(
    private val repository: ShareRepository
):BaseViewModel() {
    var dataFail = MutableLiveData<ApiException>()
    var shareData = MutableLiveData<PageResponse<MutableList<ArticleItemBean>>>()
    var delete = MutableLiveData<Int>()
    var isSuccess = MutableLiveData<Boolean>()

    /**
     * Page size is fixed at 10 and offset defaults to 1, so loadMyShare(3) sends offset "3" and
     * limit "10"; userType is taken from UserInfoManager.isDoctor.
     */
    fun loadMyShare(offset: Int=1) {
        launch(
            block = {
                val map = ArrayMap<String, String>()
                map.put("userId", UserInfoManager.getInstance().user_id)
                val userType =
                    if (UserInfoManager.isDoctor)
                        UserType.DOCTOR.getTypeStr()
                    else
                        UserType.USER.getTypeStr()
                map.put("userType", userType)
                map.put("offset", offset.toString())
                map.put("limit","10")
                shareData.value = repository.loadMyShare(map)
            },
            error = {
                dataFail.value = it
            }
        )
    }

    /**
     * Position is never sent to the server; it is posted to delete only after the call returns
     * without error, handing back the same index the caller passed in.
     */
    fun deleteArticle(position: Int, id: String) {
        launch(
            block = {
                val map = ArrayMap<String, String>()
                map.put("id", id)
                repository.deleteArticle(map)
                delete.value = position
            },
            error = {
                dataFail.value = it
            }

        )
    }

    fun loadLuck() {
        launch(
            block = {
                val map = ArrayMap<String, String>()
                map.put("userId", UserInfoManager.getInstance().user_id)
                repository.selLuckDraw(map)
                isSuccess.value = true
            },
            error = {
                dataFail.value = it
                isSuccess.value = false
            }

        )
    }
}
