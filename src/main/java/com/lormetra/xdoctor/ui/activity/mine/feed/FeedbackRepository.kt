/*
 * Performs the two network calls behind feedback: sending a feedback parameter map and uploading a
 * file as multipart form data. Both switch to the IO dispatcher, and each passes its Retrofit call
 * to the inherited await.
 */
package com.lormetra.xdoctor.ui.activity.mine.feed

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.UploadFileBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackRepository : BaseRepository(){

    suspend fun loadFeedBack(param: Map<String, Any?>) =
        withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java)
                .insertUserFeedback(param))
    }

    suspend fun updateFile(file: File): UploadFileBean =
    withContext(Dispatchers.IO) {

        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The form field is named "file" and carries the file's own name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        await(RetrofitManager.create(Apis::class.java)
            .uploadFile(body))
    }
}
