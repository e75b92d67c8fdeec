/*
 * Loads, downsamples, rotates and saves bitmaps. decodeSampledBitmap chains the other helpers: it
 * reads the EXIF rotation, decodes only the bounds, and picks a power-of-two sample size with
 * calculateInSampleSize. It then decodes at that size and rotates the result upright. Saving
 * compresses on AsyncTask's thread pool and reports to OnSaveListener on the main thread, and it
 * can also ask the media scanner to index the file.
 */
package common.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools
{

    /**
     * 计算缩放后bitmap的大小
     *
     * @param options 图片属性
     * @param reqWidth 请求的宽度
     * @param reqHeight 请求的高度
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // 获取图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        // options must come from a bounds-only decode so that outWidth and outHeight are filled.
        // If that decode failed, they are -1 and the result is 1.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {

            // Example: a 4000x3000 image with a 1000x750 request has halves of 2000 and 1500. At
            // 1, both halves exceed the request, so the size becomes 2. Then 1500/2 = 750 is not
            // above 750, so 2 is returned and the decode is 2000x1500. Images already within the
            // request return 1.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 根据存储路径获取图片对象
     *
     * @param path 文件存储路径
     * @return 图片对象
     */
    public static Bitmap decodeBitmap(String path)
    {
        Bitmap bitmap = null;
        try
        {
            File file = new File(path);
            // A missing file or any exception gives null, and BitmapFactory also returns null for
            // data it cannot decode.
            if (file.exists())
                bitmap = BitmapFactory.decodeFile(path);
        }
        catch (Exception e)
        {
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * 根据本地存储缩放bitmap
     *
     * @param path 文件存储路径
     * @param reqWidth 请求的宽度
     * @param reqHeight 请求的高度
     * @return 方向纠正后的图片对象
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight)
    {
        int rotate = 0;

        // Rotation is read from the file's EXIF data, because the decoded Bitmap carries no
        // orientation.
        rotate = readExifRotation(path);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // If the file cannot be decoded, bitmap is null, and rotateBitmap passes the null through.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        return rotateBitmap(bitmap, rotate);
    }

    /**
     * 根据文件路径获取照片旋转方向，并得到相应图像的旋转角度
     *
     * @param path 文件存储路径
     * @return 返回角度
     */
    public static int readExifRotation(String path)
    {
        // Only the three pure rotations map to degrees. Normal, undefined and mirrored
        // orientations, and any IOException, give 0.
        int rotate = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * 根据bitmap和旋转度数旋转图像
     *
     * @param rotate 度数
     * @return 已旋转的图像
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotate)
    {
        if (bitmap != null && rotate != 0)
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Rotating by 90 or 270 swaps width and height in the new bitmap, and filter true
            // smooths the resampled pixels.
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        return bitmap;
    }

    /**
     * 保存图片的回调接口
     */
    public interface OnSaveListener
    {
        /**
         * 保存
         *
         * @param success ture为成功，false为失败
         */
        public void onSaved(boolean success);
    }

    /**
     * Passes a null context, so no media-scan broadcast is sent.
     */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, OnSaveListener listener)
    {
        saveBitmapAsync(null, bitmap, file, format, quality, listener);
    }
    public static void saveBitmapAsync(final Context context, final Bitmap bitmap, final File file, final Bitmap.CompressFormat format, final int quality, final OnSaveListener listener)
    {
        // A null or recycled bitmap returns at once, and listener is never called.
        if (bitmap != null && !bitmap.isRecycled())
        {
            // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so several saves may run in parallel.
            new AsyncTask<String, Void, Boolean>()
            {
                // Held as a field so that the finally block can flush and close the stream opened
                // in the try.
                FileOutputStream outputStream = null;

                @Override
                protected Boolean doInBackground(String... params)
                {
                    boolean isSuccess = false;
                    try
                    {
                        outputStream = new FileOutputStream(file);
                        // compress returns false when encoding fails without throwing.
                        isSuccess = bitmap.compress(format, quality, outputStream);
                    } catch (IOException e)
                    {
                        isSuccess = false;
                    }
                    finally
                    {
                        try
                        {
                            if (outputStream != null)
                            {
                                outputStream.flush();
                                outputStream.close();
                            }
                        } catch (IOException e)
                        {
                            // A flush or close failure turns a successful compress into false.
                            return false;
                        }
                    }
                    return isSuccess;
                }

                @Override
                protected void onPostExecute(Boolean success)
                {
                    // Runs on the main thread after the save. The scan broadcast below is sent
                    // whether or not the save succeeded.
                    if (listener != null)
                    {
                        listener.onSaved(success);
                    }
                    if(context != null)
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
}
