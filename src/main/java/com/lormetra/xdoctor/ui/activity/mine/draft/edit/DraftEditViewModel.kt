/*
 * Exposes draft listing, deletion and detail lookup to the UI as LiveData. Each method runs one
 * repository call through the inherited launch, writing the result to its own LiveData or the
 * error to the shared dataFail, so dataFail alone does not show which call failed.
 */
package com.lormetra.xdoctor.ui.activity.mine.draft.edit

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.DraftEditBean
import com.lormetra.xdoctor.bean.response.DraftListBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType

class DraftEditViewModel(private val repository: DraftEditRepository) : BaseViewModel() {

    var dataFail = MutableLiveData<ApiException>()
    var draftData = MutableLiveData<DraftListBean>()
    var removeData = MutableLiveData<Boolean>()
    var editData = MutableLiveData<DraftEditBean>()

    fun loadDraft() {
        launch(
            { draftData.value = repository.loadDraft(UserInfoManager.getInstance().user_id) },
            { e -> dataFail.value = e })
    }

    fun deleteDraft(articleId: String) {
        launch({
            repository.removeDraft(articleId)
            // Set only after removeDraft returns; its result is not inspected.
            removeData.value = true
        }, { e ->
            dataFail.value = e
            // On failure, observers of removeData still get an outcome.
            removeData.value = false
        })
    }

    fun loadDraftInfo(articleId: String?) {
        launch(
            {
                val map = ArrayMap<String, String?>()
                map["articleId"] = articleId
                map["userId"] = UserInfoManager.getInstance().user_id
                // Doctors send DOCTOR's typeStr; all other users send USER's.
                map["userType"] = if (UserInfoManager.isDoctor) UserType.DOCTOR.typeStr else UserType.USER.typeStr
                editData.value = repository.loadDraftInfo(map)
            },
            { e -> dataFail.value = e })
    }

}
