// Stand-in for the JD Kepler SDK's KeplerApiManager: there is no JD app or SDK here, so set-up reports
// failure and a page to open is answered, on the main thread, as one the JD app could not take.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    /** The JD app could not open the page; the caller may show it itself. */
    private static final int STATUS_NOT_OPENED_IN_APP = 3;

    private static final KeplerApiManager webViewService = new KeplerApiManager();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void asyncInitSdk(Application application, String appKey, String appSecret,
                                    final AsyncInitListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }

    public static KeplerApiManager getWebViewService() {
        return webViewService;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                   final OpenAppAction action) {
        if (action == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                action.onStatus(STATUS_NOT_OPENED_IN_APP, "JD app not available");
            }
        });
    }
}
