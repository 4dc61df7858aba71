package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Clears what the app keeps as cache: the image loader's caches and the cache directories.
 */
public class CacheUtil {

    public static void clearCacheSize(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    /** Deletes everything inside dir, keeping dir itself. */
    private static void deleteContent(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContent(file);
            file.delete();
        }
    }
}
