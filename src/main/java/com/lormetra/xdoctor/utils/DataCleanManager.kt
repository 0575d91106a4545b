/*
 * Measures and empties the app's internal cache and, when external storage is mounted, its
 * external cache. Both public methods walk the directory trees recursively through the private
 * helpers. The byte total is rendered with 1024-based units.
 */
package com.lormetra.xdoctor.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.Locale

/**
 * 缓存大小计算与清理
 */
object DataCleanManager {

    /**
     * 内部缓存和外部缓存的总大小，如 "1.25MB"
     */
    fun getTotalCacheSize(context: Context): String {
        // The external cache is counted only when external storage is mounted, and a null
        // externalCacheDir counts as 0.
        var size = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(size)
    }

    /**
     * 清除内部缓存和外部缓存
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // listFiles returns null for an unreadable directory, which counts as 0.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    /**
     * 删除目录下的所有内容（保留目录本身）
     */
    private fun deleteDir(dir: File?) {
        dir?.listFiles()?.forEach {
            // Children are emptied before the delete call, because File.delete only removes empty
            // directories.
            if (it.isDirectory) deleteDir(it)
            it.delete()
        }
    }

    private fun getFormatSize(size: Long): String {
        // Example: 1310720 bytes gives 1280 KB, then 1.25 MB, so "1.25MB"; anything under 1024
        // bytes gives "0K". The default locale may print a comma as the decimal separator.
        val kb = size / 1024.0
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return String.format(Locale.getDefault(), "%.2fKB", kb)
        val gb = mb / 1024
        if (gb < 1) return String.format(Locale.getDefault(), "%.2fMB", mb)
        return String.format(Locale.getDefault(), "%.2fGB", gb)
    }
}
