/*
 * Downloads one image from a URL on a background thread, writes it as a PNG into the public DCIM
 * folder, asks the media scanner to index it, and then reports back through a Handler. The URL,
 * context, listener and decoded bitmap are static fields, so downloadAndSave must be called for
 * one image at a time and only after the previous listener has fired.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.MainApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class DonwloadSaveImg {
  private static String imageUrl;
  private static Bitmap bitmap;
  private static final String TAG = "PictureActivity";
  private static Context context;
  private static SaveListner saveListener;
  //子线程用于下载
  private static Runnable mdownRun = new Runnable() {
    @Override
    public void run() {
      try {
        if (!TextUtils.isEmpty(imageUrl)) {
          InputStream inputStream = new URL(imageUrl).openStream();
          bitmap = BitmapFactory.decodeStream(inputStream);
          inputStream.close();
        }
        saveBitmapToGallery(bitmap);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
      handler.sendMessage(handler.obtainMessage());
    }
  };

  /**
   * Created with no Looper argument, so it is bound to the thread that first loads this class, and
   * onSaved runs there.
   */
  private static Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      saveListener.onSaved();
    }
  };

  /**
   * Overwrites the shared static state before the thread starts, so a second call before onSaved
   * would replace the first call's URL and listener.
   */
  public static void downloadAndSave(Context context, String imageUrl, SaveListner saveListener) {
    DonwloadSaveImg.context = context;
    DonwloadSaveImg.imageUrl = imageUrl;
    DonwloadSaveImg.saveListener = saveListener;
    new Thread(mdownRun).start();
  }

  /**
   * 保存文件到指定路径
   */
  public static void saveBitmapToGallery(Bitmap bitmap) throws IOException {
    File f = new File(MainApplication.getInstance().getExternalFilesDir("").getParent());
    if (!f.exists()) {
      f.mkdir();
    }
    String fileName = UUID.randomUUID().toString() + ".png";
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + fileName);
    BufferedOutputStream outputStream = null;
    outputStream = new BufferedOutputStream(new FileOutputStream(file));
    boolean saved = false;
    try {
      bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
      outputStream.flush();
      saved = true;
    } finally {
      outputStream.close();
      // If compress throws, the partly written file is deleted after the stream closes.
      if (!saved) {
        file.delete();
      }
    }
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri uri = Uri.fromFile(file);
    intent.setData(uri);
    context.sendBroadcast(intent);
  }

  public interface SaveListner {
    void onSaved();
  }
}
