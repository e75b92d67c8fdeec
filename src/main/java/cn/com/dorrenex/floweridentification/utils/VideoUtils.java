/*
 * Video helpers reached through a lazily created singleton. They grab one frame from a local video
 * file, make a thumbnail of a requested size, and write a Bitmap as a PNG into the app's external
 * cache directory. The frame and thumbnail methods only return bitmaps. saveBitmapToCache is a
 * separate step that accepts any Bitmap and returns a file path.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import cn.com.dorrenex.floweridentification.MainApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频工具类
 */

public class VideoUtils {
    private volatile static VideoUtils instance;

    public static VideoUtils getInstance(){
        // Double-checked locking: the volatile field makes the instance created inside the lock
        // visible to threads that pass the first check without locking.
        if (instance == null) {
            synchronized (VideoUtils.class) {
                if (instance == null) {
                    instance = new VideoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取本地视频的帧，返回一个Bitmap对象
     */
    public Bitmap extractFrameFromVideo(String path){
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        // If the path cannot be set as the data source, the retriever is released before the
        // RuntimeException is rethrown to the caller.
        try {
            retriever.setDataSource(path);//设置数据源
        } catch (RuntimeException e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            throw e;
        }

        try {
            // With no time argument, the platform chooses which frame to return, and the result
            // may be null. The finally block releases the retriever both on return and on throw.
            Bitmap bitmap = retriever.getFrameAtTime();

            return bitmap;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 利用系统的工具类来创建视频缩略图
     *
     * @param videoPath
     *            视频的路径
     * @param width
     *            指定输出视频缩略图的宽度
     * @param height
     *            指定输出视频缩略图的高度度
     * @param kind
     *            参照MediaStore.Images.Thumbnails类中的常量MICRO_KIND和MINI_KIND。
     *            其中，MICRO_KIND: 96 x 96, MINI_KIND: 512 x 384
     * @return 指定大小的视频缩略图
     */
    public Bitmap createVideoThumbnail(String videoPath, int width, int height, int kind) {

        Bitmap bitmap = null;

        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);

        if (bitmap != null) {
            // OPTIONS_RECYCLE_INPUT recycles the full-size platform thumbnail once the scaled,
            // centre-cropped copy exists, so only the returned bitmap stays usable. A null first
            // result is returned unchanged.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        return bitmap;
    }

    /**
     * 把图像保存到文件中
     * @return 返回保存后文件的绝对路径
     */
    public String saveBitmapToCache(Bitmap bitmap, String imgName) {
        // Any existing file with the same name is deleted and written again.
        File file = new File(MainApplication.getInstance().getExternalCacheDir() + imgName + ".png");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Lossless PNG ignores the quality value of 90. The absolute path is returned even
            // when compress returns false or an exception was caught, so the result alone does not
            // show whether the file was written.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

}
