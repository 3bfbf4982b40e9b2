/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize adds the
 * recursive sizes of both folders and formats the sum, and clearAllCache deletes what each folder
 * holds.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs).
 */
object CacheUtils {
    fun getTotalCacheSize(context: Context): String {
        var size = folderSize(context.cacheDir)
        // externalCacheDir is null when external storage is unavailable, and then only the
        // internal folder counts.
        context.externalCacheDir?.let { size += folderSize(it) }
        return formatSize(size.toDouble())
    }

    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        context.externalCacheDir?.let { deleteContents(it) }
    }

    private fun folderSize(file: File): Long {
        if (!file.isDirectory) return file.length()
        // A folder that cannot be listed counts as 0 bytes.
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0L
    }

    private fun deleteContents(dir: File) {
        // Only the children are removed, so the cache folders themselves stay in place.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * 0 bytes shows "0K"; e.g. 1536 bytes gives "1.50KB", 3 MiB gives "3.00MB".
     */
    private fun formatSize(size: Double): String {
        val kiloByte = size / 1024
        // Anything under 1024 bytes shows as "0K", and a sum of 1.5 GiB reaches the last line as
        // "1.50GB".
        if (kiloByte < 1) return "0K"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
