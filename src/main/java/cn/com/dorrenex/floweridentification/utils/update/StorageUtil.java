/*
 * Resolves app-specific storage directories, using the external files directory when external
 * storage is mounted and the internal files directory otherwise or when forced, and creates a
 * named subdirectory there.
 */
package cn.com.dorrenex.floweridentification.utils.update;

import android.os.Environment;

import cn.com.dorrenex.floweridentification.MainApplication;

import java.io.File;

public class StorageUtil {

    /**
     * 获取内部/外部目录；但 SD 卡未加载时，一律使用内部目录
     */
    public static File getDir(String name) {
        return getOrCreateDir(name, false);
    }

    /**
     * 获取内部/外部目录；forceInternal=true 一定使用内部目录，否则看 SD 卡是否可用
     */
    public static File getOrCreateDir(String name, boolean forceInternal) {
        File baseDir = getBaseDir(forceInternal);
        File dir = new File(baseDir, name);
        // The mkdirs result is ignored; it is false when the directory already exists, and the
        // File is returned either way.
        dir.mkdirs();
        return dir;
    }

    public static File getBaseDir(boolean forceInternal) {
        File dir;

        if (forceInternal) {
            dir = (MainApplication.getInstance()).getFilesDir();
        } else {
            if (isExternalStorageMounted()) {
                dir = (MainApplication.getInstance()).getExternalFilesDir("");
            } else {
                dir = (MainApplication.getInstance()).getFilesDir();
            }
        }

        return dir;
    }

    public static boolean isExternalStorageMounted() {
        // Only the MEDIA_MOUNTED state counts, so read-only or missing media falls back to
        // internal storage.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
