/*
 * Two null-tolerant ways to cancel a Retrofit Call. cancelAsync runs cancel on AsyncTask's thread
 * pool, so the calling thread does not run it itself. cancelQuietly cancels on the current thread
 * and reports any Throwable to analytics instead of letting it propagate.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.os.AsyncTask;

import cn.com.dorrenex.floweridentification.MainApplication;

import com.umeng.analytics.MobclickAgent;

import retrofit.Call;

/**
 * Call操作的封装
 */

public class CallUtils {

    public static void cancelAsync(final Call call){
        if(call == null){
            return;
        }
        // Exceptions thrown by cancel inside doInBackground are not caught here.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                call.cancel();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void cancelQuietly(Call call){
        if(call == null){
            return;
        }
        try {
            call.cancel();
        }catch (Throwable e){
            MobclickAgent.reportError(MainApplication.getInstance(), e);
        }
    }
}
