/*
 * Displays an Advertising item in a StateWebView under a titled bar that has a share menu. start()
 * passes the Advertising object through the intent as a Serializable extra. onCreate reads it
 * back, chooses the title and calls loadContent, which either loads the item's URL or sets its
 * stored contents, depending on the item's type. The back key first walks back through web
 * history. Transient audio focus is requested in onPause and abandoned in onResume or onDestroy.
 */
package cn.com.dorrenex.floweridentification.presentation.ad;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.widget.KeyboardListenerFrameLayout;
import cn.com.dorrenex.floweridentification.widget.StateWebView;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import zenvavik.bean.post.Advertising;

public class AdDetailsActivity extends TitledActivity {
    private static final String TAG = "ArticleActivity";
    /**
     * The same key is used for writing in start() and reading in onCreate, so both must stay
     * equal.
     */
    private static final String ADVERTISING_EXTRA_KEY = "Advertising";
    private AudioManager audioManager;

    @BindView(R.id.news_detail_contentWebView)
    StateWebView mWebView;

    @BindView(R.id.news_detail_rootView)
    KeyboardListenerFrameLayout mRootView;
    private Advertising advertising;

    public static void start(Context context, Advertising advertising) {
        Intent intent = new Intent(context.getApplicationContext(), AdDetailsActivity.class);
        intent.putExtra(ADVERTISING_EXTRA_KEY, advertising);
        // This flag lets callers pass any Context, including a non-activity one, to start().
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        ButterKnife.bind(this);
        showMenu();
        mRootView.setInterceptTouchEventEnable(false);
        // The code below dereferences this object without a null check, so the screen expects to
        // be opened through start() with a non-null Advertising.
        advertising = (Advertising) getIntent().getSerializableExtra(ADVERTISING_EXTRA_KEY);
        mWebView.getWebView().getSettings().setDomStorageEnabled(true);

        // A null or empty ad title falls back to the generic news-detail string resource.
        if (advertising.getTitle() != null && !"".equals(advertising.getTitle())) {
            setTitle(advertising.getTitle());
        } else {
            setTitle(R.string.news_detail);
        }
        loadContent();
    }

    private void loadContent() {
        // Types 2 and 4 load a remote URL with the TBJD web client. Type 1 shows the stored
        // contents. Any other type leaves the web view empty.
        if (advertising.getType() == 2 || advertising.getType() == 4) {
            mWebView.setWebViewClient(StateWebView.CLIENT_TYPE.TBJD);
            mWebView.loadUrl(advertising.getUrl());
        } else if (advertising.getType() == 1) {
            mWebView.setContent(advertising.getContents());
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Returns if the menu is tapped before advertising is set. Otherwise it stores share type
        // 5 and the ad id in SaveShareUtil's static fields, then opens the share dialog.
        if (advertising == null) return;
        SaveShareUtil.saveType = 5;
        SaveShareUtil.saveUserId = advertising.getId();
        DialogUtils.share(AdDetailsActivity.this, new ShareInfo(advertising, LanguageUtil.getLanguageParams()));
    }

    @Override
    public void onBackPressed() {
        // Back moves through the web view's history while there is any. Only when there is no
        // history does the screen close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Requests transient focus on the music stream each time the screen pauses. The listener
        // ignores focus changes, and the listener field is replaced on every pause.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover the first resume, which comes before any pause, so no focus has
        // been requested yet.
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases focus if the activity is destroyed while it still holds the request made in
        // onPause.
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        super.onDestroy();
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
}
