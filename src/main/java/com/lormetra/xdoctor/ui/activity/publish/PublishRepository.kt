/*
 * Wraps the publishing endpoints of Apis as suspend functions. Each one switches to the IO
 * dispatcher, builds an Apis service through RetrofitManager, gets a call from it and returns
 * whatever the inherited await yields for that call. The two upload methods first turn local files
 * into multipart parts, while the others pass their string maps to the service unchanged. The
 * class holds no fields, so its methods share no state and need no calling order.
 */
package com.lormetra.xdoctor.ui.activity.publish

import android.util.ArrayMap
import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.DraftEditBean
import com.lormetra.xdoctor.bean.response.FilesBean
import com.lormetra.xdoctor.bean.response.LuckBean
import com.lormetra.xdoctor.bean.response.PublishBean
import com.lormetra.xdoctor.bean.response.UploadFileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class PublishRepository : BaseRepository() {
    suspend fun updateFile(file: File): UploadFileBean {
        //创建RequestBody
        return withContext(Dispatchers.IO) {
            // The file's content is declared as multipart/form-data instead of a type taken from
            // the file, and the file name travels separately in the part.
            val body =
                RequestBody.create(MediaType.parse("multipart/form-data"), file)
            //生成MultipartBody.Part
            val part = MultipartBody.Part.createFormData("file", file.name, body)
            // A new service object is requested on every call because this class caches nothing.
            val apiService = RetrofitManager.create(Apis::class.java)
            val call = apiService.uploadFile(part)
            await(call)
        }

    }

    suspend fun updateFiles(files: List<File>): FilesBean {
        //创建RequestBody
        return withContext(Dispatchers.IO) {
            val parts = mutableListOf<MultipartBody.Part>()
            // Each file becomes its own part under the same "files" field, kept in list order. An
            // empty list still sends a request, just with no parts.
            files.forEach { file ->
                val body =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file)
                //生成MultipartBody.Part
                val part = MultipartBody.Part.createFormData("files", file.name, body)
                parts.add(part)
            }
            val apiService = RetrofitManager.create(Apis::class.java)
            val call = apiService.uploadFiles(parts)
            await(call)
        }

    }

    suspend fun publishArticle(map: ArrayMap<String, String>): PublishBean {
        return withContext(Dispatchers.IO) {
            val apiService = RetrofitManager.create(Apis::class.java)
            val call = apiService.insertUserArticle(map)
            await(call)
        }

    }

    suspend fun draftPublish(map: ArrayMap<String, String>): PublishBean {
        return withContext(Dispatchers.IO) {
            val apiService = RetrofitManager.create(Apis::class.java)
            val call = apiService.updateDraftArticleRelease(map)
            await(call)
        }

    }

    /**
     * Takes a plain Map, unlike the ArrayMap used by the other map-based methods.
     */
    suspend fun loadDraftInfo(param: Map<String, String>): DraftEditBean {
        return withContext(Dispatchers.IO) {
            val apiService = RetrofitManager.create(Apis::class.java)
            val call = apiService.selArticleDraftDetail(param)
            await(call)
        }

    }

    /**
     * The result of await is passed on untyped as Any?.
     */
    suspend fun updateDraft(map: ArrayMap<String, String>): Any? {
        return withContext(Dispatchers.IO) {
            val apiService = RetrofitManager.create(Apis::class.java)
            val call = apiService.updateArticleDraft(map)
            await(call)
        }
    }

    suspend fun selLuckDraw(param: Map<String, String>): LuckBean {
        return withContext(Dispatchers.IO) {
            val apiService = RetrofitManager.create(Apis::class.java)
            val call = apiService.selLuckDraw(param)
            await(call)
        }
    }
}
