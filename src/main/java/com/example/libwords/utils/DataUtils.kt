/*
 * Groups file-system, formatting and media helpers in one object. The size helpers walk the
 * internal cache and, when external storage is mounted, the external cache, summing file lengths
 * recursively; getFormatSize turns a byte count into a two-decimal unit string. The clean
 * functions all end in deleteFilesByDirectory, which empties a directory but keeps it.
 * cleanApplicationData runs them in sequence and clears any extra paths last. buildTransaction and
 * getLocalVideoDuration stand alone.
 */
package com.example.libwords.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

object DataUtils {
    /**
     * 清理Android应用缓存
     *
     * Context(This context).getCacheDir() /data/data/包名/cache
     * Context.getExternalCacheDir(); /mnt/sdcard/Android/data/包名/cache
     * Context.getFilesDir(); /data/data/包名/files
     */

    /**
     *
     * 计算缓存大小
     * @param context 上下文
     * @return 返回计算后的大小，单位字节
     */
    fun calculateCacheSize(context: Context): Long {
        // The result is in bytes; the external part counts only when the storage state is
        // MEDIA_MOUNTED and a directory is returned.
        var fileSize: Long = 0
        val cacheDir = context.cacheDir
        fileSize += calculateDirSize(cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val externalCacheDir = context.externalCacheDir
            if (externalCacheDir != null) {
                fileSize += calculateDirSize(externalCacheDir)
            }
        }
        return fileSize
    }

    /**
     *
     * 递归计算文件夹大小
     */
    fun calculateDirSize(dir: File): Long {
        var size: Long = 0
        // listFiles returns null for a non-directory or on an I/O error, and that case counts as
        // 0.
        val listFiles = dir.listFiles() ?: return 0
        for (file in listFiles) {
            if (file.isDirectory) {
                size += calculateDirSize(file)
            }
            // Each entry's own length is added after any recursion, so a subdirectory adds its
            // contents plus its own length value.
            size += file.length()
        }
        return size

    }


    /**
     * 获取 B，K，M，G，T单位大小的文字
     */
    fun getFormatSize(size: Double, space: String = ""): String {
        // Each step divides by 1024 and returns at the first unit whose next quotient falls below
        // 1; for 1536.0 the kilo value is 1.5 and the result is "1.50K", or "1.50 K" with space "
        // ".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            // Below 1024 the raw Double is printed without rounding, so 512.0 gives "512.0B".
            return "$size${space}B"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building the BigDecimal from the Double's string keeps its decimal form before
            // HALF_UP rounding to two places.
            return "${BigDecimal(kiloByte.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()}${space}K"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return "${BigDecimal(megaByte.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()}${space}M"
        }

        val teraBytes = gigaByte / 1024

        if (teraBytes < 1) {
            return "${BigDecimal(gigaByte.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()}${space}G"
        }
        return "${BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).toPlainString()}${space}T"
    }


    /**
     * 清理内部存储缓存
     */
    fun cleanInternalCache(context: Context) {
        deleteFilesByDirectory(context.cacheDir)
    }

    /**
     * 清理内部存储数据库
     */
    fun cleanDatabases(context: Context) {
        // The path is built from the package name instead of being asked from Context.
        deleteFilesByDirectory(
            File(
                "/data/data/" + context
                    .packageName + "/databases"
            )
        )
    }

    /**
     * 清理内部存储SP缓存
     */
    fun cleanSharedPreference(context: Context) {
        deleteFilesByDirectory(
            File(
                "/data/data/" + context
                    .packageName + "/shared_prefs"
            )
        )
    }

    /**
     * 按名字清理本应用数据库
     */
    fun cleanDatabaseByName(context: Context, dbName: String) {
        context.deleteDatabase(dbName)
    }

    /**
     * 清理内部存储文件
     */
    fun cleanFiles(context: Context) {
        deleteFilesByDirectory(context.filesDir)
    }

    /**
     * 清理外部存储缓存
     */
    fun cleanExternalCache(context: Context) {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            if (context.externalCacheDir != null) {
                deleteFilesByDirectory(context.externalCacheDir)
            }
        }
    }

    /**
     * 根据 自定义路径 清理缓存
     */
    fun cleanCustomCache(filePath: String) {
        deleteFilesByDirectory(File(filePath))
    }

    /**
     * 清理全部 内部存储缓存 外部存储缓存 库 files 自定义路径
     */
    fun cleanApplicationData(context: Context, vararg filepath: String) {
        // Custom paths are cleared after all built-in locations, in the order given.
        cleanInternalCache(context)
        cleanExternalCache(context)
        cleanDatabases(context)
        cleanSharedPreference(context)
        cleanFiles(context)
        for (filePath in filepath) {
            cleanCustomCache(filePath)
        }
    }

    /**
     * 清理文件夹中的文件
     *
     * @param directory
     */
    private fun deleteFilesByDirectory(directory: File?) {
        // Only an existing, writable directory is touched; each child is removed recursively while
        // the directory itself stays.
        if (directory != null && directory.exists() && directory.canWrite() && directory.isDirectory) {
            val files = directory.listFiles()
            for (file in files) {
                // 删除所有文件
                file.deleteRecursively()
            }
        }
    }

    /**
     * 生成以类型为前缀、当前时间戳结尾的交易号
     *
     * @param type 交易号前缀，可为空
     */
    fun buildTransaction(type: String?): String {
        // Two calls with the same prefix within one millisecond yield the same string; a null
        // prefix yields only the digits.
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    /**
     *  获取本地视频总时长
     */
    fun getLocalVideoDuration(videoPath: String): Int {
        var duration = 0
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            // The duration key is in milliseconds; a missing value or a non-integer string throws
            // here, and the method then returns 0.
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                .toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // release runs on every path, failure included, so the retriever's native resources
            // are freed.
            retriever.release()
        }
        return duration
    }
}
