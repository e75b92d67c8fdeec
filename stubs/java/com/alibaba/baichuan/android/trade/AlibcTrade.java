// Stand-in for the Baichuan trade SDK's AlibcTrade: there is no shopping app or SDK here, so nothing is
// opened and the callback hears, on the main thread, that the page could not be opened.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** The page could not be opened. */
    private static final int CODE_NOT_OPENED = -1;
    private static final String MSG_NOT_OPENED = "Shopping is not available in this build";

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> exParams, AlibcTradeCallback callback) {
        return notOpened(callback);
    }

    public static int openByBizCode(Activity activity, AlibcShopPage page, WebView webView,
                                    WebViewClient webViewClient, WebChromeClient webChromeClient, String bizCode,
                                    AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                    Map<String, String> exParams, AlibcTradeCallback callback) {
        return notOpened(callback);
    }

    private static int notOpened(final AlibcTradeCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(CODE_NOT_OPENED, MSG_NOT_OPENED);
                }
            });
        }
        return CODE_NOT_OPENED;
    }
}
