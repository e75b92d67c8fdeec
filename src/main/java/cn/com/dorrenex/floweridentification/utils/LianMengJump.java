/*
 * Opens shopping pages in external apps through two SDKs. openJdPage initializes the Kepler SDK on
 * every call, then asks its web-view service to open the URL, and falls back to
 * JingDongWebActivity when the callback reports status 3. openTaobaoUrl and openTaobaoShop build
 * the same display and taoke parameters and hand either a raw URL or a shop page to AlibcTrade.
 * The singleton holds no fields, so calls need no set order, and openJdPage performs the Kepler
 * initialization it needs itself.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.presentation.JingDongWebActivity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * 联盟跳转工具类
 *
 */
public class LianMengJump {
    public static LianMengJump instance;

    /**
     * Lazily creates the shared instance on first use; the check and assignment are not
     * synchronized, but because the object has no fields, any instance behaves the same.
     */
    public static LianMengJump getInstance(){
        if(instance == null){
            instance = new LianMengJump();
        }
        return instance;
    }


    /**
     * 初始化Kepler（跳转京东）
     */
    private void initKepler() {
        // 京东appkey
        String appKey = "YOUR_JD_APP_KEY";
        // 京东key sercet
        String appSecret = "YOUR_JD_APP_SECRET";
        // 注册开普勒
        KeplerApiManager.asyncInitSdk(MainApplication.getInstance(), appKey, appSecret, new AsyncInitListener() {
            // Both init callbacks are empty, so the init result is never observed, and openJdPage
            // goes on without waiting for it.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 跳转京东
     */
    public void openJdPage(final Context context, final String url) {
        // Init is requested again on every jump, and the page is opened right after it, without
        // waiting for the asynchronous init callbacks.
        initKepler();
        // 携带参数
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();

        // The SDK reports progress through onStatus; only status 3 is acted on, and every other
        // status is ignored.
        KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, keplerAttachParameter, new OpenAppAction() {
            @Override
            public void onStatus(final int status, String message) {
                // new Handler() binds to the looper of the thread that calls onStatus, so the
                // fallback start runs as a later message on that thread rather than inside the
                // callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 3 opens the app's own JingDongWebActivity with the same URL that
                        // was passed to the SDK.
                        if (status == 3) {
                            // 跳转到自己的页面，url为跳转地址
                            JingDongWebActivity.start(context, url);
                        }
                    }

                });
            }
        });
    }

    /**
     * 跳转淘宝(And)
     */
    public void openTaobaoUrl(final Context context, String url) {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // OpenType.Auto lets the SDK pick how to open the page, and JumpH5 as the native-fail mode
        // makes it fall back to a web page when the native client cannot be opened.
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        // The taoke parameters start from three empty strings, and only the pid is set afterwards.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        Map<String, String> exParams = new HashMap<>();
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException before anything opens; the extra-parameter map is sent empty.
        AlibcTrade.openByUrl((Activity) context, "", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
                AlibcLogger.i("MainActivity", "request success");

            }

            @Override
            public void onFailure(int code, String msg) {
                AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                // Only code -1 shows the SDK's own message to the user; every other failure is
                // only logged.
                if (code == -1) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 跳转到淘宝店铺(And)
     */
    public void openTaobaoShop(final Context context, String shop_id) {
        String sellerId = shop_id;
        // The seller id is wrapped in an AlibcShopPage and opened with the business code "shop"
        // through openByBizCode, not by URL as openTaobaoUrl does.
        AlibcShopPage shopPage = new AlibcShopPage(sellerId);
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        Map<String, String> exParams = new HashMap<>();
        AlibcTrade.openByBizCode((Activity) context, shopPage, null, new WebViewClient(), new WebChromeClient(), "shop", alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                AlibcLogger.i("MainActivity", "open detail page success");
            }
            @Override
            public void onFailure(int i, String s) {
                AlibcLogger.e("MainActivity", "code=" + i + ", msg=" + s);
                // For code -1 a fixed message is shown instead of the SDK's msg; other codes are
                // only logged.
                if (i == -1) {
                    Toast.makeText(context,"唤端失败，失败模式为none", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
