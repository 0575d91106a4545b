/*
 * Shrinks a photo before it is used elsewhere. compressImage first reads only the size, then picks
 * a power-of-two sample size so both sides drop to MAX_SIZE or below. It decodes at that scale and
 * writes a JPEG at QUALITY into a new file in the cache directory.
 */
package com.lormetra.xdoctor.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.lormetra.xdoctor.base.App
import java.io.File
import java.io.FileOutputStream

/**
 * 图片压缩
 */
object BitmapUtil {

    /** 压缩后图片的最长边 */
    private const val MAX_SIZE = 1280

    /** JPEG质量 */
    private const val QUALITY = 80

    /**
     * 把path处的图片缩小并压缩为JPEG，保存到缓存目录，返回新图片的路径；无法解码时返回原路径
     */
    fun compressImage(path: String): String {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
        // outHeight, which are -1 when the file can't be read.
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        // Example: a 4000x3000 photo gives 4000 > 1280, so 2; 2000 > 1280, so 4; 1000x750 fits, so
        // sampleSize is 4. Sizes of -1 skip the loop.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        // An undecodable file returns the original path, with no file created.
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return path
        // Each call creates a new temp file, and nothing here deletes it.
        val file = File.createTempFile("compress_", ".jpg", App.appContext.cacheDir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        // The bitmap is recycled only after the stream is written and closed.
        bitmap.recycle()
        return file.absolutePath
    }
}
