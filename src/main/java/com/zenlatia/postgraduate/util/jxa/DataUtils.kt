/*
 * Measures and clears this app's storage. calculateCacheSize sums the internal cache and, when
 * external storage is mounted, the external cache through the recursive calculateDirSize;
 * getFormatSize turns the byte total into display text. Every clean method goes through
 * deleteFilesByDirectory, which empties a directory but keeps it, and cleanApplicationData chains
 * them. buildTransaction builds time-based serial strings.
 */
package com.zenlatia.postgraduate.util.jxa

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import kotlin.io.deleteRecursively

object DataUtils {

    /**
     * 计算缓存大小
     *
     * @param context
     */
    fun calculateCacheSize(context: Context): Long {
        var fileSize: Long = 0
        val cacheDir = context.cacheDir
        fileSize += calculateDirSize(cacheDir)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            && context.externalCacheDir != null
        ) {
            fileSize += calculateDirSize(context.externalCacheDir!!)
        }
        return fileSize
    }

    /**
     * 递归计算目录大小
     *
     * @param dir
     */
    fun calculateDirSize(dir: File): Long {
        var dirSize: Long = 0
        // listFiles gives null for a path that is not a readable directory, so such input counts
        // as 0 instead of failing.
        val files: Array<File> = dir.listFiles() ?: return dirSize
        for (file in files) {
            if (file.isDirectory) {
                dirSize += calculateDirSize(file)
            }
            // This also runs for directories, so each subdirectory adds its own entry length on
            // top of its contents.
            dirSize += file.length()
        }
        return dirSize
    }

    /**
     * 格式化单位
     *
     * @param size
     * @param space 单位与大小的间隔（如：2M中间的空格）
     */
    fun getFormatSize(size: Double, space: String = ""): String {
        // Each tier divides by 1024 and returns at the first value below 1 of the next unit. For
        // example, 1536.0 gives kiloByte 1.5 and megaByte about 0.0015, so the result is "1.50" +
        // space + "K".
        var kiloByte = size / 1024
        if (kiloByte < 1) {
            return (size.toString() + space).toString() + "B"
        }
        var megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building from the string form rounds the printed decimal digits, not the double's
            // binary value.
            val result1: BigDecimal = BigDecimal(kiloByte.toString())
            return (result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + space
                    ).toString() + "K"
        }
        var gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2: BigDecimal = BigDecimal(megaByte.toString())
            return (result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + space
                    ).toString() + "M"
        }
        var teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3: BigDecimal = BigDecimal(gigaByte.toString())
            return (result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + space
                    ).toString() + "G"
        }
        // This is the last tier, so any larger size stays in T units.
        val result4: BigDecimal = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + space).toString() + "T"
    }


    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     */
    fun cleanInternalCache(context: Context) {
        deleteFilesByDirectory(context.cacheDir)
    }

    /**
     * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     */
    fun cleanDatabases(context: Context) {
        // The path is built from the package name under /data/data, not from a Context directory
        // method.
        deleteFilesByDirectory(File("/data/data/" + context.packageName + "/databases"))
    }

    /**
     * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     */
    fun cleanSharedPreference(context: Context) {
        deleteFilesByDirectory(File("/data/data/" + context.packageName + "/shared_prefs"))
    }

    /**
     * 按名字清除本应用数据库
     */
    fun cleanDatabaseByName(context: Context, dbName: String) {
        // The boolean from Context.deleteDatabase is ignored, so an unknown name passes silently.
        context.deleteDatabase(dbName)
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     */
    fun cleanFiles(context: Context) {
        deleteFilesByDirectory(context.filesDir)
    }

    /**
     * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     */
    fun cleanExternalCache(context: Context) {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            && context.externalCacheDir != null
        ) {
            deleteFilesByDirectory(context.externalCacheDir)
        }
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     *
     * @param filePath
     */
    fun cleanCustomCache(filePath: String) {
        deleteFilesByDirectory(File(filePath))
    }

    /**
     * 清除本应用所有的数据
     *
     * @param filepath
     */
    fun cleanApplicationData(context: Context, vararg filepath: String) {
        // Order: caches, databases, preferences, files, then each extra path; with no extra paths,
        // only the built-in locations are cleared.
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
     * 删除方法 这里只会删除某个文件夹下的内容，如果传入的directory是个文件，将不做处理
     *
     * @param directory
     */
    private fun deleteFilesByDirectory(directory: File?) {
        // If any check fails (null, missing, not writable or a plain file), nothing is deleted.
        if (directory != null && directory.exists() && directory.canWrite() && directory.isDirectory) {
            val files: Array<File> = directory.listFiles()
            for (item in files) {
                // The result of deleteRecursively is ignored, so children left undeleted give
                // callers no signal.
                item.deleteRecursively()
            }
        }
    }

    /**
     * 获取流水号
     */
    fun buildTransaction(type: String?): String {
        val currentTimeMillis = System.currentTimeMillis()
        // For example, type "PAY" gives "PAY" followed by the current epoch milliseconds; null
        // gives the milliseconds alone.
        return if (type == null) currentTimeMillis.toString() else type + currentTimeMillis
    }
}
