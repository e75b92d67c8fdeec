/*
 * Shows a user's profile page: a header with avatar, blurred background, name, signature and
 * identification counts, above a ViewPager with three tabs (diaries, publications,
 * identifications). onCreate chooses the user: the "userId" extra if there is one, otherwise the
 * logged-in user, who is then marked as local; isMine is set when that id equals the logged-in
 * user's. The profile is fetched through homePageService into HomePageCallback, which drives the
 * LoadStateView and binds the result; a reload from that view refetches it and tells every
 * registered fragment to reload too. Scrolling scrubs two 200 ms alpha animators so the two
 * toolbars cross-fade. Pull-to-refresh goes to DiaryFragment when the first tab is showing, and
 * fragments report back through finishRefresh.
 */
package cn.com.dorrenex.floweridentification.presentation.homepage;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.network.LoadStateViewCallback;
import cn.com.dorrenex.floweridentification.presentation.BaseAppCompatActivity;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NoticeTabView;
import cn.com.dorrenex.floweridentification.presentation.personal.PersonalInfoActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.IndicatorDrawable;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.BlurTransformation;
import cn.com.dorrenex.floweridentification.utils.CircleTransformation;
import cn.com.dorrenex.floweridentification.utils.DefaultAvatar;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.RefreshRotateImageView;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableHelper;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.User;
import zenvavik.service.Services;

import retrofit.Call;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 个人主页
 */
public class HomePageActivity extends BaseAppCompatActivity implements AppBarLayout.OnOffsetChangedListener,
        RefreshRotateImageView.OnRefreshListener, RefreshRotateImageView.OnPullListener {

    private static final String TAG = "RefreshRotateImageView";
    @BindView(R.id.homepage_avatar)
    ImageView homepageAvatar;
    @BindView(R.id.homepage_name)
    TextView homepageName;
    @BindView(R.id.homepage_edit)
    TextView homepageEdit;
    @BindView(R.id.homepage_signature)
    TextView homepageSignature;
    @BindView(R.id.homepage_correct_count)
    TextView homepageCorrectCount;
    @BindView(R.id.homepage_total_count)
    TextView homepageTotalCount;
    @BindView(R.id.homepage_bgimage)
    ImageView homepageBgimage;
    @BindView(R.id.homepage_toolbar)
    RelativeLayout homepageToolbar;
    @BindView(R.id.homepage_edit_white)
    TextView homepageEditWhite;
    @BindView(R.id.homepage_toolbar_white)
    RelativeLayout homepageToolbarWhite;
    @BindView(R.id.homepage_loadstateview)
    LoadStateView loadStateView;
    @BindView(R.id.homepage_viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.homepage_tablayout)
    TabLayout homepageTablayout;

    @BindView(R.id.refreshView)
    RefreshRotateImageView refreshRotateImageView;
    @BindView(R.id.homepage_scrollableLayout)
    ScrollableLayout scrollableLayout;

    /**
     * Stays 0 when there is neither an extra nor a logged-in user.
     */
    private long userId;

    /**
     * These animators are never started; they are only scrubbed with setCurrentPlayTime in
     * proportion to scroll distance.
     */
    private ObjectAnimator toolbarShowAnimator;
    private ObjectAnimator toolbarWhiteHideAnimator;


    /*PublishFragment.java*/
    PublishFragment publishFragment;
    /*IdentificationFragment.java*/
    IdentificationFragment identificationFragment;
    /*DiaryFragment.java*/
    DiaryFragment diaryFragment;
    private HomePageCallback callback;

    /**
     * Replaced on each loadHomePage; HomePageCallback.getCall returns the current one.
     */
    private AutoLoginCall<Response<User>> profileCall;

    /**
     * True only when no userId extra was given and a user is logged in. isMine can also be true
     * when the extra equals the logged-in user's id.
     */
    private boolean isLocalUser;
    private boolean isMine;

    /**
     * DiaryFragment registers itself here from onCreateView.
     */
    public void addReloadListener(OnReloadListener l) {
        reloadListeners.add(l);
    }

    private List<OnReloadListener> reloadListeners = new ArrayList<>();

    /**
     * Not named getUserId: ContextWrapper has a hidden getUserId() that returns int.
     */
    public long getPageUserId() {
        return userId;
    }

    /**
     * Starts without a userId extra, so onCreate falls back to the logged-in user.
     */
    public static void startHomePage(Context context) {
        context.startActivity(ActivityUtils.createIntent(context, HomePageActivity.class));
    }

    public static void startHomePageForUser(Context context, long userId) {
        Intent intent = ActivityUtils.createIntent(context, HomePageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 加载用户主页信息
     */
    private void loadHomePage() {

        profileCall = Services.homePageService
                .getHomePage(userId);

        profileCall.enqueue(callback);
    }

    //绑定用户详情信息
    private void bindUserDetail(UserDetailInfo info) {

        homepageName.setText(info.getNickname());
        homepageSignature.setText(info.getSignature());

        tvTitle.setText(info.getNickname());

        final CircleTransformation transformation = new CircleTransformation(this);

        // The same avatar is loaded twice: cropped to a circle for the avatar view, and blurred
        // for the header background. Each load uses the matching default drawable while loading
        // and on error.
        NbzGlide.withFragmentActivity(this)
                .load(info.getAvatar())
                .placeholderDrawable(DefaultAvatar.getCircleAvatar(this))
                .errorDrawable(DefaultAvatar.getCircleAvatar(this))
                .transform(transformation)
                .into(homepageAvatar);

        final BlurTransformation transformation1 = new BlurTransformation(this);
        NbzGlide.withFragmentActivity(this)
                .load(info.getAvatar())
                .placeholderDrawable(DefaultAvatar.getBlurredAvatar(this))
                .errorDrawable(DefaultAvatar.getBlurredAvatar(this))
                .transform(transformation1).into(homepageBgimage);
    }

    /**
     * 绑定用户信息
     */
    private void bindUser(User user) {
        homepageName.setText(user.getNickname());
        homepageSignature.setText(user.getSignature());
        homepageCorrectCount.setText(String.valueOf(user.getCorrectIdentificationCount()));
        homepageTotalCount.setText(String.valueOf(user.getTotalIdentificationCount()));
        tvTitle.setText(user.getNickname());
        final CircleTransformation transformation = new CircleTransformation(this);

        NbzGlide.withFragmentActivity(this)
                .load(user.getAvatar())
                .placeholderDrawable(DefaultAvatar.getCircleAvatar(this))
                .errorDrawable(DefaultAvatar.getCircleAvatar(this))
                .transform(transformation)
                .into(homepageAvatar);

        final BlurTransformation transformation1 = new BlurTransformation(this);
        NbzGlide.withFragmentActivity(this)
                .load(user.getAvatar())
                .placeholderDrawable(DefaultAvatar.getBlurredAvatar(this))
                .errorDrawable(DefaultAvatar.getBlurredAvatar(this))
                .transform(transformation1)
                .into(homepageBgimage);
    }

    /**
     * Called by fragments after their load and by onRefresh. It shows the white edit button again
     * for the local user, because onPullProgress hides it during a pull.
     */
    public void finishRefresh() {
        refreshRotateImageView.stopRefresh();
        if (isLocalUser) {
            homepageEditWhite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created in setupTabs as the tab strip's background and moved on each tab selection.
     */
    private IndicatorDrawable indicatorDrawable;

    public void removeReloadListener(OnReloadListener l) {
        reloadListeners.remove(l);
    }

    //设置文字颜色--深色
    @TargetApi(Build.VERSION_CODES.M)
    public void setLightStatusBar(boolean darkTheme) {
        View decorView = getWindow().getDecorView();
        if (darkTheme) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
    
    public void setStatusBarColor(int statusColor) {
        // Below Lollipop nothing happens. Above it, the translucent flag is cleared and system-bar
        // background drawing is enabled, which setStatusBarColor needs in order to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }
    @Override
    public void onPullProgress(int progress) {
        if (isLocalUser) {
            homepageEditWhite.setVisibility(View.GONE);
        }
    }
    @Override
    public void onPullReset() {
        if (isLocalUser) {
            homepageEditWhite.setVisibility(View.VISIBLE);
        }
    }
    @OnClick({R.id.back_black,R.id.back_white})
    public void onBackClicked(View view) {
        if (view.getId() == R.id.back_black || view.getId() == R.id.back_white) { //返回图标
            finish();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw under a transparent status bar from Lollipop on; on KitKat only a
        // translucent status bar is possible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_homepage);
        // Must follow setContentView so the @BindView fields resolve; the callback created next
        // needs loadStateView.
        ButterKnife.bind(this);
        callback = new HomePageCallback(loadStateView);

        loadStateView.setOnReloadListener(new OnReloadListener() {
            // Refetches the profile and then forwards the reload to every registered fragment.
            @Override
            public void onReload() {
                loadHomePage();
                for (OnReloadListener l : reloadListeners) {
                    l.onReload();
                }
            }
        });
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };


        isLocalUser = false;
        User localUser = UserUtils.getCurrentUserAsUser();

        // Example: extra 42 with logged-in user 42 gives isLocalUser false and isMine true, so the
        // edit buttons keep their layout visibility.
        Intent intent = getIntent();
        if (intent.hasExtra("userId")) {
            userId = intent.getLongExtra("userId", 0);
        } else if (localUser != null) {
            userId = localUser.getId();
            homepageEdit.setVisibility(View.VISIBLE);
            homepageEditWhite.setVisibility(View.VISIBLE);
            isLocalUser = true;
        }
        if (localUser != null) {
            isMine = (localUser.getId() == userId);
        }


        viewPager.setAdapter(new HomePageAdapter(getSupportFragmentManager()));

        // Creates the tabs from getPageTitle; setupTabs depends on those three tabs existing, so
        // it runs afterwards.
        homepageTablayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 2 on each side keeps all three fragments alive whichever
        // tab is showing.
        viewPager.setOffscreenPageLimit(2);

        //透明度动画
        toolbarShowAnimator = ObjectAnimator.ofFloat(homepageToolbar, "alpha", 0f, 1f);
        toolbarShowAnimator.setDuration(200);
        //透明度动画
        toolbarWhiteHideAnimator = ObjectAnimator.ofFloat(homepageToolbarWhite, "alpha", 1f, 0f);
        toolbarWhiteHideAnimator.setDuration(200);
        //默认头像
        homepageAvatar.setImageDrawable(DefaultAvatar.getCircleAvatar(this));
        //默认背景图
        homepageBgimage.setImageDrawable(DefaultAvatar.getBlurredAvatar(this));

        //滚动监听
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Maps scroll progress onto the 200 ms animation: currentY 150 of maxY 300 gives
                // 100 ms, so both toolbars sit at alpha 0.5.
                long playTime = (long) (Math.abs(currentY) * 200.0f / maxY);
                toolbarShowAnimator.setCurrentPlayTime(playTime);
                toolbarWhiteHideAnimator.setCurrentPlayTime(playTime);

            }
        });
        // Starts the black toolbar fully transparent before any scroll.
        toolbarShowAnimator.setCurrentPlayTime(0);

        loadHomePage();
        // The local user's header is filled from AccountCenter in onResume, so the load-state
        // overlay is hidden and disabled.
        if (isLocalUser) {
            loadStateView.setVisibility(View.GONE);
            loadStateView.setEnabled(false);
        }
        // measure(0, 0) measures with UNSPECIFIED specs so a height is available before layout; it
        // is passed as the scroll margin top.
        homepageToolbar.measure(0, 0);
        scrollableLayout.setScrollMarginTop(homepageToolbar.getMeasuredHeight());
        scrollableLayout.setRefreshView(refreshRotateImageView);
        refreshRotateImageView.setOnRefreshListener(this);
        if (isMine) {
            refreshRotateImageView.setOnPullListener(this);
        }

        setupTabs();
    }

    /**
     * Tab labels use the "_mine" strings when isMine. Indicator width is a third of the screen
     * (1080 px gives 360) and padding is twice the standard dimension. Each of the three tabs gets
     * a NoticeTabView; tab 0 starts selected and the indicator drawable becomes the background of
     * the tab strip, child 0 of the TabLayout.
     */
    private void setupTabs() {
        List<String> tabNames = new ArrayList<>();
        tabNames.add(getString(isMine ? R.string.homepage_flower_mine : R.string.homepage_flower));
        tabNames.add(getString(isMine ? R.string.homepage_publish_mine : R.string.homepage_publish));
        tabNames.add(getString(isMine ? R.string.homepage_identification_mine : R.string.homepage_identification));

        int padding = getResources().getDimensionPixelOffset(R.dimen.standard) * 2;
        final int indicatorWidth = ScreenUtil.getScreenRect().width() / 3;

        for (int i = 0; i < 3; i++) {
            TabLayout.Tab mTab = homepageTablayout.getTabAt(i);

            NoticeTabView mView = new NoticeTabView(this);
            mTab.setCustomView(mView);
            mView.setTabName(tabNames.get(i));
            if (i == 0) {
                mView.setTabSelected(true);
                LinearLayout mLayout = (LinearLayout) homepageTablayout.getChildAt(0);
                indicatorDrawable = new IndicatorDrawable(mLayout, this);
                indicatorDrawable.setOffset(indicatorWidth, padding, mView.getOffset());
                mLayout.setBackground(indicatorDrawable);
            }
        }

        homepageTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                NoticeTabView noticeTabView = (NoticeTabView) tab.getCustomView();
                // Selecting a tab moves the pager, marks the custom view as selected, reapplies
                // its stored dot state and slides the indicator to it.
                viewPager.setCurrentItem(tab.getPosition());
                if (noticeTabView != null) {
                    noticeTabView.setTabSelected(true);
                    noticeTabView.setDotTabGone(noticeTabView.getDotTabGone());
                    indicatorDrawable.setOffset(indicatorWidth, padding, noticeTabView.getOffset());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                NoticeTabView noticeTabView = (NoticeTabView) tab.getCustomView();
                if (noticeTabView != null) {
                    noticeTabView.setTabSelected(false);
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }


    @OnClick({R.id.homepage_edit, R.id.homepage_edit_white})
    public void onEditClicked(View v) {
        switch (v.getId()) {
            case R.id.homepage_edit:
            case R.id.homepage_edit_white:
                // Both edit buttons open the same personal info screen.
                PersonalInfoActivity.start(this);
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Same 200 ms mapping as the scroll listener, but scaled by the toolbar height: an offset
        // of -60 with a height of 120 gives 100 ms.
        long playTime = (long) (Math.abs(verticalOffset) * 200.0f / homepageToolbar.getHeight());
        toolbarShowAnimator.setCurrentPlayTime(playTime);
        toolbarWhiteHideAnimator.setCurrentPlayTime(playTime);
    }



    @Override
    public void onRefresh() {
        //判断加载哪个页面的数据
        //先加载花评页的数据----判断刷新正在显示哪个页面
        if (viewPager.getCurrentItem() == 0) {
            diaryFragment.onRefresh();
        } else {
            finishRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the local user's details from AccountCenter each time the activity resumes.
        if (isLocalUser) {
            bindUserDetail(AccountCenter.getInstance().getUserDetailInfo());
        }
    }

    /**
     * Three fixed pages; getItem builds a new fragment for each position.
     */
    private class HomePageAdapter extends FragmentStatePagerAdapter {

        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {//花评
                return new DiaryFragment();
            } else if (position == 1) {//发布
                return new PublishFragment();
            }
            return new IdentificationFragment();//鉴定
        }
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(isMine ? R.string.homepage_flower_mine : R.string.homepage_flower);
            } else if (position == 1) {
                return getString(isMine ? R.string.homepage_publish_mine : R.string.homepage_publish);
            }
            return getString(isMine ? R.string.homepage_identification_mine : R.string.homepage_identification);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Every page object is cast to ScrollableContainer, so each page fragment must
            // implement it. The layout then scrolls the current page's view, and the typed
            // references used by onRefresh are kept up to date.
            ScrollableHelper mHelper = scrollableLayout.getHelper();
            mHelper.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) object);

            if (position == 0) {//花评
                diaryFragment = (DiaryFragment) object;
            } else if (position == 1) { //发布

                publishFragment = (PublishFragment) object;
            } else if (position == 2) {//鉴定
                identificationFragment = (IdentificationFragment) object;
            }
        }
    }
    /**
     * The LoadStateViewCallback superclass handles the response first; the user payload is then
     * bound into the header.
     */
    private class HomePageCallback extends LoadStateViewCallback<Response<User>> {
        public HomePageCallback(LoadStateView loadStateView) {
            super(loadStateView);
        }

        @Override
        public Call<Response<User>> getCall() {
            return profileCall;
        }

        @Override
        public void onResponse(Response<User> response) {
            super.onResponse(response);
            bindUser(response.getPayload());
        }
    }
}
