/*
 * Opens one local video file with a MediaMetadataRetriever and reads its duration, width, height,
 * rotation and still frames. The constructor checks the path, sets the data source and caches the
 * duration, so getFrameAt can bound its search without reading metadata again. Every query uses
 * the same retriever, so release must come after all of them.
 */
package cn.com.dorrenex.floweridentification.presentation.videocut;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public class ExtractVideoInfoUtil {
    private MediaMetadataRetriever retriever;

    private long durationMs = 0;

    public ExtractVideoInfoUtil(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path must be not null !");
        }
        File file = new File(path);
        if (!file.exists()) {
            throw new RuntimeException("path file   not exists !");
        }
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file.getAbsolutePath());
        String duration =  getDuration();
        // A file with no duration metadata gets 0, which makes getFrameAt return null at once.
        durationMs = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
    }


    public Bitmap getDefaultFrame() {
        return retriever.getFrameAtTime();
    }

    /**
     * 获取指定时间的帧图，从这个时间点开始到最后，找到一帧就返回
     */
    public Bitmap getFrameAt(long timeMillis) {
        Bitmap bitmap = null;
        while (timeMillis < durationMs) {
            // getFrameAtTime takes microseconds, hence the factor of 1000. With a 3500 ms video
            // and a start of 1200, it tries 1200, 2200 and 3200; then 4200 ends the loop and null
            // is returned.
            bitmap = retriever.getFrameAtTime(timeMillis * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                return bitmap;
            }
            timeMillis = timeMillis + 1000;
        }
        return bitmap;
    }

    public int getRotation() {
        // The rotation metadata key exists only from API 17, so older devices report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            String mVideoRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return TextUtils.isEmpty(mVideoRotation) ? 0 : Integer.valueOf(mVideoRotation);
        }
        return 0;
    }
    public int getVideoHeight() {
        String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // -1 marks missing height metadata, unlike rotation, which defaults to 0.
        return TextUtils.isEmpty(heightStr) ? -1 : Integer.valueOf(heightStr);
    }

    public String getDuration() {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public int getVideoWidth() {
        String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        return TextUtils.isEmpty(widthStr) ? -1 : Integer.valueOf(widthStr);
    }

    public void release() {
        try {
            if (null != retriever) {
                retriever.release();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 不包装地重新抛出 release() 可能声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }

}
