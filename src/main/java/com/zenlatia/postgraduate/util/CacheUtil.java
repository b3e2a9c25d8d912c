/*
 * Sums and clears the internal and external cache directories by walking them recursively. The
 * size is formatted as B, KB or MB. Clearing empties both trees, and a null external directory
 * counts as zero and is skipped.
 */
package com.zenlatia.postgraduate.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存(内部与外部 cache 目录)的大小统计与清除
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 删除目录下的全部内容, 目录本身保留
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
            // The child's contents are deleted first because a directory can only be deleted once
            // it is empty.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles gives null for a plain file, so its length is the size.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        // For example, 1536 bytes give "1.50KB" and 3145728 bytes give "3.00MB".
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }
}
