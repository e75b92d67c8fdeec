/*
 * Resolves app storage directories, choosing internal storage or, when requested and mounted,
 * external storage. It also creates named subdirectories beneath them. getSubDirectory and
 * getPictureSubDirectory build on getAppFilesDirectory and getPicturesDirectory. Both of those
 * fall back to the internal files directory when external storage is not mounted.
 */
package common.tool;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageTools {

    public static File getSubDirectory(Context context, String directoryName, boolean internalMemory){
        // If the parent resolves to null, the File is just directoryName, relative to the process
        // working directory.
        File dirFile = new File(getAppFilesDirectory(context, internalMemory), directoryName);
        // The mkdirs result is not checked, so the returned File may not exist.
        dirFile.mkdirs();
        return dirFile;
    }

    public static File getPictureSubDirectory(Context context, String directoryName, boolean internalMemory){
        File dirFile = new File(getPicturesDirectory(context, internalMemory), directoryName);
        dirFile.mkdirs();
        return dirFile;
    }

    /**
     *
     * @param internalMemory 是true时返回内置内存目录；是false时优先返回外部存储的应用目录，不可用时返回内置内存目录
     */
    public static File getAppFilesDirectory(Context context,boolean internalMemory){
        File dir = null;
        // When false and storage is mounted, the app-specific external files root is used.
        if(internalMemory){
            if(context != null){
                dir = context.getFilesDir();
            }
        }else{
            if(isExternalStorageMounted()){
                dir = context.getExternalFilesDir("");
            }else if(context != null){
                dir = context.getFilesDir();
            }
        }
        return dir;
    }

    public static File getPicturesDirectory(Context context,boolean internalMemory){
        File dir = null;
        if(internalMemory){
            if(context != null){
                dir = context.getFilesDir();
            }
        }else{
            if(isExternalStorageMounted()){
                // SDK above P, meaning Android 10 and later, uses the shared public Pictures
                // directory. Earlier versions use the app-specific external files root.
                dir = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ?
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        :context.getExternalFilesDir("");
            }else if(context != null){
                dir = context.getFilesDir();
            }
        }
        return dir;
    }

    /**
     * 判断外部存储状态
     * @return true可用，false不可用
     */
    public static boolean isExternalStorageMounted(){
        boolean isAvailable = false;
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            isAvailable = true;
        }
        return isAvailable;
    }
}
