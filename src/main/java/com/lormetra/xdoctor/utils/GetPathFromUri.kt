/*
 * Turns a picked image Uri into a file path the app can read. Non-content Uris return their path.
 * Content Uris first try the MediaStore DATA column, and if that gives no readable file, the
 * content is copied into a new cache file. The single shared instance has no state.
 */
package com.lormetra.xdoctor.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * 把图片的Uri转为可读的文件路径
 */
class GetPathFromUri private constructor() {

    /**
     * file:// 或无scheme的Uri直接取路径；content:// 先查_data列，查不到时把内容复制到缓存目录
     */
    fun getPath(context: Context, uri: Uri): String {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            // A Uri with no path falls back to its full string.
            return uri.path ?: uri.toString()
        }
        val path = queryData(context, uri)
        // The DATA column can name a file this app can't open, so a readable check is needed
        // before trusting it.
        if (path != null && File(path).canRead()) {
            return path
        }
        // Each fallback creates a new .jpg temp file in cacheDir. Its path is returned even when
        // openInputStream gives null and nothing is copied.
        val file = File.createTempFile("picked_", ".jpg", context.cacheDir)
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file.absolutePath
    }

    private fun queryData(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * instance.
         */
        private val sInstance: GetPathFromUri by lazy { GetPathFromUri() }

        fun getInstance(): GetPathFromUri = sInstance
    }
}
