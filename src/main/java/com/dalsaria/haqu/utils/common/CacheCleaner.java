/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. Sizes are summed in bytes and formatted with binary units.
 */
package com.dalsaria.haqu.utils.common;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存：内部和外部缓存目录的大小与清除
 */
public class CacheCleaner {

    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // A null or absent directory counts as 0 bytes; getExternalCacheDir can return null when
        // external storage is unavailable.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Children are emptied first because File.delete fails on a non-empty directory; the
            // two cache roots themselves are kept.
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // an empty cache reads "0MB", the value the settings screen writes after clearing and tests for
        if (size == 0) {
            return "0MB";
        }
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Example: 1536 bytes gives 1.50KB, and 5242880 divides twice to 5.00MB. Units stop at GB,
        // so larger sizes show as thousands of GB.
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
