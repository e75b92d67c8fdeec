/*
 * Runs a splash advertisement, then sends the user on to the main screen or to login. onCreate
 * binds the views, decides whether to show an ad or only record counters, and starts a 3-second
 * timer whose task calls goHome. The ad comes from image and link data cached in DataCenter or, if
 * that data is incomplete, is fetched through RemoteModule. Tapping the image opens an in-app web
 * page or a store page through LianMengJump. The handler, adClicked and jumpPending coordinate the
 * lifecycle: after an ad tap, onPause stops the timer and onResume sends the user home shortly
 * after they return.
 */
package cn.com.dorrenex.floweridentification.presentation.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.aiplants.analyze.annotation.DebugTrace;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.manager.ADManager;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.listener.OnADOptionListener;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.utils.LianMengJump;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.widget.ADNameView;

import com.umeng.analytics.MobclickAgent;

import compat.http.InvocationError;

import zenvavik.bean.ADInfo;

public class NativeAdActivity extends BaseActivity {
    private static final String TAG = "NativeAdActivity";
    /**
     * Delay before goHome runs. resetJumpTimer restarts it whenever an ad is ready or a fetch
     * fails.
     */
    private static final long AD_DELAY_MS = 3000;
    private static final String FIXED_KEY = "YOUR_KEY_HERE";
    /**
     * Set in onPause only after an ad was tapped. It makes onResume go home instead of waiting on
     * the splash again.
     */
    private boolean jumpPending = false;
    /**
     * Set by the image click handlers. It tells onPause that leaving the screen means following
     * the ad.
     */
    private boolean adClicked = false;
    /**
     * The handler runs on the main looper, so goHomeTask runs on the UI thread. Every timer change
     * first clears all callbacks, so at most one delayed jump is pending at a time.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable goHomeTask = new Runnable() {
        @Override
        public void run() {
            goHome();
        }
    };
    private Bitmap bitmap;
    private Unbinder unbinder;
    @BindView(R.id.ad_source_mark)
    TextView mAdSourceMark;

    @BindView(R.id.iv_ad)
    ImageView mIvAD;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_name)
    ADNameView mADName;

    private void openLogin() {
        Intent intent = new Intent(this, MobileLoginActivity.class);
        intent.putExtra("loginType", MobileLoginActivity.TYPE.LOGIN);
        startActivity(intent);
        MobclickAgent.onEvent(NativeAdActivity.this, UmOnEvent.SIDE_ITEM_LOGIN);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, NativeAdActivity.class);
        context.startActivity(starter);
    }


    /**
     * If ADManager allows a banner, an ad is loaded. Otherwise only the show count and start time
     * are stored, and the timer started in onCreate alone leads home.
     */
    private void chooseAdSource() {
        if (ADManager.shouldShowBanner()) {
            loadAdContent();
        } else {
            recordAdTimestamps();
        }
    }

    @DebugTrace
    private void recordAdTimestamps() {
        DataCenter.getInstance().incrementShowADCount();
        DataCenter.getInstance().setLastStartTime(System.currentTimeMillis());
    }

    @DebugTrace
    private void loadAdContent() {
        String imageUrl = DataCenter.getInstance().getImageUrl();
        final String adWebUrl = DataCenter.getInstance().getAdWebUrl();
        final String adWebTitle = DataCenter.getInstance().getAdWebTitle();
        final String adWebDesc = DataCenter.getInstance().getAdWebDesc();
        final String adWebShareImageUrl = DataCenter.getInstance().getAdWebShareImageUrl();

        // The cached ad is used only when both its image URL and its web URL are present. If
        // either one is empty, the remote fetch below is used instead.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(adWebUrl)) {
            // Restarts the 3-second countdown now that the ad is about to be shown.
            resetJumpTimer();
            NbzGlide.withFragmentActivity(this)
                    .load(imageUrl)
                    .into(mIvAD);
            mIvAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adClicked = true;
                    // With goods attached, open type 0 opens the in-app web page. Otherwise,
                    // source type 1 calls openTaobaoUrl when the ad type is 1 and openTaobaoShop
                    // for other types, and source type 2 calls openJdPage. Any other source type
                    // opens nothing, although adClicked is already set.
                    if(DataCenter.getInstance().isAdSplashIsHaveGoods()) {
                        if(DataCenter.getInstance().getAdSplashOpenType() == 0) {
                            WebActivity.startWithShare(NativeAdActivity.this, adWebUrl, adWebTitle, adWebDesc, adWebShareImageUrl, true);
                        } else if(DataCenter.getInstance().getAdSplashSourceType() == 1){
                            if(DataCenter.getInstance().getAdSplashType() == 1) {
                                LianMengJump.getInstance().openTaobaoUrl(NativeAdActivity.this, DataCenter.getInstance().getAdSplashSourceUrl());
                            } else {
                                LianMengJump.getInstance().openTaobaoShop(NativeAdActivity.this, DataCenter.getInstance().getAdSplashThirdShopId());
                            }
                        } else if(DataCenter.getInstance().getAdSplashSourceType() == 2) {
                            LianMengJump.getInstance().openJdPage(NativeAdActivity.this, DataCenter.getInstance().getAdSplashSourceUrl());
                        }

                    } else {
                        WebActivity.startWithShare(NativeAdActivity.this, adWebUrl, adWebTitle, adWebDesc, adWebShareImageUrl, true);
                    }
                }
            });
            // The time view appears only after an ad image is set up. Its click is bound to
            // goHome.
            mTvTime.setVisibility(View.VISIBLE);
        } else {
            RemoteModule.fetchAdOptions(new OnADOptionListener() {
                @Override
                public void onError(InvocationError error) {
                    // The callback can arrive after the activity is destroyed. Returning early
                    // then avoids touching unbound views or restarting the timer.
                    if (isDestroyed()) {
                        return;
                    }
                    // A failed fetch still restarts the timer, so the splash leaves 3 seconds
                    // later.
                    resetJumpTimer();
                }

                @Override
                public void onADLoaded(final ADInfo info) {
                    if (isDestroyed()) {
                        return;
                    }
                    resetJumpTimer();
                    // If no info or no image URL comes back, nothing is shown, and the restarted
                    // timer simply goes home.
                    if (info != null && !TextUtils.isEmpty(info.getImageUrl())) {
                        NbzGlide.withFragmentActivity(NativeAdActivity.this)
                                .load(info.getImageUrl())
                                .into(mIvAD);
                        mIvAD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String adWebUrl = info.getPageUrl();
                                // A tap on an ad with no page URL is ignored before adClicked is
                                // set, so onPause does not arm the return jump. The goods routing
                                // below mirrors the cached branch, but with the fetched ad's
                                // fields.
                                if (TextUtils.isEmpty(adWebUrl)) {
                                    return;
                                }
                                adClicked = true;
                                if(info.getGoods() != null) {
                                    if(info.getGoods().getOpenType() == 0) {
                                        WebActivity.startWithShare(NativeAdActivity.this, adWebUrl, info.getShareTitle(), info.getShareDesc(), info.getShareImage(), true);
                                    } else if(info.getGoods().getSourceType() == 1) {
                                        if(info.getGoods().getType() == 1) {
                                            LianMengJump.getInstance().openTaobaoUrl(NativeAdActivity.this, info.getGoods().getSourceUrl());
                                        } else {
                                            LianMengJump.getInstance().openTaobaoShop(NativeAdActivity.this, info.getGoods().getThirdShopId());
                                        }
                                    } else if(info.getGoods().getSourceType() == 2) {
                                        LianMengJump.getInstance().openJdPage(NativeAdActivity.this, info.getGoods().getSourceUrl());
                                    }

                                } else {
                                    WebActivity.startWithShare(NativeAdActivity.this, adWebUrl, info.getShareTitle(), info.getShareDesc(), info.getShareImage(), true);
                                }

                            }
                        });
                        mTvTime.setVisibility(View.VISIBLE);
                    }
                }
            });

            // These timestamp and counter writes run through AsyncTask's background executor, so
            // the UI thread does not wait on DataCenter.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    DataCenter.getInstance().setLastGetADOptionTime(System.currentTimeMillis());
                    DataCenter.getInstance().incrementShowSelfADCount();
                    DataCenter.getInstance().setLastSelfADRequestStartTime(System.currentTimeMillis());
                }
            });
        }
    }


    private void resetJumpTimer() {
        // Clearing everything first keeps only one pending goHomeTask. For example, if an ad loads
        // 1 s after onCreate, the earlier timer is replaced and home follows at 4 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(goHomeTask, AD_DELAY_MS);
    }

    @OnClick(R.id.tv_time)
    void goHome() {
        // Cancels the pending timer, so a tap on the time view and the timer cannot both run
        // goHome.
        handler.removeCallbacksAndMessages(null);
        // A logged-in user goes to the main screen. Anyone else gets the mobile login screen, with
        // its analytics event.
        if (DataCenter.getInstance().isLogin()) {
            MainActivity.startMain(NativeAdActivity.this);
        } else {
            openLogin();
        }
        // Starts another ad-options fetch with no listener, so its result is not handled here.
        RemoteModule.fetchAdOptions(null);
        finish();
    }

    @DebugTrace
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android P and later, the window may draw into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_native);
        unbinder = ButterKnife.bind(this);
        // The timer starts after chooseAdSource, so it also runs when no ad is shown or when the
        // remote fetch never answers. On the cached path, this call restarts the timer that
        // loadAdContent has just set.
        chooseAdSource();
        resetJumpTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callbacks keeps goHomeTask from running against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // unbind nulls the bound view fields and removes the time view's click listener.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only an ad tap arms the return jump. A plain pause leaves the timer running.
        if (adClicked) {
            handler.removeCallbacksAndMessages(null);
            jumpPending = true;
            mTvTime.setText(getString(R.string.ad_jump));
        }
        mADName.pause();
    }

    @DebugTrace
    @Override
    protected void onResume() {
        super.onResume();
        // Uses a 100 ms delay instead of AD_DELAY_MS. jumpPending stays true, so every later
        // resume posts the jump again until goHome finishes the activity.
        if (jumpPending) {
            // Return home after a short delay
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(goHomeTask, 100);
        }
    }

}
