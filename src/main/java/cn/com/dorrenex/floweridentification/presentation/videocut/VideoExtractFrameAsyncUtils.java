package cn.com.dorrenex.floweridentification.presentation.videocut;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes evenly spaced frames from a video with MediaMetadataRetriever, scales each to the asked
 * size and saves it as a JPEG. Each saved frame goes to the handler as a message: what is
 * ExtractFrameWorkThread.DEFAULT_FLAG, obj the frame file's path and arg1 its time in ms.
 */
public class VideoExtractFrameAsyncUtils {

    private final int reqWidth;
    private final int reqHeight;
    private final Handler mainHandler;
    private volatile boolean stop;

    public VideoExtractFrameAsyncUtils(int reqWidth, int reqHeight, Handler mainHandler) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.mainHandler = mainHandler;
    }

    /**
     * Blocks until frameCount frames between startTimeMs and endTimeMs are saved into outputDir,
     * or until stopExtract() is called.
     */
    public void extractFrames(String videoPath, String outputDir, long startTimeMs, long endTimeMs, int frameCount) {
        File dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // For example 0 to 30000 ms in 10 frames takes one every 3000 ms.
            long interval = frameCount > 0 ? (endTimeMs - startTimeMs) / frameCount : 0;
            for (int i = 0; i < frameCount && !stop; i++) {
                long timeMs = startTimeMs + i * interval;
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, reqWidth, reqHeight, false);
                if (scaled != frame) {
                    frame.recycle();
                }
                String path = saveFrame(scaled, dir, timeMs);
                scaled.recycle();
                if (path != null && !stop) {
                    Message message = mainHandler.obtainMessage(ExtractFrameWorkThread.DEFAULT_FLAG, (int) timeMs, 0, path);
                    mainHandler.sendMessage(message);
                }
            }
        } catch (RuntimeException e) {
            // An unreadable video yields no frames.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void stopExtract() {
        stop = true;
    }

    private String saveFrame(Bitmap bitmap, File dir, long timeMs) {
        File file = new File(dir, "frame_" + timeMs + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
