/*
 * Collects the Uris the picker returned. An Intent with clipData is read item by item, and its
 * single data Uri is then ignored. Otherwise only data is used.
 */
package com.lormetra.xdoctor.utils

import android.content.Intent
import android.net.Uri

/**
 * 读取 [com.lormetra.xdoctor.widget.picker.Picker] 选择的图片
 */
object PicturePickerUtils {

    /** 多选时图片在 clipData 里，单选时在 data 里 */
    fun obtainResult(data: Intent?): List<Uri> {
        val result = ArrayList<Uri>()
        val clipData = data?.clipData
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
                // Clip items with no Uri are skipped.
                clipData.getItemAt(i).uri?.let { result.add(it) }
            }
        } else {
            // A null Intent gives an empty list.
            data?.data?.let { result.add(it) }
        }
        return result
    }
}
