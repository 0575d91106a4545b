/*
 * Wraps four Apis calls as suspend functions. Each one moves to Dispatchers.IO and hands the call
 * to the inherited await, then returns what await gives back. Callers on the main thread can call
 * these directly, because the network work runs on the IO dispatcher.
 */
package com.lormetra.xdoctor.ui.activity.mine.userInfo

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.UploadFileBean
import com.lormetra.xdoctor.bean.response.UserBean
import com.lormetra.xdoctor.bean.response.UserInfoBean

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserInfoRepository : BaseRepository() {

    suspend fun getUserInfo(userId: String): UserInfoBean =
        withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selMyInfo(userId))
        }


    suspend fun updateFile(file: File): UploadFileBean =
        withContext(Dispatchers.IO) {
            // The whole file becomes the part body, with the content type multipart/form-data.
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // The form field is named "file" and carries the file's own name as the filename.
            val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
            await(
                RetrofitManager.create(Apis::class.java).uploadFile(part)
            )
        }

    /**
     * The params map is passed to updateDoctor unchanged, so the caller must supply the keys the
     * server expects.
     */
    suspend fun updateDoctor(params: Map<String, Any?>): UserBean =
        withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).updateDoctor(params))
        }

    /**
     * The declared return type is Any, so callers get no typed body from this update.
     */
    suspend fun updateUser(params: Map<String, Any?>): Any =
        withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).updateUser(params))
        }
}
