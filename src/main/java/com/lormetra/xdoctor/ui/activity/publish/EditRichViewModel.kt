/*
 * Compresses picked images and uploads them through the repository, then publishes each result
 * into LiveData for observers. A single upload lands in fileData and a batch lands in filesData.
 * Any error handed to launch's failure callback goes to failData.
 */
package com.lormetra.xdoctor.ui.activity.publish

import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.FilesBean
import com.lormetra.xdoctor.bean.response.UploadFileBean
import com.lormetra.xdoctor.utils.BitmapUtil
import java.io.File

class EditRichViewModel(private val repository: EditRichRepository) : BaseViewModel() {

    var fileData = MutableLiveData<UploadFileBean>()
    var filesData = MutableLiveData<FilesBean>()

    var failData = MutableLiveData<ApiException>()

    fun updateImage(path: String) {
        launch({
            val file = File(BitmapUtil.compressImage(path))
            repository
                .updateFile(file)
                .apply {
                    // The result carries the original local path, not the compressed file's path.
                    uri = path
                }
                .let {
                    fileData.value = it
                }
        }, {
            failData.value = it
        })
    }

    fun updateImages(paths: List<String>) {
        launch({
            // Every path is compressed before the batch upload starts, so one failed compression
            // sends the whole batch to failData.
            paths.map {
                File(BitmapUtil.compressImage(it))
            }.let {
                filesData.value = repository
                    .updateFiles(it)
            }
        }, {
            failData.value = it
        })
    }
}
