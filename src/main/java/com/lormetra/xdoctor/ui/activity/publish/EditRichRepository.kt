/*
 * Uploads image files as multipart requests on Dispatchers.IO and waits for the server's reply.
 * updateFile sends a single part named "file". updateFiles sends one part per file, all named
 * "files", in list order.
 */
package com.lormetra.xdoctor.ui.activity.publish

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.FilesBean
import com.lormetra.xdoctor.bean.response.UploadFileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class EditRichRepository : BaseRepository() {

    suspend fun updateFile(file: File): UploadFileBean = withContext(Dispatchers.IO) {
        // The whole file becomes the part body, and its name is sent as the part's filename.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        await(RetrofitManager.create(Apis::class.java).uploadFile(part))
    }

    suspend fun updateFiles(files: List<File>): FilesBean = withContext(Dispatchers.IO) {
        // An empty list yields a request with no parts.
        val parts = files.map {
            MultipartBody.Part.createFormData("files", it.name, RequestBody.create(MediaType.parse("multipart/form-data"), it))
        }.toMutableList()
        await(RetrofitManager.create(Apis::class.java).uploadFiles(parts))
    }
}
