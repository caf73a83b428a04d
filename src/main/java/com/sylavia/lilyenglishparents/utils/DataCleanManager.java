package com.sylavia.lilyenglishparents.utils;

import android.content.Context;

import com.ralvenia.download.util.Utils;

import java.io.File;

/**
 * Measures and clears the app's cache folders: the internal cache and, when there is one, the
 * external cache.
 */
public class DataCleanManager {

    /**
     * The cache size in bytes.
     */
    public static long getTotalCacheSize2(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir is null when external storage is unavailable; then only the internal
        // cache counts.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return size;
    }

    /**
     * The cache size for display, e.g. "0B", "512B", "3.25KB", "1.20MB".
     */
    public static String getTotalCacheSize(Context context) {
        return Utils.FormetFileSize(getTotalCacheSize2(context));
    }

    /**
     * Deletes what the cache folders hold; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteDir(File dir) {
        deleteContents(dir);
        // The delete result is ignored, so a folder whose contents could not all be deleted stays.
        dir.delete();
    }

    private static void deleteContents(File dir) {
        // listFiles is null for a plain file or an unreadable folder; then there is nothing inside
        // to delete.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    private static long getFolderSize(File file) {
        File[] children = file.listFiles();
        // A plain file counts its own length. An unreadable folder also lands here and counts only
        // its own entry length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }
}
