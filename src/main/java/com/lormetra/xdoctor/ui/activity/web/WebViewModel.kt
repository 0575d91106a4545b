/*
 * Holds only a dataFail LiveData and a WebRepository; no method here sets dataFail or calls the
 * repository.
 */
package com.lormetra.xdoctor.ui.activity.web

import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException

class WebViewModel(private val repository: WebRepository) : BaseViewModel() {
    var dataFail = MutableLiveData<ApiException>()
}
