/*
 * Turns the screens' publish, draft and lottery actions into repository requests and publishes
 * each outcome through its own LiveData field. Each request method builds a string map keyed by
 * server field names, runs the calls in the base class's launch with a success block and a failure
 * block, and writes the result or the ApiException to the matching field. Local image paths are
 * compressed and uploaded first, and the returned comma-joined URL string goes into the "img"
 * entry. updateDraft may chain into draftPublish, so a non-draft update ends with a value in
 * publishData.
 */
package com.lormetra.xdoctor.ui.activity.publish

import android.net.Uri
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.App
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.DraftEditBean
import com.lormetra.xdoctor.bean.response.FilesBean
import com.lormetra.xdoctor.bean.response.LuckBean
import com.lormetra.xdoctor.bean.response.PublishBean
import com.lormetra.xdoctor.bean.response.UploadFileBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import com.lormetra.xdoctor.utils.BitmapUtil
import com.lormetra.xdoctor.utils.GetPathFromUri
import java.io.File

/**
 * The repository comes in through the constructor, and every network call in this class goes
 * through it.
 */
class PublishViewModel(private val repository: PublishRepository) : BaseViewModel() {
    /**
     * 文件上传返回
     */
    var fileData = MutableLiveData<UploadFileBean>()
    /**
     * Receives the single result of the batch upload done by updateImages.
     */
    var filesData = MutableLiveData<FilesBean>()

    /**
     * The upload, publish, draft-load, draft-publish and draft-update requests all write their
     * failures to this same field, so the field alone doesn't show which call failed.
     */
    var failData = MutableLiveData<ApiException>()

    /**
     * 上传问题返回
     */
    var publishData = MutableLiveData<PublishBean>()

    /**
     * 获取草稿箱参数编辑返回
     */
    var editData = MutableLiveData<DraftEditBean>()

    /**
     * 编辑草稿箱返回
     */
    var isEdit = MutableLiveData<Boolean>()

    /**
     * 保存草稿返回
     */
    var draftPublishData = MutableLiveData<PublishBean>()

    /**
     * 转盘抽奖返回
     */
    var luckData = MutableLiveData<LuckBean>()

    /**
     * 抽奖失败返回
     */
    var dataFail = MutableLiveData<ApiException>()

    /**
     * 抽奖请求是否成功
     */
    var isSuccess = MutableLiveData<Boolean>()

    /**
     * 上传文件
     */
    fun updateImage(path: String) {
        launch({
            // The compressed copy is uploaded, not the original file at path.
            val file = File(BitmapUtil.compressImage(path))
            fileData.value = repository.updateFile(file)
        }, {
            failData.value = it
        })
    }

    /**
     * 上传文件
     */
    fun updateImages(paths: List<String>) {
        launch({
            val files = mutableListOf<File>()
            paths.forEach {
                files.add(File(BitmapUtil.compressImage(it)))
            }
            // All compressed files go out in one request, and the response is published once for
            // the whole batch.
            filesData.value = repository.updateFiles(files)
        }, {
            failData.value = it
        })
    }

    /**
     * 上传问题
     * 图片
     * 标题
     * 描述
     * 主要症状
     * 是否匿名
     * 判断是草稿还是上传
     */
    fun publishArticle(
        paths: List<String>,
        title: String,
        content: String,
        mainSymptoms: String,
        isAnonymous: Boolean,
        rich: String,
        isDraft: Boolean
    ) {
        launch({
            val map = ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
            map["userType"] =
                if (UserInfoManager.isDoctor) UserType.DOCTOR.typeStr else UserType.USER.typeStr
            // Images are uploaded before the article request. If the upload throws, the failure
            // block runs and the article is never sent.
            if (paths.isNotEmpty()) {
                val files = mutableListOf<File>()
                paths.forEach {
                    files.add(File(BitmapUtil.compressImage(it)))
                }
                val urls = repository.updateFiles(files).urls
                // The server's URL list may end with a comma, which is cut off. For example,
                // "u1,u2," becomes "u1,u2".
                if (urls.endsWith(',')) {
                    map["img"] = urls.substring(0, urls.length - 1)
                } else {
                    map["img"] = urls
                }
            }
            // When saving a draft, an empty title, symptom or description is left out of the map.
            // When publishing, all three fields are always sent, even if they are empty.
            if (isDraft) {
                if (TextUtils.isEmpty(title)) {
                } else {
                    map["title"] = title
                }
            } else {
                map["title"] = title
            }
            if (isDraft) {
                if (TextUtils.isEmpty(mainSymptoms)) {
                } else {
                    map["mainSymptoms"] = mainSymptoms
                }
            } else {
                map["mainSymptoms"] = mainSymptoms
            }
            if (isDraft) {
                if (TextUtils.isEmpty(content)) {
                } else {
                    map["simpleDescribe"] = content
                }
            } else {
                map["simpleDescribe"] = content
            }
            // Only non-doctor users send an anonymity flag, where "1" means anonymous and "2"
            // means not. "isDraft" uses the same "1"/"2" coding.
            if (!UserInfoManager.isDoctor) {
                map["isAnonymous"] = if (isAnonymous) "1" else "2"
            }
            map["isDraft"] = if (isDraft) "1" else "2"
            // The same endpoint serves both cases, and the isDraft flag decides which LiveData
            // gets the response.
            if (isDraft) {
                draftPublishData.value = repository.publishArticle(map)
            } else {
                publishData.value = repository.publishArticle(map)
            }
        }, {
            failData.value = it
        })
    }

    /**
     * 加载草稿箱信息
     */
    fun loadDraftInfo(articleId: String) {
        launch({
            val map = androidx.collection.ArrayMap<String, String>()
            map["articleId"] = articleId
            map["userId"] = UserInfoManager.getInstance().user_id
            map["userType"] = if (UserInfoManager.isDoctor) UserType.DOCTOR.typeStr else UserType.USER.typeStr
            editData.value = repository.loadDraftInfo(map)
        }, {
            failData.value = it
        })
    }

    /**
     * 草稿箱发布
     */
    fun draftPublish(articleId: String) {
        launch({
            // The draft is referred to here as "id", while loadDraftInfo sends it as "articleId".
            val map = ArrayMap<String, String>()
            map["id"] = articleId
            map["userId"] = UserInfoManager.getInstance().user_id
            map["userType"] =
                if (UserInfoManager.isDoctor) UserType.DOCTOR.typeStr else UserType.USER.typeStr
            publishData.value = repository.draftPublish(map)
        }, {
            failData.value = it
        })
    }

    /**
     * 更新草稿箱
     * 草稿id
     * 图片
     * 标题
     * 描述
     * 主要症状
     * 是否匿名
     * 判断是草稿还是上传
     */
    fun updateDraft(
        id: String,
        paths: List<String>,
        title: String,
        content: String,
        mainSymptoms: String,
        isAnonymous: Boolean,
        rich: String,
        isDraft: Boolean
    ) {

        launch({
            val map = ArrayMap<String, String>()
            map["id"] = id
            map["userType"] =
                if (UserInfoManager.isDoctor) UserType.DOCTOR.typeStr else UserType.USER.typeStr
            var files = ""
            var backList: String ?= ""
            if (paths.isNotEmpty()) {
                // 已上传的网络图片保留原地址，其余为本地图片需要重新上传
                val filesList = paths.filter { it.startsWith("https") || it.startsWith("http") }
                backList = if (filesList.isEmpty()) "" else filesList.joinToString(",")
                // minus removes every entry equal to a remote URL. What is left are the local
                // entries, in their original order.
                val localList = paths.minus(filesList)
                val urls = mutableListOf<String>() //本地图片路径
                localList.forEach {
                    // Local entries are URI strings, so each one is turned into a file-system path
                    // before it is compressed.
                    urls.add(GetPathFromUri.getInstance().getPath(App.appContext, Uri.parse(it)))
                }
                val upload = mutableListOf<File>()
                urls.forEach {
                    upload.add(File(BitmapUtil.compressImage(it)))
                }
                // If every image is already remote, nothing is uploaded and files stays empty.
                if (upload.isNotEmpty()) {
                    files = repository.updateFiles(upload).urls
                }
                if (files.endsWith(',')) {
                    val fileBack = files.substring(0, files.length - 1)
                    map["img"] = backList + "," + fileBack
                } else {
                    map["img"] = backList + files
                }
            }
            if (isDraft) {
                if (TextUtils.isEmpty(title)) {
                } else {
                    map["title"] = title
                }
            } else {
                map["title"] = title
            }
            if (isDraft) {
                if (TextUtils.isEmpty(mainSymptoms)) {
                } else {
                    map["mainSymptoms"] = mainSymptoms
                }
            } else {
                map["mainSymptoms"] = mainSymptoms
            }
            if (isDraft) {
                if (TextUtils.isEmpty(content)) {
                } else {
                    map["simpleDescribe"] = content
                }
            } else {
                map["simpleDescribe"] = content
            }
            if (!UserInfoManager.isDoctor) {
                map["isAnonymous"] = if (isAnonymous) "1" else "2"
            }
            map["isDraft"] = if (isDraft) "1" else "2"
            // The response to the update is not read. Only whether the call threw matters for what
            // happens next.
            repository.updateDraft(map)
            // When the draft is kept as a draft, success is signalled through isEdit. Otherwise
            // draftPublish starts a second, separate request, and its result arrives in
            // publishData.
            if (isDraft) isEdit.value = true else draftPublish(id)
        }, {
            failData.value = it
            // Tells the UI that the update did not finish. failData carries the cause.
            isEdit.value = false
        })
    }

    /**
     * 解析逗号分隔的图片地址
     */
    fun getImages(paths: String): List<Uri> {
        val images = ArrayList<Uri>()
        // Empty pieces are removed after the split. For example, "a,,b," gives two Uris, an empty
        // string gives none, and "a" gives one.
        if (paths.contains(",")) {
            images.addAll(paths.split(",").filter {
                it.isNotEmpty()
            }.map {
                Uri.parse(it)
            })
        } else if (paths.isNotEmpty()) {
            images.add(Uri.parse(paths))
        }
        return images
    }

    /**
     * 加载转盘抽奖
     */
    fun loadLuck() {
        launch({
            val map = androidx.collection.ArrayMap<String, String>()
            map["userId"] = UserInfoManager.getInstance().user_id
            // The response body is not kept. Observers only learn whether the call succeeded,
            // through isSuccess.
            repository.selLuckDraw(map)
            isSuccess.value = true
        }, {
            // Lottery failures use their own dataFail field, so they stay apart from the failData
            // shared by the publish requests.
            dataFail.value =it
            isSuccess.value = false
        })
    }

}
