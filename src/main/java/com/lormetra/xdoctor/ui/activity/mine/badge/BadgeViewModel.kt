/*
 * Loads the logged-in user's badges through BadgeRepository using BaseViewModel.launch. launch
 * takes one block for success and one for failure. On success the result goes into badgeData,
 * which BadgeActivity observes. On failure the error's msg is shown as a short toast.
 */
package com.lormetra.xdoctor.ui.activity.mine.badge

import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.bean.response.BadgeListBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.Toast

class BadgeViewModel(
        private val repository: BadgeRepository
) : BaseViewModel() {
    var badgeData = MutableLiveData<BadgeListBean>()

    fun loadBadge() {
        launch(
                {
                    // The user id is read each time loadBadge runs, so it reflects whoever is
                    // logged in at that moment.
                    val userId = UserInfoManager.getInstance().user_id
                    badgeData.value = repository.loadBadge(userId)
                },
                {
                    Toast.showShort(it.msg)
                }
        )
    }
}
