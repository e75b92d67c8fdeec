/*
 * Shows a web page in a web view wrapper inside a titled screen, with launch options carried as
 * Intent extras: the URL, share title, text and image, whether to show the share menu, and whether
 * to show a close button. The static start methods fill those extras. onCreate reads them back to
 * load the page and to set up the left close text and the share icon, and each share getter
 * rereads the extras rather than caching them. Links with an http or https scheme stay in the web
 * view and other schemes go to the system. While paused, the screen holds transient audio focus so
 * page audio stops, and it releases that focus on resume or destroy.
 */
package cn.com.dorrenex.floweridentification.presentation.webview;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.widget.ProgressWebViewWrap;

import com.fenmenix.umsocialize.ShareInfo;

public class WebActivity extends TitledActivityV2 {

    /**
     * Extra keys shared by the start methods and the getters; the close flag uses the literal key
     * "supportClose" instead.
     */
    private final static String KEY_URL = "tagUrl";

    private final static String KEY_TITLE = "tagTitle";

    private final static String KEY_DESC = "tagDesc";

    private final static String KEY_IMAGE_URL = "tagImageUrl";

    private final static String KEY_SHOW_SHARE = "tagShowShare";

    @BindView(R.id.aw_webView)
    ProgressWebViewWrap mWebView;

    /**
     * Set from the "supportClose" extra in both getTitleResId and onCreate; true shows the close
     * text and hands the title view to the web view wrapper.
     */
    private boolean supportClose;

    /**
     * 跳转到WebActivity
     */
    public static void startWithUrl(Context context, String url) {
        // Opens the page with no close button and no sharing extras, so the share menu stays
        // hidden.
        startWithClose(context, url, false);
    }

    /**
     * 跳转到WebActivity, 并分享链接
     *
     * @param title    分享标题
     * @param desc     分享描述
     * @param imageUrl 分享图片Url
     */
    public static void startWithShare(Context context, String url, String title, String desc, String imageUrl, boolean showShare) {
        // An empty or null URL starts nothing, since there would be no page to load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DESC, desc);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_SHOW_SHARE, showShare);

        context.startActivity(intent);
    }

    /**
     * 跳转到WebActivity
     */
    public static void startWithClose(Context context, String url, boolean close) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike startWithShare, this builds the Intent through ActivityUtils and puts only the
        // URL and the close flag into it.
        Intent intent = ActivityUtils.createIntent(context, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra("supportClose", close);
        context.startActivity(intent);
    }

    @Override
    public int getTitleResId() {
        // Reads the flag itself instead of using the field, so the result does not depend on
        // whether onCreate has run yet; close mode gives default_value as the title, otherwise
        // detail.
        supportClose = getIntent().getBooleanExtra("supportClose", false);
        return supportClose ? R.string.default_value : R.string.detail;
    }

    @Override
    public String getTitleText() {
        return getShareTitle();
    }

    @Override
    protected void onLeftTextClick() {
        // Calls the base back handling directly, skipping the web history step in this class's
        // onBackPressed, so tapping close does not walk back through visited pages.
        super.onBackPressed();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // enableShareMenu also shows the menu icon as a side effect; sharing needs both the
        // show-share extra and a non-empty URL, and the shared link is the starting URL from the
        // extras, not the page the user has navigated to.
        if (enableShareMenu() && !TextUtils.isEmpty(getUrl())) {
            DialogUtils.share(this, new ShareInfo(getShareTitle(), getShareDesc(), getUrl(), getShareImageUrl()));
        }
    }

    /**
     * 获取分享描述
     */
    protected String getShareDesc() {
        return getIntent().getStringExtra(KEY_DESC);
    }

    /**
     * 获取分享图片链接
     */
    protected String getShareImageUrl() {
        return getIntent().getStringExtra(KEY_IMAGE_URL);
    }

    /**
     * 获取分享标题
     */
    protected String getShareTitle() {
        return getIntent().getStringExtra(KEY_TITLE);
    }

    /**
     * 是否支持分享
     *
     * @return true：支持
     */
    protected boolean enableShareMenu() {
        // Defaults to false, so pages opened through startWithUrl or startWithClose never show the
        // share icon.
        boolean showShare = getIntent().getBooleanExtra(KEY_SHOW_SHARE, false);
        if (showShare) {
            showRightImage(R.drawable.title_detail_menu_light_black, R.drawable.title_detail_menu_light_black);
        }
        return showShare;
    }

    protected String getUrl() {
        return getIntent().getStringExtra(KEY_URL);
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first; the activity's normal back handling runs only when
        // there is no history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        ButterKnife.bind(this);

        // 非http(s)链接交给系统打开
        mWebView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // If starting the intent throws, for instance when no app handles the scheme,
                    // returning false lets the web view handle the URL itself.
                    return false;
                }
                // True tells the web view the URL has been handled, so it does not also navigate
                // on its own.
                return true;
            }
        });
        mWebView.loadUrl(getUrl());

        supportClose = getIntent().getBooleanExtra("supportClose", false);
        getLeftText().setText(R.string.close);
        getLeftText().setVisibility(supportClose ? View.VISIBLE : View.GONE);

        //设置分享信息
        enableShareMenu();

        if (supportClose) {
            mWebView.setTitleView(getTitleName());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    @Override
    protected void onPause() {
        //在onPause时请求音频焦点，使网页中的音乐暂停
        if (audioManager == null) {
            // Keeping one listener matters because abandonAudioFocus matches the earlier request
            // by listener, so onResume and onDestroy must pass the same instance that onPause
            // used.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };
        }
        // The manager and listener are made once and reused on every pause, and the listener
        // ignores all focus changes.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null means the activity has never paused, so there is no focus request to give up.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        super.onDestroy();
    }
}
