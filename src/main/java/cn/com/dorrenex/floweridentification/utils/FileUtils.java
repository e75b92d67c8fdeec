/*
 * Keeps the app's files in known places: it copies bundled map style data out of the assets, and
 * it lazily creates the photo, crop and cache folders. It names cached large images so that an
 * upload result can be rebuilt from the file name alone. createCopyFileBean and parseUploadResult
 * share that token-and-name scheme. copyFileWithinCacheLimit and freeCacheSpace work to keep the
 * large-image folder under a 30 MB budget by deleting the oldest files before a copy. It also
 * saves bitmaps, registers pictures with the media store, and sends the broadcasts that start or
 * stop large-image uploading.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.data.CopyFileBean;
import cn.com.dorrenex.floweridentification.service.LargeImageService;

import common.tool.FileTools;
import common.tool.StorageTools;
import common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import zenvavik.bean.UploadResult;

/**
 * Description: 文件操作工具类
 */
public class FileUtils {

    private final static String TAG = FileUtils.class.getSimpleName();

    /**
     * getFileType returns one of these three codes, or -1 when the extension matches none of them.
     */
    public static final int TYPE_DOCUMENT = 0;//文档：doc、docx、pdf、txt格式
    public static final int TYPE_APK = 1;
    public static final int TYPE_ARCHIVE = 2;
    public static final String PACKAGE_NAME = "cn.com.dorrenex.floweridentification";
    //地图样式目录名
    private static final String STYLE_DIR_NAME = "amap_style";
    //缓存文件名中 token 与原文件名的分隔符
    private static final String FILE_NAME_SEPARATOR = "_";
    /**
     * Nested under ROOT_DIR, so gallery saves and getCacheFile results share one parent folder;
     * both are relative names handed to StorageTools.getSubDirectory, not absolute paths.
     */
    public static final String GALLERY_DIR = PACKAGE_NAME + File.separator + "花伴侣" + File.separator + "画廊";
    public static final String ROOT_DIR = PACKAGE_NAME + File.separator + "花伴侣";

    //地图额外风格的标识
    public static boolean copyExtraStyle(Context context) {
        // Deletes any earlier copy, then streams the asset 1444 bytes at a time, printing each
        // running total to standard output. Returns true on success, or false after logging if
        // opening, deleting or writing throws.
        try (InputStream is = context.getAssets().open(STYLE_DIR_NAME + "/style_extra.data")) {
            File oldExtraFile = new File(getExtraStylePath());
            if (oldExtraFile.exists()) {
                oldExtraFile.delete();
            }
            try (FileOutputStream fos = new FileOutputStream(getExtraStylePath())) {
                byte[] buffer = new byte[1444];
                int totalCount = 0;
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {  //循环从输入流读取 buffer字节
                    totalCount += byteCount;
                    System.out.println(totalCount);
                    fos.write(buffer, 0, byteCount);          //将读取的输入流写入到输出流
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.verbose(TAG, "copyFile is error " + e.toString());
        }
        return false;
    }

    //地图样式的标识
    public static boolean copyStyle(Context context) {
        // Same steps as copyExtraStyle; the two differ only in the asset name and the target path.
        try (InputStream is = context.getAssets().open(STYLE_DIR_NAME + "/style.data")) {
            File oldExtraFile = new File(getStylePath());
            if (oldExtraFile.exists()) {
                oldExtraFile.delete();
            }
            try (FileOutputStream fos = new FileOutputStream(getStylePath())) {
                byte[] buffer = new byte[1444];
                int totalCount = 0;
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {  //循环从输入流读取 buffer字节
                    totalCount += byteCount;
                    System.out.println(totalCount);
                    fos.write(buffer, 0, byteCount);          //将读取的输入流写入到输出流
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.verbose(TAG, "copyFile is error " + e.toString());
        }
        return false;
    }

    /**
     * 30 MB
     */
    private static final long MAX_CACHE_SIZE = 30 * 1024 * 1024;


    //大图缓存目录名
    private static final String LARGE_IMAGE_DIR_NAME = "large";//大图缓存


    /**
     * Copies only when the source exists and is smaller than MAX_CACHE_SIZE (30 × 1024 × 1024 =
     * 31,457,280 bytes); a larger file is skipped without any signal. The budget is measured on
     * the large-image folder, whatever folder target is in.
     */
    public static void copyFileWithinCacheLimit(String source, String target) {
        File file = new File(source);
        if (file.exists()) {
            long fileSize = file.length();
            long totalCacheSize = FileTools.getDirectorySize(getLargeImageDir().getPath());
            if (fileSize < MAX_CACHE_SIZE) {
                // Example: with 28 MB cached and a 5 MB file, 33 MB exceeds 30 MB, so
                // freeCacheSpace is asked for the file's full 5 MB, not just the 3 MB overflow.
                if ((totalCacheSize + fileSize) > MAX_CACHE_SIZE) {
                    freeCacheSpace(fileSize);
                }
                FileTools.copyFile(source, target);
            }
        }
    }


    /**
     * Both style paths sit in the same amap_style sub-directory and differ only by file name;
     * copyStyle and copyExtraStyle write to exactly these paths.
     */
    public static String getExtraStylePath() {
        return new File(StorageTools.getSubDirectory(MainApplication.getInstance(), STYLE_DIR_NAME, true), "style_extra.data").getPath();
    }

    public static String getStylePath() {
        return new File(StorageTools.getSubDirectory(MainApplication.getInstance(), STYLE_DIR_NAME, true), "style.data").getPath();
    }


    /**
     * Returns the flow_assistant folder inside the external cache dir, creating it on first use,
     * or null when it cannot be created.
     */
    public static String getFlowAssistantDir() {

        File dirFile = new File(MainApplication.getInstance().getExternalCacheDir() + File.separator + "flow_assistant");

        if (dirFile.exists()) {
            return dirFile.getPath();
        }

        if (dirFile.mkdirs()) {
            return dirFile.getPath();
        }
        return null;
    }


    /**
     * The local copy is named token + "_" + the file name with every dot turned into "_" + the
     * URL's extension, or ".jpg" when it has none. Token "ab", name "rose.png" and a URL ending
     * ".jpg" give "ab_rose_png.jpg" in the large-image folder. A missing name gives "ab_.jpg",
     * which parseUploadResult cannot read back because it needs two separators.
     */
    public static CopyFileBean createCopyFileBean(UploadResult uploadResult) {

        final String sourceRemotePath = uploadResult.getUrl();

        //目标文件
        String suffix = FileTools.getDotExtension(sourceRemotePath);
        if (TextUtils.isEmpty(suffix)) {
            suffix = ".jpg";
        }
        String token = TextUtils.isEmpty(uploadResult.getFileToken()) ? "" : uploadResult.getFileToken();

        String fileName = TextUtils.isEmpty(uploadResult.getFileName()) ? "" : uploadResult.getFileName();
        File targetFile = new File(FileUtils.getLargeImageDir(), token + FILE_NAME_SEPARATOR + fileName.replace(".", "_") + suffix);

        return new CopyFileBean(sourceRemotePath, targetFile.getPath());
    }


    //根据后缀名判断文件类型（文档、安装包、压缩包）
    public static int getFileType(String path) {
        // Matching is on the lower-cased ending, so "A.PDF" counts as a document and "x.tar.gz" as
        // an archive.
        String end = path.toLowerCase();
        if (end.endsWith(".doc") || end.endsWith(".docx") || end.endsWith(".pdf") || end.endsWith(".txt")) {
            return TYPE_DOCUMENT;
        } else if (end.endsWith(".apk")) {
            return TYPE_APK;
        } else if (end.endsWith(".zip") || end.endsWith(".rar") || end.endsWith(".tar") || end.endsWith(".gz")) {
            return TYPE_ARCHIVE;
        } else {
            return -1;
        }
    }

    /**
     * Like getFlowersDir and getOriginalImageDir, it creates the folder on first use and returns
     * its path. It logs and returns null if either the flowers folder or this folder cannot be
     * made.
     */
    public static String getCropDir() {

        String flowersDir = getFlowersDir();

        if (flowersDir == null) {
            return null;
        }

        File dir = new File(flowersDir + File.separator + "crop");

        if (dir.exists()) {
            return dir.getPath();
        }

        if (dir.mkdirs()) {
            return dir.getPath();
        }
        LogUtil.error(TAG, "获取拍照识花裁剪目录失败");
        return null;
    }

    /**
     * Root of the photo-identification folders, "flowers" under the external files dir;
     * getCropDir, getOriginalImageDir and getSplashFile all return null when this does.
     */
    private static String getFlowersDir() {

        File dir = new File(MainApplication.getInstance().getExternalFilesDir("") + File.separator + "flowers");

        if (dir.exists()) {
            return dir.getPath();
        }

        if (dir.mkdirs()) {
            return dir.getPath();
        }
        LogUtil.error(TAG, "获取拍照识花目录失败");
        return null;
    }

    //拍照识花原图缓存目录
    public static String getOriginalImageDir() {

        String flowersDir = getFlowersDir();

        if (flowersDir == null) {
            return null;
        }

        File originalDir = new File(flowersDir + File.separator + "花伴侣");

        if (originalDir.exists()) {
            return originalDir.getPath();
        }

        if (originalDir.mkdirs()) {
            return originalDir.getPath();
        }
        LogUtil.error(TAG, "获取拍照识花原图目录失败");
        return null;
    }

    /**
     * Builds a path for a random UUID-named .png directly in the public DCIM directory; the file
     * itself is not created here.
     */
    public static File createImageFile(String dir) {
        String imageFileName = UUID.randomUUID().toString() + ".png";
        String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + imageFileName;

        return new File(saveDir);
    }

    //大图缓存目录
    public static File getLargeImageDir() {
        return StorageTools.getSubDirectory(MainApplication.getInstance(), LARGE_IMAGE_DIR_NAME, true);
    }


    /**
     * getCacheFile and getSavePath differ only in parent folder; both derive the name through
     * getFileNameFromUrl.
     */
    public static File getCacheFile(String fileName) {
        return createCacheFile(ROOT_DIR, fileName);
    }

    /**
     * Where a picture saved from the art gallery goes, named like getCacheFile names its files.
     */
    public static File getSavePath(String fileName) {
        return createCacheFile(GALLERY_DIR, fileName);
    }

    private static File createCacheFile(String parentDir, String fileName) {
        return new File(StorageTools.getSubDirectory(MainApplication.getInstance(), parentDir, false), getFileNameFromUrl(fileName));
    }

    @NonNull
    private static String getFileNameFromUrl(String fileName) {
        // When FileTools.getJpgFileName yields nothing, the current time in milliseconds names the
        // file, so two such calls in the same millisecond get the same name.
        String name = FileTools.getJpgFileName(fileName);
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + ".jpg";
        }
        return name;
    }

    /**
     * 启动图文件
     */
    public static File getSplashFile() {
        // Returns a File for a fixed name inside the flowers folder without creating or checking
        // it, so callers must test exists() themselves.
        String flowersDir = getFlowersDir();

        if (flowersDir == null) {
            return null;
        }

        File dir = new File(flowersDir + File.separator + "splash227131016102");
        return dir;
    }


    /**
     * Reverses createCopyFileBean's naming. For ".../ab_rose_png.jpg" the name without extension
     * is "ab_rose_png". The first "_" at index 2 ends the token "ab", and the rest, "rose_png",
     * becomes "rose.png". An empty path or fewer than two separators gives null.
     */
    public static UploadResult parseUploadResult(String path) {//解析上传文件返回结果


        if (!TextUtils.isEmpty(path)) {

            String fileName = FileTools.getFileNameWithoutExtension(path);

            if (!TextUtils.isEmpty(fileName)) {
                int start = fileName.indexOf(FILE_NAME_SEPARATOR);
                int end = fileName.lastIndexOf(FILE_NAME_SEPARATOR);

                // Only the first "_" splits, so a token containing "_" is cut short. Every later
                // "_" becomes ".", so "my_rose.png", stored as "ab_my_rose_png", comes back as
                // "my.rose.png".
                if (start > -1 && end < fileName.length() && start < end) {
                    String token = fileName.substring(0, start);
                    String oriName = fileName.substring((start + 1), fileName.length()).replace("_", ".");

                    UploadResult uploadResult = new UploadResult();
                    uploadResult.setUrl(path);
                    uploadResult.setFileToken(token);
                    uploadResult.setFileName(oriName);

                    return uploadResult;
                }
            }
        }
        return null;
    }


    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }


    /**
     * Recursively deletes the oldest file until the space still needed has been freed.
     * Example: need 8 MB and the oldest is 3 MB, so it is deleted and 5 MB is still needed. If the
     * next oldest is 6 MB, it is deleted too and recursion stops.
     */
    private static void freeCacheSpace(long neededSize) {
        String oldestFilePath = FileTools.getOldestFile(getLargeImageDir().getPath());
        long oldestFileSize = new File(oldestFilePath).length();
        // 删除最旧的文件，若它小于所需空间则继续释放剩余所需空间
        new File(oldestFilePath).delete();
        if (oldestFileSize < neededSize) {
            freeCacheSpace(neededSize - oldestFileSize);
        }
    }


    /**
     * 保存bitmap到sd卡内指定的文件路径（jpg格式）
     *
     * @param bitmap 要保存的bitmap
     * @param dir    要保存的文件所在目录路径
     * @param name   文件名称 如myPhoto.jpg
     * @return 保存后的文件路径，bitmap为空或已回收时返回null
     * @throws IOException 写入文件失败
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) throws IOException {
        // Always writes JPEG at quality 100, whatever extension name has, and overwrites any
        // existing file of that name.
        if (null != bitmap && !bitmap.isRecycled()) {
            File file = new File(dir, name);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getPath();
        }
        return null;
    }


    /**
     * @param name 不带后缀名的图片名称
     */
    public static void saveImageToGallery(Context context, String path, String name) {

        if (path == null) {
            return;
        }

        try {
            // Inserts a copy into the media store under the given title, then asks the media
            // scanner to index the original path. Any exception is only printed, so the caller
            // gets no failure signal.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, null);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Start and stop are separate LargeImageService actions sent through the application context;
     * nothing here checks whether an upload is running.
     */
    public static void sendLargeImageStartBroadcast() {
        Intent intent = new Intent(LargeImageService.ACTION_UPLOAD_LARGE_IMAGE);//发广播， 启动上传大图
        MainApplication.getInstance().sendBroadcast(intent);
    }

    public static void sendLargeImageStopBroadcast() {
        Intent intent = new Intent(LargeImageService.ACTION_STOP_UPLOAD_LARGE_IMAGE);//发广播，取消上传大图
        MainApplication.getInstance().sendBroadcast(intent);
    }


}
