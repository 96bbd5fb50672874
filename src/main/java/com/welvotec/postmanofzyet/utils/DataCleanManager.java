/*
 * Measures and empties the app's cache folders. Sizes are summed recursively over every file and
 * turned into a one-decimal string with a binary unit. Cleaning removes everything under the
 * internal cache directory but keeps that directory itself.
 */
package com.welvotec.postmanofzyet.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存的大小与清理
 */
public class DataCleanManager {

    // 清除 /data/data/包名/cache 下的内容
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    // 缓存大小（内部缓存，外部缓存挂载时也算），如 0K、12.5KB、1.2MB
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while shared storage is mounted; if
        // getExternalCacheDir still gives null, getFolderSize adds 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Children are emptied first because File.delete fails on a non-empty directory; a failed
     * delete is ignored and the loop goes on.
     */
    static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // A null listing is treated as a plain file, whose length is its size.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Bytes are divided by 1024 once before any unit is picked. For example, 2560 bytes gives
        // 2.5 and so "2.5KB", while anything under 1024 bytes returns "0K". The loop stops at TB,
        // however large the value.
        double value = size / 1024;
        if (value < 1) {
            return "0K";
        }
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
