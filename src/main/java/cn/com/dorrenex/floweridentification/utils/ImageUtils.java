/*
 * Sizes images for display from screen proportions, tests whether an ImageView shows a real
 * picture, and saves a resource or network image to a file. saveImageAsync downloads through Glide
 * on a background thread and copies the downloaded file to the target. Then, on the main thread,
 * it reports the result and asks the media scanner to index the file.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import common.tool.FileTools;
import common.tool.ImageTools;

import glide.GlideApp;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Description: 图片工具类
 */
public class ImageUtils {

    //根据图片宽高比，计算图片显示宽高
    public static Point calculateDisplaySize(int width, int height) {
        Point point = new Point();

        int screenWidth = ScreenUtil.getScreenRect().width();
        int screenHeight = ScreenUtil.getScreenRect().height();

        // width must not be zero, or the float ratio becomes infinite or NaN. Both limits only
        // shrink, so an image already within 54% of the screen width and 30% of its height keeps
        // its size.
        float ratio = height * 1.0f / width;


        int imageWidth = width;
        int imageHeight = height;

        // Tall case: the height limit is applied first, then the width limit. On a 1080×1920
        // screen the limits are 583.2 px wide and 576 px high. A 1000×2000 image (ratio 2.0) is
        // cut to height 576 and width 288, which already fits, giving 288×576.
        int maxWidth = 0;
        //判断是长形还是宽型
        if (height > width) {
            //避免显得太细，所有图片尺寸加个限制
            if (height > (screenHeight * 0.3)) {
                imageHeight = (int) (screenHeight * 0.3);

                imageWidth = (int) (imageHeight / ratio);
            }

            //最大宽度
            maxWidth = (int) (screenWidth * 0.54);

            //宽度最多占屏幕的54%
            if (imageWidth > maxWidth) {
                imageWidth = (int) (screenWidth * 0.54);

                imageHeight = (int) (imageWidth * ratio);
            }

        } else {//宽型

            //宽度最多占屏幕的54%
            if (imageWidth > (screenWidth * 0.54)) {
                // Wide or square case: the width limit comes first. On the same screen, 2000×1000
                // (ratio 0.5) becomes 583 wide and 291 high, which fits under 576, giving 583×291.
                imageWidth = (int) (screenWidth * 0.54);

                imageHeight = (int) (imageWidth * ratio);
            }
            //避免显得太细，所有图片尺寸加个限制
            if (imageHeight > (screenHeight * 0.3)) {
                imageHeight = (int) (screenHeight * 0.3);

                imageWidth = (int) (imageHeight / ratio);
            }
        }


        point.set(imageWidth, imageHeight);
        return point;
    }

    public static boolean isImageEmpty(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            // A ColorDrawable counts as empty, so a plain colour placeholder reads as no image; a
            // null view also yields true.
            if (drawable != null && !(drawable instanceof ColorDrawable)) {
                return false;
            }
        }
        return true;
    }


    //保存资源或网络图片
    public static void saveImageAsync(final Context context, String resOrUrl, final File file, final ImageTools.OnSaveListener callback) {
        // The load blocks, so it runs on the thread pool. THREAD_POOL_EXECUTOR also lets this run
        // alongside other AsyncTasks. Besides a failed copy, only Interrupted and Execution
        // exceptions become a false result.
        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {

                try {
                    //同步加载，不能在主线程中调用
                    final File sourceFile = GlideApp.with(context)
                            .downloadOnly().load(resOrUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    // downloadOnly gives the file as Glide stored it, and the result is whether
                    // copying it to the target succeeded.
                    return FileTools.copyFile(sourceFile.getPath(), file.getPath());
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the main thread; the media scan is requested even when the save failed.
                if (callback != null) {
                    callback.onSaved(result);
                }
                Uri uri = Uri.fromFile(file);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
