/*
 * Wraps a WebView from R.layout.progress_webview together with a HorizontalProgressView that shows
 * load progress, and decides where each link goes. A one-second animation moves the bar to 90 at
 * construction. The chrome client then maps real page progress into the last 10 points and fades
 * the bar out at 100. The WebView loads URLs starting with "http" itself and hands any other
 * scheme to an installed app through an ACTION_VIEW intent. Page script reaches openUrl through
 * the "umevent" bridge, which routes the URL by a numeric type and then steps the WebView back.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.JingDongWebActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import common.utils.LogUtil;

import dorrenex.util.AppRuntimeInfo;

import java.util.HashMap;

public class ProgressWebViewWrap extends FrameLayout {

    /**
     * Ceiling of the start-up animation; real load progress fills the range above it, so both the
     * animator and onProgressChanged depend on this value.
     */
    private static final int ANIMATION_MAX_PROGRESS = 90;

    private static final String TAG = ProgressWebViewWrap.class.getSimpleName();
    HorizontalProgressView progressBar;
    WebView webView;
    /**
     * 是否通过webview 打开
     */
    private boolean openInWebView = true;
    private TextView titleView;


    public ProgressWebViewWrap(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.progress_webview, this);
        progressBar = findViewById(R.id.progress);
        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);
        // Appends "hbl-" and the app version name straight onto the default user agent string,
        // with no separator, so pages can see the app version.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "hbl-" + AppRuntimeInfo.getInstance(context).getVersionName());
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);//支持<meta>html标签里的内容块大小（在mate里设置的）
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Exposes this object to page JavaScript as "umevent"; only methods marked
        // @JavascriptInterface, here openUrl, can be called from script.
        webView.addJavascriptInterface(this, "umevent");
        webView.setWebChromeClient(new WebChromeClient());
        // Fake progress from 0 to 90 over 1000 ms on an accelerate-decelerate curve, so the bar
        // moves before the page reports any progress.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, ANIMATION_MAX_PROGRESS).setDuration(1000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                progressBar.setProgress(animatedValue);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                LogUtil.info(TAG, "url = " + url);
                LogUtil.info(TAG, "mIsOpenInWebview = " + openInWebView);
                // Anything whose URL does not start with "http" is treated as an app link rather
                // than a page to load.
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    // Builds a browsable VIEW intent and clears component and selector, so the
                    // target is found only by matching the URI against apps' intent filters.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // If no app can handle the link, show the "not installed" toast. The toast is
                    // posted rather than run inside this callback.
                    if (intent.resolveActivity(getContext().getPackageManager()) == null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "应用未安装", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // NEW_TASK lets the launch work from getContext() even when that context
                        // is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        getContext().startActivity(intent);
                    }

                    // Returning true stops the WebView from loading the non-web URL itself,
                    // whether or not an app was found.
                    return true;
                }

                // Returning false lets the WebView load http and https pages in place.
                return false;
            }
        });
    }

    private void openUri(Context context, String uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_uri = Uri.parse(uri);
        intent.setData(content_uri);
        context.startActivity(intent);
    }

    public boolean canGoBack(){
        return webView.canGoBack();
    }

    /**
     * Does nothing when there is no history, so callers can invoke it without checking canGoBack
     * first.
     */
    public void goBack() {
        if (canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Asks the Kepler SDK to open jumpUrl and listens for status reports. Only status 3 is acted
     * on: it opens jumpUrl in JingDongWebActivity, and that launch is posted through a new Handler
     * rather than run inside the callback.
     */
    public void openJdPage(final String jumpUrl) {
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, String url) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 3) {
                            JingDongWebActivity.start(webView.getContext(), jumpUrl);
                        }
                    }
                });
            }

        };
        KeplerApiManager.getWebViewService().openAppWebViewPage(getContext(), jumpUrl, keplerAttachParameter, openAppAction);
    }
    public void openTaobao(final String taobaoUrl) {


        // The URL first opens in WebActivity and is then also passed to AlibcTrade.openByUrl with
        // Auto open type, the taobao client type and a jump to H5 when the native app cannot be
        // opened.
        WebActivity.startWithUrl(webView.getContext(), taobaoUrl);
        //商品详情页面打开方式
        AlibcShowParams alibcShowParams = new AlibcShowParams();

        //设置页面打开方式
        alibcShowParams.setOpenType(OpenType.Auto);
        //设置唤起客户端类型
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        //构造taokeParam
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        //调用组件
        HashMap<String, String> exParams = new HashMap<String, String>();
        // The cast requires the WebView's context to be an Activity. Every failure is logged, but
        // its message is shown as a toast only when the code is -1.
        AlibcTrade.openByUrl((Activity) webView.getContext(), "", taobaoUrl, null, new WebViewClient(), new android.webkit.WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("MainActivity", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                        if (code == -1) {
                            Toast.makeText(webView.getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOpenInWebView(boolean openInWebView) {
        this.openInWebView = openInWebView;
    }

    public void loadUrl(String url){
        webView.loadUrl(url);
    }

    /**
     * Drives the second stage of the progress bar and forwards page titles to titleView.
     */
    private class WebChromeClient extends android.webkit.WebChromeClient {

        /**
         * 显示页面进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.fadeOut();
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Maps page progress into 90–100: 50 gives (int) 5.0 + 90 = 95, and 99 gives (int)
                // 9.9 + 90 = 99. The bar is shown again first in case it was left GONE after an
                // earlier load.
                progressBar.setProgress((int) (newProgress * 0.1F) + ANIMATION_MAX_PROGRESS);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Titles are dropped until setTitleView supplies a target.
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Called from page script through the "umevent" bridge, which runs on a WebView background
     * thread rather than the UI thread.
     */
    @JavascriptInterface
    public void openUrl(int type, String url) {
        if (!isWebUrl(url)) {
            return;
        }
        // Type 0 opens the URL in WebActivity, 1 goes through the Taobao SDK, and every other
        // value goes to the JD SDK.
        if (type == 0) {
            WebActivity.startWithUrl(webView.getContext(), url);
        } else if (type == 1) {
            openTaobao(url);
        } else {
            openJdPage(url);
        }
        // Posted because WebView methods must run on the UI thread; after every call that passes
        // the URL check, the page steps back once.
        webView.post(new Runnable() {
            @Override
            public void run() {
                getWebView().goBack();
            }
        });
    }

    public void setTitleView(TextView textView) {
        this.titleView = textView;
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
