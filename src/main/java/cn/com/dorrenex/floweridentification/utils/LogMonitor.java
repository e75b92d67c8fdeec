/*
 * Detects main-thread stalls. start posts a stack-dump task to a background HandlerThread with a
 * 20 ms delay, and stop cancels it. If stop is not called within that time, the main thread's
 * stack is logged. start and stop must be paired around each piece of main-thread work.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class LogMonitor {

    /**
     * The thread is started in the private constructor, which runs when INSTANCE is created during
     * class loading, so its looper exists before handler is built from it.
     */
    private HandlerThread                handlerThread = new HandlerThread("log");
    private Handler                      handler;
    private static LogMonitor            INSTANCE      = new LogMonitor();

    private static final long            BLOCK_THRESHOLD_MS = 20;


    // Dumps the main thread's stack trace
    private static Runnable            dumpStackRunnable    = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            // The stack is read from the background thread when the delay expires, so it shows
            // where the main thread is stuck at that moment.
            StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();

            for (StackTraceElement s : stackTrace) {
                sb.append(s.toString() + "\n");
            }
            android.util.Log.e("TAG", sb.toString());
        }
    };

    private LogMonitor() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return INSTANCE;
    }



    public void stop() {
        // removeCallbacks drops the dump only if 20 ms have not yet passed; after the dump has
        // run, it has no effect.
        handler.removeCallbacks(dumpStackRunnable);
    }

    public void start() {
        handler.postDelayed(dumpStackRunnable, BLOCK_THRESHOLD_MS);
    }

}
