/*
 * Runs a full-screen publish menu whose three option items fly in from the screen's top-right
 * corner, growing from zero, and fly back there on back or close before the screen finishes. A
 * global layout listener measures each item's center and scales its enter duration by its distance
 * from that corner. The animations hold the same Point objects, so they see the measured centers.
 * interceptorView is shown while enter or exit runs. The video option is offered only to VIP users
 * and needs three runtime permissions before the camera opens. The other options start the
 * matching publish screen and finish.
 */
package cn.com.dorrenex.floweridentification.presentation.publish;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.video.CameraActivity;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.GradientColorText;

import zenvavik.bean.nest.User;

public class MenuActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Times are in milliseconds. DURATION_MEDIUM is the bottom item's enter time, the reference
     * the other items scale against, and the fade-in time of the title and close icon.
     */
    private static final long DURATION_MEDIUM = 260;
    private static final long DURATION_EXIT = 400;
    private static final long START_OFFSET_LONG = 100;
    private static final long START_OFFSET_SHORT = 50;
    private static final int MENU_ANGLE = 225;

    /**
     * These are static, so they are shared by all instances and rewritten on each layout pass
     * outside the enter animation.
     */
    private static long enterDurationTop;
    private static long enterDurationMiddle;
    private static long enterDurationBottom;
    private static long exitStartDelay;

    private OvershootInterpolator topInterpolator;
    private OvershootInterpolator middleInterpolator;
    private OvershootInterpolator bottomInterpolator;
    private OvershootInterpolator defaultInterpolator;

    private LinearLayout submitQuestionLayout;
    private LinearLayout publishVideoLayout;
    private LinearLayout publishFlowerLayout;
    private LinearLayout photoFlowerLayout;
    private ImageView closeImage;
    private TextView titleText;
    private GradientColorText summaryText;
    private ImageView submitQuestionImage;
    private ImageView publishFlowerImage;
    private ImageView photoFlowerImage;
    private View virtualView;
    private View backView;
    private View interceptorView;
    private EnterAnimation publishVideoEnterAnimation;
    private EnterAnimation publishFlowerEnterAnimation;
    private EnterAnimation photoEnterAnimation;
    private ExitAnimation publishVideoExitAnimation;
    private ExitAnimation publishFlowerExitAnimation;
    private ExitAnimation photoExitAnimation;
    private Animation.AnimationListener publishExitListener;

    /**
     * screenPoint becomes (screen width, 0), the top-right corner. The three centers are filled in
     * by computeAnimationDurations and read by the animations through the same references.
     */
    private Point screenPoint = new Point();
    private Point publishVideoCenter = new Point();
    private Point publishFlowerCenter = new Point();
    private Point photoCenter = new Point();

    /**
     * Set once an exit begins. It blocks a second exit, and it makes finish skip the slide
     * transition.
     */
    private boolean exitStarted = false;
    /**
     * True while the top item's enter animation runs. Its translations would shift the on-screen
     * positions that computeAnimationDurations measures.
     */
    private boolean entering = false;
    private ImageView publishVideoTopImage;
    private TextView publishVideoBottomTitle;
    private User currentUser;
    public static final  String EXTRA_IS_OUT_JUMP="isOutJump";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the window transition before the content appears, so the menu shows itself only
        // through its own animations.
        overridePendingTransition(0, 0);
        SystemBarUtils.applyTransparentSystemBars(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setPageName("发表(菜单)页", false);
        init();
    }

    private void updateVipVisibility(){
        // Cached here and read again in onClick for the video option.
        currentUser = UserUtils.getCurrentUserAsUser();
        // A missing user or a vip value of 0 hides the video option. The photo item's left margin
        // is then set to 110, a pixel value in LayoutParams.
        if (currentUser == null||currentUser.getVip()==0){
            publishVideoLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) photoFlowerLayout.getLayoutParams();
            layoutParams.leftMargin=110;
            photoFlowerLayout.setLayoutParams(layoutParams);

        }else {
            publishVideoLayout.setVisibility(View.VISIBLE);
        }

    }

    public static void launch(Context context) {
        Intent i = new Intent(context, MenuActivity.class);
        context.startActivity(i);
    }

    private void init() {
        virtualView = findViewById(R.id.menu_virtual_view);
        backView = findViewById(R.id.menu_back);
        submitQuestionLayout = (LinearLayout) findViewById(R.id.menu_submit_question_ll);
        publishVideoLayout = (LinearLayout) findViewById(R.id.menu_publish_video);
        publishFlowerLayout = (LinearLayout) findViewById(R.id.menu_publish_flower_ll);
        photoFlowerLayout =(LinearLayout) findViewById(R.id.menu_photo_flower_ll);
        submitQuestionImage = (ImageView) findViewById(R.id.menu_submit_question_iv);
        publishFlowerImage = (ImageView) findViewById(R.id.menu_publish_flower_iv);
        closeImage = (ImageView) findViewById(R.id.menu_close_iv);
        photoFlowerImage= (ImageView) findViewById(R.id.menu_photo_flower_iv);
        interceptorView = findViewById(R.id.intercepter_view);
        titleText = (TextView) findViewById(R.id.tv_title_publish);
        summaryText = (GradientColorText) findViewById(R.id.tv_menu_summary);
        publishVideoTopImage= (ImageView) findViewById(R.id.publish_video_top_image);
        publishVideoBottomTitle= (TextView) findViewById(R.id.publish_video_bottom_title);
        SystemBarUtils.adjustVirtualView(getResources(), virtualView);
        backView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        publishVideoLayout.setOnClickListener(this);
        publishFlowerLayout.setOnClickListener(this);
        submitQuestionLayout.setOnClickListener(this);
        photoFlowerLayout.setOnClickListener(this);
        // The listener is never removed, so it fires on every layout pass, and
        // computeAnimationDurations guards itself with the entering flag.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                computeAnimationDurations();
            }
        });
        // The animations must exist before the first layout callback, because
        // computeAnimationDurations sets their durations.
        initAnimations();
        // The animations start with no duration set yet; the layout listener supplies durations
        // from the measured positions.
        publishVideoLayout.startAnimation(publishVideoEnterAnimation);
        publishFlowerLayout.startAnimation(publishFlowerEnterAnimation);
        photoFlowerLayout.startAnimation(photoEnterAnimation);
        resetSummaryProgress();
        // Runs after the animations are started, so a non-VIP user's video item is hidden with its
        // animation already attached.
        updateVipVisibility();
    }

    // Enter durations scale with each item's distance from the top-right screen corner
    private void computeAnimationDurations() {
        // Skipped while the top item is entering, since its translated position would skew the
        // measurements.
        if (entering) {
            return;
        }

        int[] topXy = new int[2], middleXy = new int[2], bottomXy = new int[2];
        publishVideoLayout.getLocationOnScreen(topXy);
        publishFlowerLayout.getLocationOnScreen(middleXy);
        photoFlowerLayout.getLocationOnScreen(bottomXy);
        screenPoint.set(ScreenUtil.getScreenRect().width(), 0);
        publishVideoCenter.set(topXy[0] + publishVideoLayout.getWidth() / 2, topXy[1] + publishVideoLayout.getHeight() / 2);
        publishFlowerCenter.set(middleXy[0] + publishFlowerLayout.getWidth() / 2, middleXy[1] + publishFlowerLayout.getHeight() / 2);
        photoCenter.set(bottomXy[0] + photoFlowerLayout.getWidth()/2, bottomXy[1] + photoFlowerLayout.getHeight()/2);
        // The bottom item's distance is the reference. With a width of 1080, a bottom center of
        // (540, 1600) is about 1688.7 away and a top center of (540, 800) about 965.2 away. The
        // top item then gets 965.2 / 1688.7 × 260 ≈ 148 ms, truncated by the long cast.
        double bottomDistance = distanceFromScreenCorner(photoCenter);
        enterDurationTop = (long) (distanceFromScreenCorner(publishVideoCenter) / bottomDistance * DURATION_MEDIUM);
        enterDurationMiddle = (long) (distanceFromScreenCorner(publishFlowerCenter) / bottomDistance * DURATION_MEDIUM);
        enterDurationBottom = DURATION_MEDIUM;
        // The top item's start offset plus its duration, for example 100 + 148 = 248 ms.
        exitStartDelay = START_OFFSET_LONG + enterDurationTop;
        publishVideoEnterAnimation.setDuration(enterDurationTop);
        publishFlowerEnterAnimation.setDuration(enterDurationMiddle);
        photoEnterAnimation.setDuration(enterDurationBottom);
    }

    /**
     * Straight-line distance from the corner, the square root of dx² + dy², computed through pow
     * with 0.5.
     */
    private double distanceFromScreenCorner(Point point) {
        int dx = point.x - screenPoint.x;
        int dy = point.y - screenPoint.y;
        return Math.pow(dx * dx + dy * dy, 0.5);
    }

    private void initAnimations() {
        publishVideoEnterAnimation = new EnterAnimation(publishVideoLayout, publishVideoCenter);
        publishFlowerEnterAnimation = new EnterAnimation(publishFlowerLayout, publishFlowerCenter);
        photoEnterAnimation=new EnterAnimation(photoFlowerLayout,photoCenter);

        // Staggers the start: the top item waits 100 ms, the middle 50 ms, and the bottom none.
        publishVideoEnterAnimation.setStartOffset(START_OFFSET_LONG);
        publishFlowerEnterAnimation.setStartOffset(START_OFFSET_SHORT);

        // A higher tension overshoots further, so the top item bounces most. The no-argument
        // interpolator uses the library default tension of 2.0.
        topInterpolator = new OvershootInterpolator(1.5f);
        middleInterpolator = new OvershootInterpolator(1.3f);
        bottomInterpolator = new OvershootInterpolator(1.0f);
        defaultInterpolator = new OvershootInterpolator();

        publishVideoEnterAnimation.setInterpolator(topInterpolator);
        publishFlowerEnterAnimation.setInterpolator(middleInterpolator);
        photoEnterAnimation.setInterpolator(bottomInterpolator);

        // Only the top item's enter animation drives the entering flag and the interceptor view.
        publishVideoEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                entering = true;
                interceptorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                entering = false;
                interceptorView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Attached only to the video exit animation. All three exits share the 400 ms duration and
        // have no start offset, so this one listener stands for the group.
        publishExitListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                interceptorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Makes sure finish takes the no-transition path, since the items have already
                // animated away.
                exitStarted = true;
                finish();
                interceptorView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        publishVideoExitAnimation = new ExitAnimation(publishVideoLayout, publishVideoCenter);
        publishFlowerExitAnimation = new ExitAnimation(publishFlowerLayout, publishFlowerCenter);
        photoExitAnimation = new ExitAnimation(photoFlowerLayout, photoCenter);

        publishVideoExitAnimation.setDuration(DURATION_EXIT);
        publishFlowerExitAnimation.setDuration(DURATION_EXIT);
        photoExitAnimation.setDuration(DURATION_EXIT);
        publishVideoExitAnimation.setAnimationListener(publishExitListener);

        // The title and close icon fade in over 260 ms, independent of the item animations.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleText, "alpha", 0, 1).setDuration(DURATION_MEDIUM);
        titleAnimator.start();
        ObjectAnimator closeImageAnimator = ObjectAnimator.ofFloat(closeImage, "alpha", 0, 1).setDuration(DURATION_MEDIUM);
        closeImageAnimator.start();
    }

    private void resetSummaryProgress() {

        summaryText.setProgress(1.0f);
    }

    @Override
    public void finish() {
        super.finish();
        // After the exit animation the screen closes with no transition. Any other finish, such as
        // picking an option, uses the slide animations.
        if (exitStarted) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.activity_down_enter, R.anim.activity_up_exit);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops any animation running on the back view, then takes the same exit path as the close
        // button.
        backView.clearAnimation();
        startExitAnimations();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
            case R.id.menu_close_iv:
                backView.clearAnimation();
                startExitAnimations();
                break;
            case R.id.menu_submit_question_ll:
                PublishActivityV2.launchQuestion(this);
                // exitStarted is still false here, so finish plays the slide transition as the
                // publish screen opens.
                finish();
                break;
            case R.id.menu_publish_flower_ll:
                PublishActivityV2.launchDiary(this);
                finish();
                break;
            case R.id.menu_publish_video:
                // Checks VIP status again, even though the video item is hidden for non-VIP users.
                if (currentUser!=null&&currentUser.getVip()!=0){
                    openVideoCamera();
                }
                break;
            case R.id.menu_photo_flower_ll:
                PublishActivityV2.launchPhotoFlower(this);
                finish();
                break;
            default:
                break;
        }
    }

    private void openVideoCamera(){
        openCameraWithPermissions();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches openCameraWithPermissions, and the results come back in the
        // requested order: storage, audio, camera. Every denied permission adds to nagCount, and
        // any denial shows a toast instead of opening the camera.
        if(requestCode == 100&& grantResults.length >= 1) {
            int nagCount = 0;
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                nagCount++;
            }
            if(grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                nagCount++;
            }
            if(grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                nagCount++;
            }
            if(nagCount == 0) {
                Intent intent = new Intent(MenuActivity.this, CameraActivity.class);
                intent.putExtra(EXTRA_IS_OUT_JUMP,true);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this,"请到设置-权限管理中开启",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openCameraWithPermissions() {
        // Runtime permissions exist only from API 23. On older versions the camera screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ==PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.RECORD_AUDIO)
                    ==PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.CAMERA)
                    ==PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MenuActivity.this, CameraActivity.class);
                intent.putExtra(EXTRA_IS_OUT_JUMP,true);
                startActivity(intent);
                finish();
            } else {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                // All three permissions are requested together, even if some are already granted.
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        } else {
            Intent intent = new Intent(MenuActivity.this, CameraActivity.class);
            intent.putExtra(EXTRA_IS_OUT_JUMP,true);
            startActivity(intent);
            finish();
        }
    }

    private void startExitAnimations() {
        // Repeated back or close presses do not restart the exit animations.
        if (exitStarted) {
            return;
        }
        exitStarted = true;

        publishVideoLayout.startAnimation(publishVideoExitAnimation);
        publishFlowerLayout.startAnimation(publishFlowerExitAnimation);
        photoFlowerLayout.startAnimation(photoExitAnimation);
    }

    /**
     * Axis 1 gives the x offset from the corner, axis 2 the y offset, and any other value 0. A
     * center of (540, 800) against the corner (1080, 0) gives -540 and 800.
     */
    private int axisDistance(Point point, int cartesianAxis) {
        switch (cartesianAxis) {
            case 1:
                return point.x - screenPoint.x;
            case 2:
                return point.y - screenPoint.y;
            default:
                return 0;
        }
    }

    class EnterAnimation extends Animation {
        private View view;
        private Point targetPoint;

        public EnterAnimation(View view, Point targetPoint) {
            this.view = view;
            this.targetPoint = targetPoint;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // At t = 0 the translation is minus the offset, which puts the view's center on the
            // corner; at t = 1 it reaches zero. The overshoot interpolator briefly pushes t past
            // 1, so the view overshoots its place and its scale goes above 1.
            ViewCompat.setTranslationX(view, -axisDistance(targetPoint, 1) * (1.0f - interpolatedTime));
            ViewCompat.setTranslationY(view, -axisDistance(targetPoint, 2) * (1.0f - interpolatedTime));
            ViewCompat.setScaleX(view, interpolatedTime);
            ViewCompat.setScaleY(view, interpolatedTime);
        }
    }

    class ExitAnimation extends Animation {
        private View view;
        private Point targetPoint;

        public ExitAnimation(View view, Point targetPoint) {
            this.view = view;
            this.targetPoint = targetPoint;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // This reverses the enter motion: the view slides toward the corner and shrinks to
            // zero with no interpolator set, so the platform default easing applies. The shared
            // title, summary, close icon and back view are faded by each of the three exits with
            // the same value at the same moment.
            ViewCompat.setTranslationX(view, -axisDistance(targetPoint, 1) * (interpolatedTime));
            ViewCompat.setTranslationY(view, -axisDistance(targetPoint, 2) * (interpolatedTime));
            ViewCompat.setScaleX(view, 1 - interpolatedTime);
            ViewCompat.setScaleY(view, 1 - interpolatedTime);
            ViewCompat.setScaleX(titleText, 1 - interpolatedTime);
            ViewCompat.setScaleY(titleText, 1 - interpolatedTime);
            ViewCompat.setAlpha(titleText, 1 - interpolatedTime);
            ViewCompat.setScaleX(summaryText, 1 - interpolatedTime);
            ViewCompat.setScaleY(summaryText, 1 - interpolatedTime);
            ViewCompat.setAlpha(summaryText, 1 - interpolatedTime);
            ViewCompat.setScaleX(closeImage, 1 - interpolatedTime);
            ViewCompat.setScaleY(closeImage, 1 - interpolatedTime);
            ViewCompat.setAlpha(closeImage, 1 - interpolatedTime);
            ViewCompat.setScaleY(view, 1 - interpolatedTime);
            ViewCompat.setAlpha(backView, 1 - interpolatedTime);
        }
    }

}
