/*
 * Holds the draft list screen's state. loadDraft fetches the current user's drafts into draftData,
 * deleteDraft removes one by article id, and any ApiException goes to dataFail.
 */
package com.lormetra.xdoctor.ui.activity.mine.draft

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.DraftListBean
import com.lormetra.xdoctor.constant.UserInfoManager

class DraftViewModel(private val repository: DraftRepository) : BaseViewModel() {

    var dataFail = MutableLiveData<ApiException>()
    var removeData = MutableLiveData<Boolean>()
    private val draftData = MutableLiveData<DraftListBean>()

    fun getDraftData(): LiveData<DraftListBean> = draftData

    fun loadDraft() {
        launch(
            { draftData.value = repository.loadDraft(UserInfoManager.getInstance().user_id) },
            { e -> dataFail.value = e })
    }

    fun deleteDraft(articleId: String) {
        launch({
            repository.removeDraft(articleId)
            // Set only after removeDraft returns. On failure removeData gets false as well as the
            // error, so an observer of removeData sees both outcomes.
            removeData.value = true
        }, { e ->
            dataFail.value = e
            removeData.value = false
        })
    }
}
