/*
 * Loads one text document from the repository into textData, or puts the failure into dataFail.
 * The three sel methods differ only in which repository call they make, so an observer of textData
 * cannot tell which one produced the value.
 */
package com.lormetra.xdoctor.ui.activity.web

import androidx.lifecycle.MutableLiveData

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.TextBean

class HtmlViewModel(private val repository: HtmlRepository) : BaseViewModel() {
    var dataFail = MutableLiveData<ApiException>()
    /**
     * All three sel methods write here, so a later call overwrites an earlier result.
     */
    var textData = MutableLiveData<TextBean>()

    fun selUserAgreement() {
        launch({
            textData.value = repository.selUserAgreement()
        }, { e ->
            dataFail.value = e
        })
    }

    fun selIntroduce() {
        launch({
            textData.value = repository.selIntroduce()
        }, { e ->
            dataFail.value = e
        })
    }

    fun selUserAndPrivacy() {
        launch({
            textData.value = repository.selUserAndPrivacy()
        }, { e ->
            dataFail.value = e
        })
    }
}
