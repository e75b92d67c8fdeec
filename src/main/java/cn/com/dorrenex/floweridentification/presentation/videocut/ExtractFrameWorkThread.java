/*
 * Runs frame extraction for one clip on its own thread. The constructor stores the source, output
 * and time range, and builds a VideoExtractFrameAsyncUtils with the requested size and the
 * main-thread Handler. run passes the stored values to that extractor, and cancel, called from
 * another thread, asks the same extractor to stop.
 */
package cn.com.dorrenex.floweridentification.presentation.videocut;

import android.os.Handler;

public class ExtractFrameWorkThread extends Thread {
    public static final int DEFAULT_FLAG = 0;

    private VideoExtractFrameAsyncUtils frameExtractor;
    private String sourcePath;
    private String outputPath;
    private long startTimeMs;
    private long endTimeMs;
    private int frameCount;

    public ExtractFrameWorkThread(int reqWidth, int reqHeight, Handler mainHandler,
                                  String sourcePath, String outputPath, long startTimeMs,
                                  long endTimeMs, int frameCount) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.frameCount = frameCount;
        frameExtractor = new VideoExtractFrameAsyncUtils(reqWidth, reqHeight, mainHandler);
    }

    public void cancel() {
        if (frameExtractor != null) {
            frameExtractor.stopExtract();
        }
    }

    @Override
    public void run() {
        super.run();
        frameExtractor.extractFrames(sourcePath, outputPath, startTimeMs, endTimeMs, frameCount);
    }
}
