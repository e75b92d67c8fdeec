/*
 * A share panel that slides up over a dimmed background and hands a ShareInfo to a chosen social
 * platform. startShare opens the activity with no transition and posts the ShareInfo as a sticky
 * EventBus event; the activity registers in onResume and receives it in setShareInfo. onCreate
 * fills two rows of share items from SHARE_MEDIA_LIST in order. A click is mapped back to a
 * platform by its position in the rows. A show animator and a hide animator drive the same dim and
 * slide from a 0..1 value, and the hide animator finishes the activity when it ends. The back key,
 * the background and the cancel button all run the hide animation.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.CheckInstallAppUtil;
import cn.com.dorrenex.floweridentification.utils.ColorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import com.fenmenix.umsocialize.ShareInfo;
import com.fenmenix.umsocialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import dorrenex.http.RobuHttp;
import dorrenex.util.PhoneStateUtils;

public class SharePanelActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String SHARE_INFO_KEY = "share_info";

    private static final int ANIMATION_DURATION = 300;

    /**
     * The order of this list sets which row child shares to which platform: top row children take
     * indexes 0 to n-1, and the bottom row continues at n.
     */
    private static final SHARE_MEDIA[] SHARE_MEDIA_LIST = ShareInfo.displayPlatforms;

    private ViewGroup topPanel;

    private ViewGroup bottomPanel;

    private ShareInfo shareInfo;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    @BindView(R.id.sp_backgroundView)
    View mBackgroundView;

    @BindView(R.id.sp_mainView)
    View mMainView;

    @OnClick(R.id.sp_backgroundView)
    void performBackgroundClick() {
        //点击背景之后直接隐藏面板
        startHideAnimation();
    }

    private void startShowAnimation() {
        mMainView.setVisibility(View.VISIBLE);
        showAnimator.start();
    }

    /**
     * A running show animation is cancelled first so the two animators do not both write the
     * views. The hide animation always starts from 1, so a panel that is only partly shown jumps
     * to fully shown before sliding out.
     */
    private void startHideAnimation() {
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        hideAnimator.start();
    }

    /**
     * SMS is shown as the "other" item. Any platform not listed here gets the default image and
     * text.
     */
    private void setShareItem(View view, SHARE_MEDIA shareMedia) {
        int drawableResId, stringResId;
        if (shareMedia == SHARE_MEDIA.QQ) {
            drawableResId = R.drawable.share_qq;
            stringResId = R.string.umeng_socialize_text_qq_key;
        } else if (shareMedia == SHARE_MEDIA.QZONE) {
            drawableResId = R.drawable.share_qzon;
            stringResId = R.string.umeng_socialize_text_qq_zone_key;
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            drawableResId = R.drawable.share_circle;
            stringResId = R.string.umeng_socialize_text_weixin_circle_key;
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
            drawableResId = R.drawable.share_wechart;
            stringResId = R.string.umeng_socialize_text_weixin_key;
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            drawableResId = R.drawable.share_sina;
            stringResId = R.string.umeng_socialize_text_sina_key;
        } else if (shareMedia == SHARE_MEDIA.SMS) {
            drawableResId = R.drawable.share_other;
            stringResId = R.string.other;
        } else {
            drawableResId = R.drawable.default_image;
            stringResId = R.string.default_value;
        }
        ((ImageView) view.findViewById(R.id.bottom_share_item_imageView)).setImageResource(drawableResId);
        ((TextView) view.findViewById(R.id.bottom_share_item_textView)).setText(stringResId);
    }

    public static void startShare(Context context, ShareInfo shareInfo) {
        // The network is checked through RobuHttp's context, not the one passed in. With no
        // connection, only a toast is shown.
        if (PhoneStateUtils.checkNetwork(RobuHttp.getContext())) {
            context.startActivity(new Intent(context, SharePanelActivity.class));
            // The event is sticky so it is still delivered when the new activity registers later
            // in its onResume.
            EventBus.getDefault().postSticky(shareInfo);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            ToastUtils.showShortToast(context.getString(R.string.not_connect_internet));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_panel_cancelTextView) {
            startHideAnimation();
        } else {
            // Until the sticky ShareInfo has arrived, taps on share items do nothing. Only cancel
            // works.
            if (shareInfo != null) {
                for (int i = 0; i < topPanel.getChildCount(); i++) {
                    // The index of the tapped child in the top row is its platform index. For
                    // example, the third top item shares to SHARE_MEDIA_LIST[2].
                    if (topPanel.getChildAt(i) == v) {
                        // 未安装对应平台的应用时不分享
                        if (!CheckInstallAppUtil.checkAppInstalled(SHARE_MEDIA_LIST[i], this)) {
                            return;
                        } else {
                            // 分享
                            SocialShare.create(this).share(shareInfo, SHARE_MEDIA_LIST[i]);
                            startHideAnimation();
                            return;
                        }
                    }
                }
                // Bottom row items are offset by the top row's child count. With 3 top items, the
                // second bottom item maps to index 4.
                for (int i = 0; i < bottomPanel.getChildCount(); i++) {
                    if (bottomPanel.getChildAt(i) == v) {
                        if (!CheckInstallAppUtil.checkAppInstalled(SHARE_MEDIA_LIST[topPanel.getChildCount() + i], this)) {
                            return;
                        } else {
                            SocialShare.create(this).share(shareInfo, SHARE_MEDIA_LIST[i + topPanel.getChildCount()]);
                            startHideAnimation();
                            return;
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_panel);
        ButterKnife.bind(this);
        topPanel = (ViewGroup) findViewById(R.id.bottom_sharePanel_1);
        bottomPanel = (ViewGroup) findViewById(R.id.bottom_sharePanel_2);
        // The top row is indexed with no bound check, so it must not have more children than
        // SHARE_MEDIA_LIST.
        for (int i = 0; i < topPanel.getChildCount(); i++) {
            View view = topPanel.getChildAt(i);
            view.setOnClickListener(this);
            setShareItem(view, SHARE_MEDIA_LIST[i]);
        }
        for (int i = 0; i < bottomPanel.getChildCount(); i++) {
            View view = bottomPanel.getChildAt(i);
            // Bottom items past the end of the list are made invisible rather than gone, so they
            // keep their slots.
            if (topPanel.getChildCount() + i < SHARE_MEDIA_LIST.length) {
                view.setOnClickListener(this);
                setShareItem(view, SHARE_MEDIA_LIST[topPanel.getChildCount() + i]);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
        findViewById(R.id.bottom_panel_cancelTextView).setOnClickListener(this);
        setBackgroundVisibleState(false);
        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value v, the background is black at alpha 0.6·v and the panel is shifted down
                // by (1−v) times its height. At v = 0.5 that is alpha 0.3 and half the height; at
                // v = 0 the panel sits one full height below its place.
                mBackgroundView.setBackgroundColor(ColorUtils.applyAlpha(Color.BLACK, 0.6f * value));
                mMainView.setTranslationY((1 - value) * mMainView.getHeight());
            }
        });
        showAnimator.setDuration(ANIMATION_DURATION);
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mBackgroundView.setBackgroundColor(ColorUtils.applyAlpha(Color.BLACK, 0.6f * value));
                mMainView.setTranslationY((1 - value) * mMainView.getHeight());
            }
        });
        hideAnimator.setDuration(ANIMATION_DURATION);
        // The activity finishes only after the slide-out ends, so every close path goes through
        // startHideAnimation.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //动画完成之后关闭当前Activity
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startHideAnimation();
            // Returning true consumes the back key, so the default finish does not cut the
            // animation short.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here lets the next onResume register again. Each resume also gets the
        // sticky ShareInfo again and replays the show animation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        startShowAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
