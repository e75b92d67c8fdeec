/*
 * Shows a swipeable first-run guide, then leaves for the main screen or the login screen. onCreate
 * lets the window extend into the display cutout on API 28 and later and inflates the content.
 * initPages then builds every page view up front, and initViewPager hands those pages to a
 * ViewPager through GuidePageAdapte and links a SpringIndicator to it. Finally onCreate records
 * that the guide has been shown. Only the last page carries a tap target, and that target calls
 * enterApp.
 */
package cn.com.dorrenex.floweridentification.presentation.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.viewpager.ScrollerViewPager;
import cn.com.dorrenex.floweridentification.widget.viewpager.SpringIndicator;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener{
    @BindView(R.id.view_pager)
    ScrollerViewPager mViewPager;
    @BindView(R.id.indicator)
    SpringIndicator mSpringIndicator;
    //引导图标
    private int[] guideImages;
    /**
     * Pages are inflated once and kept here for the activity's lifetime; the adapter adds and
     * removes these same views instead of inflating new ones.
     */
    private List<View> pages = new ArrayList<>();

    private void initPages() {
        // Chinese locales get five guide images and any other locale gets two English ones, so
        // both the page count and the last-page index depend on the language.
        if (LanguageUtil.isChinese()) {
            guideImages = new int[]{
                    R.drawable.guide_1,
                    R.drawable.guide_2,
                    R.drawable.guide_3,
                    R.drawable.guide_4,
                    R.drawable.guide_5,
            };
        } else {
            guideImages = new int[]{
                    R.drawable.guide_1_en,
                    R.drawable.guide_2_en,
            };
        }

        for (int i = 0; i < guideImages.length; i++) {
            View page = LayoutInflater.from(this).inflate(R.layout.activity_guide_item, null);
            ImageView imageView = (ImageView) page.findViewById(R.id.iv_guide);
            Button button = (Button) page.findViewById(R.id.btn_start);
            ImageView enStartView = (ImageView) page.findViewById(R.id.iv_en_start);

            imageView.setImageResource(guideImages[i]);

            // For Chinese the start control is the button; for other languages it is the
            // enStartView image. Each branch hides the other control on every page and shows its
            // own only at index guideImages.length - 1, for example index 4 of 5 or index 1 of 2.
            if (LanguageUtil.isChinese()) {
                enStartView.setVisibility(View.GONE);
                //引导图标5
                if (i == guideImages.length - 1) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterApp();
                        }
                    });
                } else {
                    button.setVisibility(View.GONE);
                }
            } else {
                // enStartView is hidden here and shown again below only on the last page.
                button.setVisibility(View.GONE);
                enStartView.setVisibility(View.GONE);
                if (i == guideImages.length - 1) {
                    enStartView.setVisibility(View.VISIBLE);
                    enStartView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterApp();
                        }
                    });
                }
            }

            pages.add(page);
        }

    }

    /**
     * pages must already be filled when the adapter is set, because getCount reads pages.size().
     */
    private void initViewPager() {
        GuidePageAdapte pageAdapte = new GuidePageAdapte();
        mViewPager.setAdapter(pageAdapte);
        mViewPager.initScroller();
        mSpringIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);

    }

    /**
     * 启动登录界面
     */
    private void goToLogin() {
        Intent intent = new Intent(GuideActivity.this, MobileLoginActivity.class);
        // Requests the LOGIN mode of the login screen, then logs the SIDE_ITEM_LOGIN analytics
        // event through MobclickAgent after starting the activity.
        intent.putExtra(MobileLoginActivity.EXTRA_LOGIN_TYPE, MobileLoginActivity.TYPE.LOGIN);
        startActivity(intent);
        MobclickAgent.onEvent(GuideActivity.this, UmOnEvent.SIDE_ITEM_LOGIN);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens MainActivity only when UserUtils.isLogin() holds, otherwise the login
     * screen. The guide finishes either way, so Back does not return to it.
     */
    void enterApp() {
        if (UserUtils.isLogin()) { //登录超时或者登出后禁止进入主页
            startActivity(new Intent(this, MainActivity.class));
        } else {
            goToLogin();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Short-edges cutout mode lets the window draw into the notch area; the attributes are
        // applied before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // initPages must come before initViewPager, since the adapter's page count comes from the
        // pages list.
        initPages();
        initViewPager();
        //设置已经引导过
        DataCenter.getInstance().setFirstStart(false);
    }

    private void doNothing() {

    }

    /**
     * All three page-change callbacks are empty, so registering the activity as a listener has no
     * effect on paging.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each position maps to one prebuilt view. instantiateItem adds pages.get(position) to the
     * container and returns that view as the key, so isViewFromObject can compare by identity.
     * destroyItem only detaches the view; it stays in pages and is added again when the user
     * swipes back to it.
     */
    private class GuidePageAdapte extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

    }
}
