package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.os.Environment;

import common.tool.FileTools;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部 cache 目录）的大小与清除
 */
public class CleanMessageUtil {

    /**
     * Size of the internal cache directory plus the external one when external storage is
     * mounted, formatted for display, e.g. 1536 bytes gives "1.50KB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = FileTools.getDirectorySize(context.getCacheDir().getPath());
        File externalCacheDir = getExternalCacheDir(context);
        if (externalCacheDir != null) {
            size += FileTools.getDirectorySize(externalCacheDir.getPath());
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside both cache directories; the directories themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(getExternalCacheDir(context));
    }

    private static File getExternalCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir();
        }
        return null;
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // deleteRecursively leaves plain files alone (their listFiles is null).
            if (child.isDirectory()) {
                FileTools.deleteRecursively(child);
            } else {
                child.delete();
            }
        }
    }

    /**
     * Below 1 KB the size is "0K"; from there on it uses KB, MB or GB with two decimals.
     */
    private static String formatSize(long size) {
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024d;
        if (megaByte < 1) {
            return String.format(Locale.US, "%.2fKB", kiloByte);
        }
        double gigaByte = megaByte / 1024d;
        if (gigaByte < 1) {
            return String.format(Locale.US, "%.2fMB", megaByte);
        }
        return String.format(Locale.US, "%.2fGB", gigaByte);
    }
}
