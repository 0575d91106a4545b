/*
 * Sends user feedback text, optionally with one compressed image, through FeedbackRepository and
 * reports the results through LiveData. Both feedback methods reject content shorter than 10
 * characters before any request is made. loadFeedBackAndImage uploads the image first and puts the
 * returned path into the feedback map. updateImage only uploads, and hands the result or error to
 * its own observers.
 */
package com.lormetra.xdoctor.ui.activity.mine.feed

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.UploadFileBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.BitmapUtil
import com.lormetra.xdoctor.utils.Toast
import java.io.File

class FeedbackViewModel(private val repository: FeedbackRepository) : BaseViewModel() {
    /**
     * Set to true after a feedback request succeeds, and to false when either step of it throws an
     * ApiException.
     */
    var feedData: MutableLiveData<Boolean> = MutableLiveData()
    var fileData: MutableLiveData<UploadFileBean> = MutableLiveData()
    var dataFail: MutableLiveData<ApiException> = MutableLiveData()


    fun loadFeedBackAndImage(content: String, path: String) {
        // Length counts UTF-16 chars, so 9 characters shows the short toast and returns without
        // launching anything.
        if (content.length < 10) {
            Toast.showShort("不少于10个字")
            return
        }
        launch(
                block = {
                    val file = File(BitmapUtil.compressImage(path))
                    val uploadFilePath = repository.updateFile(file).uploadFilePath
                    val map = ArrayMap<String, Any?>()
                    map["userId"] = UserInfoManager.getInstance().getUser_id()
                    map["content"] = content
                    if (uploadFilePath.length > 0) {
                        // An empty upload path leaves the img key out, so the feedback is sent as
                        // text only.
                        map["img"] = uploadFilePath
                    }
                    repository.loadFeedBack(map)
                    feedData.value = true
                },
                error = { e: ApiException -> feedData.value = false }
        )
    }


    fun loadFeedBack(content: String) {
        if (content.length < 10) {
            Toast.showShort("不少于10个字")
            return
        }
        launch(
                block = {
                    val map = ArrayMap<String, Any?>()
                    map["userId"] = UserInfoManager.getInstance().getUser_id()
                    map["content"] = content
                    repository.loadFeedBack(map)
                    feedData.value = true
                },
                error = { e: ApiException -> feedData.value = false }
        )
    }

    /**
     * Does not send any feedback. A success fills fileData with the whole upload result, and a
     * failure passes the exception to dataFail.
     */
    fun updateImage(path: String) {
        launch(
                block = {
                    fileData.setValue(repository.updateFile(File(BitmapUtil.compressImage(path))))
                },
                error = { e: ApiException -> dataFail.setValue(e) }
        )
    }
}
