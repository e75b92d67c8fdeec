/*
 * Hosts the four-tab home screen: a ViewPager whose pages are created from the class names in
 * fragmentClassNames, a TabPageIndicator kept in step with it, and a central button that opens
 * DiscernActivity once camera permission is granted. onCreate sets up the pager, indicator and
 * button animations, then handles any deep-link URI or extra in the launching Intent, and may
 * prompt for location permission. onNewIntent repeats the URI and index handling for each later
 * Intent. Permission prompts go through an explanatory dialog, then
 * ActivityCompat.requestPermissions, and the result callback either proceeds, restarts map updates
 * or offers the system settings screen. NotificationCenterEvent posts and onResume drive the
 * unread dot on the fourth tab.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import cn.com.dorrenex.floweridentification.data.source.remote.FlowersRemoteDataSource;
import cn.com.dorrenex.floweridentification.events.NotificationCenterEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteQueryModule;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.discernment.DiscernActivity;
import cn.com.dorrenex.floweridentification.presentation.discover.DiscoverMainFragment;
import cn.com.dorrenex.floweridentification.presentation.nearby.NearbyFragment;
import cn.com.dorrenex.floweridentification.presentation.personal.MineFragment;
import cn.com.dorrenex.floweridentification.presentation.personal.PersonalFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.ExitBackPressedUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.MyLocation;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.update.ApkVersionManager;
import cn.com.dorrenex.floweridentification.widget.IndexViewPager;
import cn.com.dorrenex.floweridentification.widget.TabPageIndicator;

import com.facebook.soloader.SoLoader;

import common.tool.PermissionsTools;
import common.utils.LogUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import reactnative.util.RNUpdateUtils;

/****************************************************
 * 主要功能：
 * 主页面，包含了四个Fragment
 * 底部导航栏的切换，对应了fragment的切换显示
 * 检测更新逻辑，检测权限逻辑
 *********************************************************/
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request codes for requestPermissions and startActivityForResult. onRequestPermissionsResult
     * and onActivityResult branch on them, so each value must stay distinct.
     */
    static final int REQUEST_CODE_PERMISSIONS = 1;
    static final int REQUEST_CODE_CAMERA = 11;
    static final int REQUEST_CODE_LOCATION = 12;
    static final int REQUEST_CODE_SETTINGS_CAMERA = 21;
    static final int REQUEST_CODE_SETTINGS_ALT = 22;

    private IndexViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private TabAdapter tabAdapter;

    /**
     * Page that the pager last reported as primary, set in TabAdapter.setPrimaryItem.
     * onBackPressed gives it the first chance to consume Back. It is null when the primary page is
     * not a BaseFragment.
     */
    private BaseFragment currentFragment;

    /**
     * Looked up in onCreate and then used twice: the press animators scale it, and it posts the
     * delayed DiscernActivity launch. It is null before onCreate has run this far.
     */
    View discernView;

    /**
     * Paired 100 ms animators for the discern button: one scales from 1.0 to 1.1 on press, the
     * other back to 1.0 on release.
     */
    private AnimatorSet scaleUpAnimator;
    private AnimatorSet scaleDownAnimator;

    private ExitBackPressedUtils exitBackPressedUtils;
    /**
     * Loaded once in onCreate and reused for every unread-dot pulse.
     */
    private Animation dotScaleAnimation;

    /**
     * The first three are assigned by setPrimaryItem whenever a page of that type becomes primary.
     * Each stays null until its page has been primary at least once.
     */
    private NearbyFragment nearbyFragment;
    private RecommendMainFragment recommendFragment;
    private MineFragment mineFragment;
    private PersonalFragment personalFragment;

    /**
     * showLocationPrompt limits the tab-1 location prompt to once in this activity.
     * firstLocationRequest holds back the settings dialog on the first location denial.
     * pendingNearbyRefresh is set by a location grant and consumed by the next page selection.
     */
    private boolean showLocationPrompt = true;
    private boolean firstLocationRequest = true;
    private boolean pendingNearbyRefresh = false;

    /**
     * Makes the delayed version check in onResume run only on the first resume.
     */
    private boolean firstResume = true;
    /**
     * Array order is tab order: 0 recommend, 1 nearby, 2 discover, 3 mine. handleIntentUri,
     * handleIndexExtra and updateReminder rely on positions 1, 0 and 3. The length sets both the
     * page count and the offscreen limit.
     */
    private String[] fragmentClassNames = {
            RecommendMainFragment.class.getName(),
            NearbyFragment.class.getName(),
            DiscoverMainFragment.class.getName(),
            MineFragment.class.getName()
    };

    /**
     * Created in onCreate with this activity and detached in onDestroy.
     */
    private ApkVersionManager apkVersionManager;
    /**
     * Holds the most recent settings dialog; each showPermissionSettingsDialog call replaces it.
     */
    AlertDialog permissionDialog;

    /**
     * Creates pages on demand by position. It also records which page is primary so the activity
     * can call into it.
     */
    private class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentClassNames.length;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem runs on each selection and layout pass. The typed references below
            // are only overwritten by a newer primary page of the same type, never cleared.
            if(object instanceof BaseFragment) {
                currentFragment = (BaseFragment) object;
            } else {
                currentFragment = null;
            }
            if(object instanceof MineFragment) {
                mineFragment = (MineFragment) object;
            }
            if(object instanceof NearbyFragment) {
                nearbyFragment = (NearbyFragment) object;
            }
            if(object instanceof RecommendMainFragment) {
                recommendFragment = (RecommendMainFragment) object;
            }
        }
    }

    /**
     * Returns true right away when the camera is granted. Otherwise it shows an explanatory dialog
     * and returns false, and the system request is made only from the second click listener passed
     * to the dialog. The flow then continues in onRequestPermissionsResult under
     * REQUEST_CODE_CAMERA.
     */
    private boolean checkCameraPermission() {
        if(PermissionsTools.anyPermissionDenied(this, Manifest.permission.CAMERA)) {
            DialogUtils.showConfirmDialogWithDismiss(this, getString(R.string.permission_dialog_title), getString(R.string.permission_dialog_camera_content), getString(R.string.i_know), getString(R.string.cancel), R.color.black,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });

            return false;
        } else {
            return true;
        }
    }

    private void checkApkVersion() {
        apkVersionManager.checkVersionAndRecord();
    }

    /**
     * Routes a deep link by substring match on the whole URI string, and the first match wins:
     * "hbl-nearby" switches to tab 1, "hbl-baike" opens BaikeActivity or BaikeDetailActivity, and
     * "hbl-discern" opens DiscernActivity.
     */
    private void handleIntentUri() {
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            return;
        }

        String url = intent.getData().toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.contains("hbl-nearby")) {
            tabIndicator.setSelectedTab(1);
            viewPager.setCurrentItem(1);
        } else if (url.contains("hbl-baike")) {
            String[] split = url.split("=");
            if(split.length <= 1) {
                BaikeActivity.start(this);
            } else {
                String nameStr = split[1];
                // The literal text "null" is treated like a missing name and falls back to the
                // list page.
                if (TextUtils.isEmpty(nameStr) || nameStr.equals("null")) {
                    BaikeActivity.start(this);
                } else {
                    try {
                        // Percent-decoding turns "rose%20red" into "rose red" before the detail
                        // page opens.
                        String plantName = URLDecoder.decode(nameStr, "utf-8");

                        BaikeDetailActivity.start(this, plantName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        BaikeActivity.start(this);
                    }
                }
            }
        } else if (url.contains("hbl-discern")) {
            // The same 50 ms delayed launch as startDiscern.
            discernView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, DiscernActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_fade_in_from_down, 0);
                }
            }, 50);
        }
    }

    /**
     * Runs only from onNewIntent; -1 means the "index" extra is absent. It switches to tab 0 and
     * passes the value to the recommend page, so recommendFragment must already have been set by
     * setPrimaryItem.
     */
    private void handleIndexExtra() {
        Intent intent = getIntent();
        int tab = intent.getIntExtra("index", -1);
        if (tab != -1) {
            viewPager.setCurrentItem(0);
            tabIndicator.setSelectedTab(0);
            recommendFragment.selectTab(tab);
        }
    }

    /**
     * If the "xm_action" string extra is present, it is parsed as a URI and handed to
     * ActivityUtils.handleMessageUri with the application context. Only onCreate calls this.
     */
    private void handleXmAction() {
        Intent intent = getIntent();
        if (intent != null) {
            String xmAction = intent.getStringExtra("xm_action");
            if (!TextUtils.isEmpty(xmAction)) {
                ActivityUtils.handleMessageUri(getApplicationContext(), Uri.parse(xmAction));
            }
        }
    }

    /**
     * Fragment.instantiate builds the page by reflection from its class name, so each listed class
     * needs a public no-argument constructor. Null is returned only for an empty name.
     */
    private Fragment createFragment(int position) {
        String fragmentClassName = fragmentClassNames[position];
        if (!TextUtils.isEmpty(fragmentClassName)) {
            return Fragment.instantiate(this, fragmentClassName);
        }
        return null;
    }

    public static void startMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The "index" extra is read only by handleIndexExtra, which runs from onNewIntent.
     */
    public static void startMainAtIndex(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Requests the flower page with arguments 0 and 100 and null as the third argument. Nothing
     * here reads a result.
     */
    private void loadFlowerList() {
        FlowersRepository flowersRepository = FlowersRepository.getInstance(
                FlowersLocalDataSource.getInstance(),
                FlowersRemoteDataSource.getInstance());

        flowersRepository.getFlowersPage(0, 100, null);
    }

    /**
     * isMain picks the dialog text: true for the startup prompt from onCreate, false for the first
     * visit to tab 1. When permission is already granted, it runs the version check at once and
     * returns true. When it is not, the version check runs in onRequestPermissionsResult once a
     * location result arrives.
     */
    public boolean checkLocationPermission(final boolean isMain) {
        String content;


        if (isMain) {
            content = getString(R.string.permission_dialog_location_content_main);
        } else {
            content = getString(R.string.permission_dialog_location_content);
        }
        if (PermissionsTools.anyPermissionDenied(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            DialogUtils.showConfirmDialogWithDismiss(this, getString(R.string.permission_dialog_title), content, getString(R.string.i_know), getString(R.string.cancel), R.color.black,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);

                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //判断一共弹出过多少次定位授权提示框
                            DataCenter.getInstance().setFirstStartLocationMainCount(DataCenter.getInstance().getFirstStartLocationMainCount() + 1);
                            LogUtil.info("msg", "DataCenter.getInstance().getStartLocationMainCount()::::" + DataCenter.getInstance().getFirstStartLocationMainCount());
                        }
                    });
            return false;
        } else {
            checkApkVersion();
            return true;
        }
    }

    /**
     * Uses REQUEST_CODE_PERMISSIONS, which this class's result callback does not branch on, so
     * only the superclass sees those results.
     */
    public void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * force passes straight through; onResume passes false.
     */
    public void queryRemote(boolean force) {
        RemoteQueryModule.getInstance().postUnreadCount(force);
    }

    @Override
    @RequiresApi(api = 23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the return from the camera settings screen is handled here. If the camera is now
        // granted, the discern screen opens; otherwise checkCameraPermission shows its dialog
        // again.
        if (requestCode == REQUEST_CODE_SETTINGS_CAMERA) {
            if (checkCameraPermission()) {
                startDiscern();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The current page can consume Back first. If there is none, or it returns false,
        // ExitBackPressedUtils decides, with plain activity Back as the fallback when that helper
        // is null.
        if (currentFragment == null || !currentFragment.onBackPressed()) {
            if (exitBackPressedUtils != null) {
                exitBackPressedUtils.handleBackPress(this);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. onEvent receives NotificationCenterEvent
        // posts on the main thread.
        EventBus.getDefault().register(this);

        MainApplication.getInstance().setMainActivity(this);

        SoLoader.init(this, false);

        dotScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.dot_scale);

        discernView = findViewById(R.id.main_discernStateImageView);
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(discernView, "scaleX", 1.0f, 1.1f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(discernView, "scaleY", 1.0f, 1.1f);
        scaleUpAnimator = new AnimatorSet();
        scaleUpAnimator.playTogether(scaleUpX, scaleUpY);
        scaleUpAnimator.setDuration(100);

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(discernView, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(discernView, "scaleY", 1.1f, 1.0f);
        scaleDownAnimator = new AnimatorSet();
        scaleDownAnimator.playTogether(scaleDownX, scaleDownY);
        scaleDownAnimator.setDuration(100);

        exitBackPressedUtils = new ExitBackPressedUtils();

        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager = (IndexViewPager) findViewById(R.id.main_indexviewpager);
        viewPager.setScanScroll(false);
        tabIndicator = (TabPageIndicator) findViewById(R.id.main_indicator);

        viewPager.setAdapter(tabAdapter);
        // With 4 pages, a limit of 3 keeps every page alive whichever tab is shown, so the
        // fragment references held here stay attached.
        viewPager.setOffscreenPageLimit(fragmentClassNames.length - 1);
        viewPager.addOnPageChangeListener(this);
        tabIndicator.bindViewPager(viewPager, 0);

        final ImageView shadowView = (ImageView) findViewById(R.id.iv_shadow);
        apkVersionManager = new ApkVersionManager(this);
        // Places the shadow just above the tab bar. Once the indicator has a measured height, that
        // height becomes the shadow's bottom margin, and the listener removes itself so this runs
        // once.
        tabIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = tabIndicator.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shadowView.getLayoutParams();
                params.bottomMargin = height;
                shadowView.setLayoutParams(params);
                tabIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Tapping the already-selected first tab refreshes the recommend page. Reselecting any
        // other tab does nothing.
        tabIndicator.setOnReselectedListener(new TabPageIndicator.OnReselectedListener() {
            @Override
            public void onReselected(int tab) {
                if (tab == 0) {
                    if (recommendFragment != null) {
                        recommendFragment.refreshCurrentFragment();
                    }
                }
            }
        });

        RNUpdateUtils.getInstance(MainApplication.getInstance()).updateGame(LanguageUtil.getRnType());

        // These handlers use viewPager, tabIndicator and discernView, so they must stay after the
        // setup above.
        handleIntentUri();
        handleXmAction();
        loadFlowerList();

        // The startup prompt shows only while fewer than 2 dialogs have been dismissed: a count of
        // 0 or 1 prompts, and 2 or more does not.
        if (DataCenter.getInstance().getFirstStartLocationMainCount() < 2) {
            checkLocationPermission(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (apkVersionManager != null) {
            apkVersionManager.detachActivity();
        }

        // The isRegistered check keeps unregister from running when this activity is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reached through the binding's debounced click listener. It opens the discern screen when the
     * camera is granted; otherwise the permission dialog takes over.
     */
    @RequiresApi(api = 23)
    @OnClick(R.id.main_showDiscernView)
    public void onDiscernBtnClick() {
        if (checkCameraPermission()) {
            startDiscern();
        }
    }

    /**
     * Cancelling both animators before starting one stops a half-run scale from competing with the
     * new one. Returning false leaves the event unconsumed, so the click listener still fires.
     */
    @OnTouch(R.id.main_showDiscernView)
    public boolean onDiscernBtnTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                scaleUpAnimator.cancel();
                scaleDownAnimator.cancel();
                scaleUpAnimator.start();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                scaleUpAnimator.cancel();
                scaleDownAnimator.cancel();
                scaleDownAnimator.start();
            }
            break;
        }

        return false;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotificationCenterEvent event) {
        updateReminder(event);
    }

    /**
     * setIntent must come first because both handlers read getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentUri();
        handleIndexExtra();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (tabIndicator != null) {
            tabIndicator.setSelectedTab(position);
        }

        // Prompts for location only on tab 1, and only once. The field blocks repeats in this
        // activity, and DataCenter's flag blocks them later. A location grant also clears that
        // flag.
        boolean firstStartLocation = DataCenter.getInstance().isFirstStartLocation();
        if (position == 1 && showLocationPrompt && firstStartLocation) {
            checkLocationPermission(false);
            showLocationPrompt = false;
            DataCenter.getInstance().setFirstStartLocation(false);
        }

        // After a location grant, the next page selection stops map updates on the nearby page and
        // clears the flag.
        if (pendingNearbyRefresh) {
            pendingNearbyRefresh = false;
            if (nearbyFragment != null) {
                nearbyFragment.stopMapUpdates();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty grantResults array means the request was interrupted, and it is ignored.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showPermissionSettingsDialog(getString(R.string.permission_camera_desc), true);
                } else {
                    startDiscern();
                }
            }
        }

        if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    //当授权拒绝定位权限之时需要重启定位
                    if (nearbyFragment != null) {
                        nearbyFragment.startMapUpdates();
                    }
                    // The settings dialog is skipped for the first location result in this
                    // activity and offered only on later denials. After either outcome, the
                    // version check that checkLocationPermission deferred runs.
                    if (!firstLocationRequest) {
                        showPermissionSettingsDialog(getString(R.string.permission_camera_location), false);
                    }

                } else {
                    pendingNearbyRefresh = true;
                    //当授权通过定位权限之时，将定位监听器切换为1次监听器，立即执行重启定位操作
                    DataCenter.getInstance().setFirstStartLocationMainCount(Integer.MAX_VALUE);
                    DataCenter.getInstance().setFirstStartLocation(false);
                    MyLocation.getInstance().switchToOnce();
                    MyLocation.getInstance().resumeLocating();

                    if (nearbyFragment != null) {
                        nearbyFragment.stopMapUpdates();
                    }
                }
            }
            firstLocationRequest = false;
            checkApkVersion();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume. Logged-in users trigger an unread-count query; everyone else gets
        // the dot cleared at once.
        if (UserUtils.isLogin()) {
            queryRemote(false);
        } else {
            // With the flag off, a count of 0 hides the notification dot.
            NotificationCenterEvent event = new NotificationCenterEvent(0L, false);
            updateReminder(event);
        }

        if (firstResume) {
            firstResume = false;

            // A Handler created here binds to the main looper, so the version check runs on the UI
            // thread 2000 ms after the first resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkApkVersion();
                }
            }, 2000);
        }
    }

    /**
     * Offers this app's system details page. Because the dialog is not cancelable, it can only be
     * closed with one of its two buttons. The result code is REQUEST_CODE_SETTINGS_CAMERA for the
     * camera and REQUEST_CODE_LOCATION otherwise, and onActivityResult acts only on the camera
     * code.
     */
    private void showPermissionSettingsDialog(String messageContent, final boolean isCamera) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(R.string.reminder2);
        alertDialog.setMessage(messageContent);
        alertDialog.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        final int requestCode = isCamera ? REQUEST_CODE_SETTINGS_CAMERA : REQUEST_CODE_LOCATION;
        alertDialog.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:" URI with this app's package name points the settings screen at this
                // app.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, requestCode);
                dialogInterface.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        permissionDialog = alertDialog.create();
        permissionDialog.show();
    }

    /**
     * Posts the launch 50 ms later through discernView's message queue. DiscernActivity enters
     * with activity_fade_in_from_down, and this activity has no exit animation.
     */
    private void startDiscern() {
        discernView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, DiscernActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_in_from_down, 0);
            }
        }, 50);
    }

    /**
     * The dot on tab 3 is visible exactly when event.unreadCount > 0. It also pulses when
     * autoRefresh is set: a repeat count of 2 plays the animation 3 times. If that tab view or the
     * dot is missing, nothing is shown.
     */
    private void updateReminder(NotificationCenterEvent event) {
        // Tab index 3 is the mine page in fragmentClassNames.
        View tabView = tabIndicator.getTabView(3);
        if(tabView == null) {
            return;
        }
        View dotView = tabView.findViewById(R.id.cd_information);
        long unreadCount = event.unreadCount;
        if(dotView != null) {
            dotView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            if(unreadCount > 0 && event.autoRefresh) {
                dotScaleAnimation.setRepeatMode(Animation.RESTART);
                dotScaleAnimation.setRepeatCount(2);
                dotView.startAnimation(dotScaleAnimation);
            }
        }

        // The personal page, when set, gets the same event to show its own dot.
        if(personalFragment != null) {
            personalFragment.showNotificationDot(event);
        }
    }

    /**
     * checkSelfPermission is the API 23 Activity method, hence the RequiresApi annotation; it
     * checks a single permission.
     */
    @RequiresApi(api = 23)
    public boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;

    }
}
