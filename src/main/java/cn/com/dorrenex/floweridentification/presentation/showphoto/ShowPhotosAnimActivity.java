/*
 * Runs a full-screen, swipeable photo viewer. The static launch methods hand pictures over through
 * PhotoCache, and the viewer shows one pre-built OnlineImageFragment per picture in a ViewPager. A
 * bottom bar shows the top-scoring identification result, with encyclopedia, correction-report and
 * download actions. onCreate reads the cache and intent extras, builds the fragments, wires the
 * pager and fills the bottom bar for the first page; onPageSelected refills it on every later page
 * change. Saving waits on the storage permission, with the path held in pendingSavePath until
 * onRequestPermissionsResult. Back or a photo tap plays the fragment's exit animation, optionally
 * reports the page back over EventBus, and finishes without a transition.
 */
package cn.com.dorrenex.floweridentification.presentation.showphoto;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.ShowPhotoCallBack;
import cn.com.dorrenex.floweridentification.data.cache.PhotoCache;
import cn.com.dorrenex.floweridentification.data.photo.MultipleTypePhotoBean;
import cn.com.dorrenex.floweridentification.events.ResponseAdapterImagePositionEvent;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.OnlineImageFragment;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.DonwloadSaveImg;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;

import common.tool.PermissionsTools;
import common.ui.widget.CircleIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zenvavik.bean.nest.IdentificationInfo;

/**
 * 显示图片及相关数据
 * 此界面设置为滑动的
 */

public class ShowPhotosAnimActivity extends BaseFragmentActivity implements ShowPhotoCallBack {
    private static final String CLASS_NAME = "cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity";
    /**
     * target id for report
     */
    private long targetId;
    /**
     * target type for report
     */
    private int targetType;

    /**
     * Request code for the storage permission; onRequestPermissionsResult saves the pending image
     * only when the result carries this code.
     */
    private static final int REQUEST_WRITE_STORAGE = 54;

    /**
     * 图片查看序列
     */
    private static final String EXTRA_NUMBER = "extraNumber";
    /**
     * 底部布局的内容
     */
    private LinearLayout bottomLayout;
    /**
     * 底下拉取控制中心
     */
    private ImageView pullImage;

    /**
     * 收回展开界面
     */
    private RelativeLayout pullView;

    /**
     * 下载图片
     */
    private ImageView downloadButton;

    /**
     * Whole bottom bar; shown only for pictures whose handle type is ALL, and hidden again when
     * leaving through onBackPressed.
     */
    private RelativeLayout bottomBarLayout;

    /**
     * 展示图名字
     */
    TextView nameText;
    /**
     * 展示相关性
     */
    TextView reliabilityText;

    /**
     * 举报按钮
     */
    TextView reportButton;

    /**
     * 百科跳转
     */
    TextView baikeButton;

    /**
     * 返回
     */
    private ImageView backButton;

    /**
     * Shown and hidden together with nameText by setBottomVisible, and slid with the panel by
     * collapseBottomPanel and expandBottomPanel.
     */
    TextView rightNameText;

    private ViewPager viewPager;

    private CircleIndicator indicator;

    private PagerAdapter pagerAdapter;

    /**
     * Animates the back button from 50 to 50 over 50 ms. onPhotoStateChanged starts it again when
     * a photo enters with animation and sets alpha 1 directly if starting throws.
     */
    ValueAnimator alphaAnimator;

    /**
     * Own list filled from the cached bean in onCreate; its indices match fragments one to one.
     */
    private List<PictureBean> pictures;

    /**
     * Page shown first, taken from the cached bean's selectType; stays 0 when the cache is empty.
     */
    private int startIndex;

    /**
     * Index of the page on screen, kept current by onPageSelected; the download and report
     * listeners set in onCreate read it at click time.
     */
    private int currentIndex;

    /**
     * Becomes true once getItem has built the start page, so only that first build gets the enter
     * animation, even if the same page is rebuilt later.
     */
    private boolean initialLoaded;

    /**
     * Highest-scoring identification of the picture being shown; the encyclopedia and report
     * actions read its name and score.
     */
    private IdentificationInfo currentInfo;

    /**
     * Path waiting for the storage permission; set before the request and consumed in
     * onRequestPermissionsResult.
     */
    private String pendingSavePath;

    private OnlineImageFragment currentFragment;

    /**
     * Caller's adapter position from EXTRA_NUMBER, or -1 when absent; only when it is set does
     * onBackPressed post the position event.
     */
    private int adapterPosition = -1;

    /**
     * One fragment per picture, created before the adapter so getItem can hand back these
     * instances instead of building new ones.
     */
    private ArrayList<OnlineImageFragment> fragments = new ArrayList<>();

    /**
     * True while the bottom panel is slid down; the pull view's click handler toggles on it.
     */
    private boolean bottomCollapsed;

    {
        bottomCollapsed = false;
    }

    public ShowPhotosAnimActivity() {
    }

    /**
     * 保存显示图片
     */
    @SuppressLint("WrongConstant")
    private void saveImage(final String imgPath) {

        // The literal 2000 passed as the Toast duration is what the WrongConstant suppression
        // above covers.
        DonwloadSaveImg.downloadAndSave(this, imgPath, new DonwloadSaveImg.SaveListner() {
            @Override
            public void onSaved() {
                Toast.makeText(ShowPhotosAnimActivity.this, R.string.saved_picture, 2000).show();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void saveImageWithPermission(String path) {
        // When the permission is missing, the path is parked and the save is finished later in
        // onRequestPermissionsResult; otherwise it saves at once.
        boolean permissionDenied = PermissionsTools.isPermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionDenied) {
            pendingSavePath = path;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            return;
        }
        saveImage(path);
    }

    /**
     * The page-change listener is added after setCurrentItem, so no onPageSelected call happens
     * for the start page; onCreate fills the bottom bar for that page itself.
     */
    private void setupViewPager() {
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // A null list counts as zero pages rather than failing.
                return pictures == null ? 0 : pictures.size();
            }

            @Override
            public Fragment getItem(int position) {
                OnlineImageFragment.Options options = new OnlineImageFragment.Options();
                options.picture = pictures.get(position);

                options.zoomEnabled = true;
                // Saving inside the fragment is allowed only for pictures marked selected.
                options.saveEnabled = pictures.get(position).isSelected();

                options.callback = ShowPhotosAnimActivity.this;

                // Example: with startIndex 2, builds of pages 1, 2 and 3 give enterAnim false,
                // true and false, and every later build gives false.
                if (initialLoaded) {
                    options.enterAnim = false;
                } else if (position == startIndex) {
                    initialLoaded = true;
                    options.enterAnim = true;
                } else {
                    options.enterAnim = false;
                }
                // Reuses the pre-built fragment for this position and replaces its options on each
                // build.
                OnlineImageFragment fragment = fragments.get(position);
                fragment.setOptions(options);
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // instantiateItem returns the fragment already held for this position, so this
                // reaches the live page rather than a new one.
                currentFragment = (OnlineImageFragment) pagerAdapter.instantiateItem(viewPager, position);
                currentFragment.onSelected();
                currentIndex = position;

                // Only ALL-type pictures get the bottom bar; other pictures hide it completely.
                if (PictureBean.HANDLE_TYPE.ALL.equals(pictures.get(position).getHandleType())) {
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    if (pictures.get(position).getIdentificationInfos() != null && pictures.get(position).getIdentificationInfos().size() > 0) {
                        // 按得分从高到低排序
                        Collections.sort(pictures.get(position).getIdentificationInfos(), new Comparator<IdentificationInfo>() {
                            @Override
                            public int compare(IdentificationInfo o1, IdentificationInfo o2) {
                                if (o1.getScore() < o2.getScore())
                                    return 1;
                                if (o1.getScore() > o2.getScore())
                                    return -1;
                                return 0;
                            }
                        });
                        // After the descending sort, element 0 has the top score; scores 30, 85
                        // and 60 sort to 85, 60, 30, so 85 is shown. A null first entry hides the
                        // detail views.
                        currentInfo = pictures.get(position).getIdentificationInfos().get(0);
                        setBottomVisible(currentInfo == null);

                        // A zero-duration animation snaps the pull arrow to 180°, the same angle
                        // expandBottomPanel rotates it to.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(pullView, "rotation", 0f, 180f);
                        animator.setDuration(0);
                        animator.start();

                        if (currentInfo != null) {
                            nameText.setText(currentInfo.getName());
                            // The score is rounded before formatting; 87.6 becomes "88".
                            reliabilityText.setText(getString(R.string.format_reliability, String.valueOf(Math.round(currentInfo.getScore()))));
                        }
                    } else {
                        setBottomVisible(true);
                    }
                } else {
                    bottomBarLayout.setVisibility(View.GONE);
                }

                // These listeners replace the ones set in onCreate and capture this page's
                // position for the download and report paths.
                baikeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaikeDetailActivity.start(ShowPhotosAnimActivity.this, currentInfo.getName());
                    }
                });
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(View view) {
                        saveImageWithPermission(pictures.get(position).getSourcePath());
                    }
                });
                reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.showCorrectionDialog(ShowPhotosAnimActivity.this,
                                targetType,
                                targetId,
                                currentInfo.getName(),
                                currentInfo.getScore(),
                                pictures.get(position).getSourcePath());
                    }
                });
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Wraps one picture in a list, starts at index 0 and passes -1 for both report target fields.
     */
    public static void launchSingle(Context context, PictureBean picture) {
        ArrayList<PictureBean> pictures = new ArrayList<>();
        pictures.add(picture);
        launchWithTarget(context, pictures, 0, -1, -1);
    }

    /**
     * Always opens at the first picture; the int target id widens to the long parameter.
     */
    public static void launchWithIndex(Context context, ArrayList<PictureBean> pictures, int targetType, int targetId) {
        launchWithTarget(context, pictures, 0, targetType, targetId);
    }

    /**
     * Pictures and start index travel through PhotoCache rather than the intent, and onCreate
     * reads them back as pictures and startIndex. Only the report target type and id go as extras.
     */
    public static void launchWithTarget(Context context, ArrayList<PictureBean> pictures, int startIndex, int targetType, long targetId) {
        MultipleTypePhotoBean typeBean = new MultipleTypePhotoBean();
        typeBean.setPictures(pictures);
        typeBean.setSelectType(startIndex);
        PhotoCache.setMultipleTypeBean(typeBean);

        Intent intent = new Intent(context, ShowPhotosAnimActivity.class);
        intent.putExtra("targetType", targetType);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    /**
     * Opens at index 0 and sends position as EXTRA_NUMBER; onBackPressed returns it with the
     * current page. No target extras are set, so both read back as -1.
     */
    public static void launchWithPosition(Context context, ArrayList<PictureBean> pictures, int position) {
        MultipleTypePhotoBean typeBean = new MultipleTypePhotoBean();
        typeBean.setPictures(pictures);
        typeBean.setSelectType(0);
        PhotoCache.setMultipleTypeBean(typeBean);

        Intent intent = new Intent(context, ShowPhotosAnimActivity.class);
        intent.putExtra(EXTRA_NUMBER, position);
        context.startActivity(intent);
    }

    /**
     * 设置底部是否显示相关信息
     */
    public void setBottomVisible(boolean gone) {
        // A true argument hides the name, score, pull arrow and action views; false shows them
        // all.
        if (gone) {
            rightNameText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            pullImage.setVisibility(View.GONE);
            reliabilityText.setVisibility(View.GONE);
            baikeButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
        } else {
            rightNameText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            pullImage.setVisibility(View.VISIBLE);
            reliabilityText.setVisibility(View.VISIBLE);
            baikeButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the name, right name and buttons 400 px down and the pull view 100 px down over 300
     * ms, while the arrow turns back to 0°. Each move starts from the current translation, so a
     * reversal mid-animation does not jump.
     */
    public void collapseBottomPanel() {
        ObjectAnimator nameAnim = ObjectAnimator.ofFloat(nameText,
                "translationY", nameText.getTranslationY(), 400f);
        ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(bottomLayout,
                "translationY", bottomLayout.getTranslationY(), 400f);
        ObjectAnimator rightNameAnim = ObjectAnimator.ofFloat(rightNameText,
                "translationY", rightNameText.getTranslationY(), 400f);
        ObjectAnimator pullImageAnim = ObjectAnimator.ofFloat(pullView, "rotation", 0f);
        ObjectAnimator pullViewAnim = ObjectAnimator.ofFloat(pullView,
                "translationY", pullView.getTranslationY(), 100f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(nameAnim, buttonAnim, rightNameAnim, pullImageAnim, pullViewAnim);
        set.setDuration(300).start();
        // Set as soon as the animation starts, so a second tap during the 300 ms runs
        // expandBottomPanel from the current positions.
        bottomCollapsed = true;
    }

    /**
     * Reverses collapseBottomPanel: all translations return to 0 and the arrow turns to 180° over
     * 300 ms.
     */
    public void expandBottomPanel() {
        ObjectAnimator nameAnim = ObjectAnimator.ofFloat(nameText,
                "translationY", nameText.getTranslationY(), 0f);
        ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(bottomLayout,
                "translationY", bottomLayout.getTranslationY(), 0f);
        ObjectAnimator rightNameAnim = ObjectAnimator.ofFloat(rightNameText,
                "translationY", rightNameText.getTranslationY(), 0f);
        ObjectAnimator pullImageAnim = ObjectAnimator.ofFloat(pullView, "rotation", 180f);
        ObjectAnimator pullViewAnim = ObjectAnimator.ofFloat(pullView,
                "translationY", pullView.getTranslationY(), 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(nameAnim, buttonAnim, rightNameAnim, pullImageAnim, pullViewAnim);
        set.setDuration(300).start();
        bottomCollapsed = false;
    }

    @Override
    public void onPhotoStateChanged(boolean enter, boolean isAnim) {
        // The page indicator is shown only while a photo is in its entered state.
        if (indicator != null) {
            indicator.setVisibility(enter ? View.VISIBLE : View.GONE);
        }
        if (backButton == null) {
            return;
        }
        // While entering, the back button is fully visible and the indicator is shown. After the
        // exit animation, the back button becomes fully transparent.
        if (enter) {
            if (isAnim && alphaAnimator != null) {
                try {
                    alphaAnimator.start();
                } catch (Exception e) {
                    ViewCompat.setAlpha(backButton, 1f);
                }
            } else {
                ViewCompat.setAlpha(backButton, 1f);
            }
        } else {
            ViewCompat.setAlpha(backButton, 0f);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the bar and restores window flags before the fragment's exit animation so the
        // animation plays without the chrome.
        bottomBarLayout.setVisibility(View.GONE);
        setFullScreen(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Reports the caller's adapter position together with the page now shown, so the caller
        // can line up with it.
        if (adapterPosition != -1) {
            EventBus.getDefault().post(new ResponseAdapterImagePositionEvent(adapterPosition,
                    viewPager.getCurrentItem()));
        }

        OnlineImageFragment imageFragment = (OnlineImageFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        // The isExiting check keeps repeated back presses from starting the exit again while it is
        // running.
        if (!imageFragment.isExiting()) {
            imageFragment.prepareExit(new Runnable() {
                @Override
                public void run() {
                    // Waits 100 ms after the exit animation before finishing, and the zero
                    // transition keeps the system close animation from playing on top.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ShowPhotosAnimActivity.this.finish();
                    overridePendingTransition(0, 0);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("onConfigurationChanged", "change");
        // Toggles flip on every pre-built fragment, including those the pager has not attached;
        // null entries are skipped.
        for (OnlineImageFragment fragment : fragments) {
            if (fragment != null)
                fragment.toggleFlip();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super so the system open animation is replaced by the fragment's own enter
        // animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setFullScreen(true);
        setPageName("图片浏览页", false);

        setContentView(R.layout.activity_show_photos_full_screen);

        if (getIntent() != null) {
            // Each extra defaults to -1 when the launch method did not set it.
            this.adapterPosition = getIntent().getIntExtra(EXTRA_NUMBER, -1);
            this.targetType = getIntent().getIntExtra("targetType", -1);
            this.targetId = getIntent().getLongExtra("targetId", -1);
        }

        pullImage = (ImageView) findViewById(R.id.show_big_img_bottom_pull_image);
        pullView = (RelativeLayout) findViewById(R.id.show_big_img_bottom_pull_image_view);
        downloadButton = (ImageView) findViewById(R.id.show_big_img_bottom_download_image);
        nameText = (TextView) findViewById(R.id.show_big_img_bottom_name);
        reliabilityText = (TextView) findViewById(R.id.show_big_img_bottom_kx);
        reportButton = (TextView) findViewById(R.id.show_big_img_bottom_jc);
        baikeButton = (TextView) findViewById(R.id.show_big_img_bottom_bk);
        backButton = (ImageView) findViewById(R.id.back_iv);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.show_big_img_bottom_ly);
        viewPager = (ViewPager) findViewById(R.id.show_photos_ivp);
        indicator = (CircleIndicator) findViewById(R.id.show_photos_cpi);
        bottomLayout = (LinearLayout) findViewById(R.id.show_big_img_bottom_bottom_ly);
        rightNameText = (TextView) findViewById(R.id.show_big_img_bottom_name_right);

        indicator.setVisibility(View.GONE);

        alphaAnimator = ValueAnimator.ofFloat(50f, 50f);
        alphaAnimator.setDuration(50);
        // The back button alpha is set to 0 and then to 1 within this same call, so it starts
        // fully visible.
        ViewCompat.setAlpha(backButton, 0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        ViewCompat.setAlpha(backButton, 1f);

        alphaAnimator.setTarget(backButton);
        alphaAnimator.start();

        // A fresh list is filled so the viewer holds its own copy of the cached list; with no
        // cached bean it stays empty and startIndex stays 0.
        pictures = new ArrayList<>();

        if (PhotoCache.getMultipleTypeBean() != null) {
            ArrayList<PictureBean> sourcePictures = PhotoCache.getMultipleTypeBean().getPictures();

            if (sourcePictures != null) {
                pictures.addAll(sourcePictures);
            }
            startIndex = PhotoCache.getMultipleTypeBean().getSelectType();
            currentIndex = startIndex;
        }

        // Must run before setupViewPager, since getItem indexes into fragments by page position.
        for (int i = 0; i < pictures.size(); i++) {
            fragments.add(new OnlineImageFragment());
        }

        setupViewPager();
        // Bound after the adapter is set so the indicator can size itself to the page count and
        // mark startIndex.
        indicator.bindViewPager(viewPager, startIndex);

        pullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomCollapsed)
                    expandBottomPanel();
                else
                    collapseBottomPanel();
            }
        });

        // Repeats onPageSelected's bottom-bar fill for the start page, because the listener is not
        // called for it. currentIndex must be a valid index here.
        if (!pictures.isEmpty() && PictureBean.HANDLE_TYPE.ALL.equals(pictures.get(currentIndex).getHandleType())) {

            if (pictures.get(currentIndex).getIdentificationInfos() != null && pictures.get(currentIndex).getIdentificationInfos().size() > 0) {
                // 按得分从高到低排序
                Collections.sort(pictures.get(currentIndex).getIdentificationInfos(), new Comparator<IdentificationInfo>() {
                    @Override
                    public int compare(IdentificationInfo o1, IdentificationInfo o2) {
                        if (o1.getScore() < o2.getScore())
                            return 1;
                        if (o1.getScore() > o2.getScore())
                            return -1;
                        return 0;
                    }
                });
                currentInfo = pictures.get(currentIndex).getIdentificationInfos().get(0);
                setBottomVisible(currentInfo == null);

                ObjectAnimator animator = ObjectAnimator.ofFloat(pullView, "rotation", 0f, 180f);
                animator.setDuration(0);
                animator.start();

                if (currentInfo != null) {
                    nameText.setText(currentInfo.getName());
                    reliabilityText.setText(getString(R.string.format_reliability, String.valueOf(Math.round(currentInfo.getScore()))));
                }
            } else {
                setBottomVisible(true);
            }
        } else {
            bottomBarLayout.setVisibility(View.GONE);
        }

        // Set before any page change; onPageSelected replaces them once the user swipes.
        baikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaikeDetailActivity.start(ShowPhotosAnimActivity.this, currentInfo.getName());
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // Reads currentIndex at click time, and the empty check keeps an empty viewer from
                // indexing the list.
                if (!pictures.isEmpty()) {
                    saveImageWithPermission(pictures.get(currentIndex).getSourcePath());
                }
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pictures.isEmpty()) {
                    DialogUtils.showCorrectionDialog(ShowPhotosAnimActivity.this,
                            targetType,
                            targetId,
                            currentInfo.getName(),
                            currentInfo.getScore(),
                            pictures.get(currentIndex).getSourcePath());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Just call onBackPressed
     */
    @Override
    public void onPhotoClick(View view) {
        onBackPressed();
    }

    /**
     * Tells the base activity this screen always runs full screen.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Saves only when a path is pending and every requested permission was granted; a denial
        // leaves the path set but does nothing.
        if (!TextUtils.isEmpty(pendingSavePath) && PermissionsTools.allGranted(grantResults)) {
            switch (requestCode) {
                case REQUEST_WRITE_STORAGE:
                    saveImage(pendingSavePath);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full screen is reapplied on every resume, for example after returning from the
        // encyclopedia page.
        setFullScreen(true);
    }

}
