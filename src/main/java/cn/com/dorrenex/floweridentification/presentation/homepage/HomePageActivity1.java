/*
 * Shows one user's profile page: a header filled from an asynchronous profile request, and three
 * tabbed fragments in a ViewPager. onCreate binds the views, resolves userId and isSelf, starts
 * the request, then builds the pager, so the id is set before the request and the fragment
 * arguments read it. The adapter stores each fragment it creates or restores in fields, and the
 * app-bar listener uses them to allow pull-down refresh only while the header is fully expanded. A
 * rightward swipe on the header, or on the first tab, closes the page. The follow button toggles
 * the relationship and reloads the profile.
 */
package cn.com.dorrenex.floweridentification.presentation.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.SocialContactBean;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NoticeTabView;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.ImageUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.UserAttetionUtil;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.AppBarStateChangeListener;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class HomePageActivity1 extends TitledActivityV2 {
    /**
     * Stays -1 when the intent has no "userId" extra and no user is signed in.
     */
    private long userId = -1;
    /**
     * Empty until a profile loads; "default" marks a user without an avatar. The avatar click
     * handler ignores both values.
     */
    private String avatarUrl ="";

    private AppBarLayout appBarLayout;
    private XTabLayout tabLayout;
    private ViewPager viewPager;

    private RoundRectImageView avatarView;
    private TextView nicknameView;
    private ImageView genderView;
    private TextView followCountView;
    private TextView signatureView;
    private TextView regionView;
    private TextView followerCountView;
    private LinearLayout attentionLayout;
    private TextView attentionTextView;
    private ImageView followButton;
    private LinearLayout followButtonLayout;
    /**
     * Last profile payload received. It is null until the first successful response, and the
     * follow click handler ignores taps while it is null.
     */
    private User user;
    /**
     * False by default. It becomes true only when a user is signed in and that user's id equals
     * userId.
     */
    private  boolean  isSelf;

    private RecommendDiaryFragment diaryFragment;
    private PublishFragment publishFragment;
    private IdentificationFragment identificationFragment;

    private AutoLoginCall<Response<User>> userCall;

    /**
     * Maps positions to fixed pages: 0 is the diary list, 1 is publish, and any other position is
     * identification.
     */
    private class HomePageAdapter extends FragmentStatePagerAdapter {

        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A state pager adapter can hand back a fragment that the FragmentManager restored,
            // without calling getItem. Refreshing the fields on every instantiate keeps them
            // pointing at the live fragments the app-bar listener acts on.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                diaryFragment = (RecommendDiaryFragment) fragment;
            } else if (position == 1) {
                publishFragment = (PublishFragment) fragment;
            } else {
                identificationFragment = (IdentificationFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Only the diary page receives userId, through its arguments bundle, along with the
            // HOME_PAGE type. IdentificationFragment instead reads the id from this activity
            // through getPageUserId.
            if(position == 0){
                diaryFragment = new RecommendDiaryFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("userId", userId);
                diaryFragment.setArguments(bundle);
                diaryFragment.setPageType(PageType.HOME_PAGE);
                return diaryFragment;
            }else if(position == 1){
                publishFragment = new PublishFragment();
                return publishFragment;
            }else{
                identificationFragment = new IdentificationFragment();
                return identificationFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are in the same order as the names in initTabs; the custom tab views set
            // there are what is actually shown.
            if(position == 0){
                return "花记";
            }else if(position == 1){
                return "发布";
            }else{
                return "鉴别";
            }
        }

        @Override
        public int getCount() {
            // Must agree with the three-step loop in initTabs and with the position branches
            // above.
            return 3;
        }
    }

    private void initViewPager() {
        // setupWithViewPager creates the tabs from the adapter, so initTabs must run afterwards. A
        // limit of 2 keeps all three pages alive at once: the current page plus two others.
        HomePageAdapter adapter = new HomePageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(2);
        initTabs();
    }

    /**
     * The intent extra takes priority, and the signed-in user's id is the fallback. Example: with
     * signed-in id 42, an extra of 42 gives isSelf true, while an extra of 7 gives false. With no
     * signed-in user, isSelf is left false.
     */
    private void loadUserIdFromIntent(){
        final User user = UserUtils.getCurrentUserAsUser();
        Intent intent = getIntent();
        if(intent.hasExtra("userId")){
            userId = intent.getLongExtra("userId", 0);
        }else if(user != null){
            userId = user.getId();
        }
        if(user!=null){
            isSelf = user.getId()==userId;
        }
    }

    private void initTabs() {
        List<String> tabStringList = new ArrayList<>();
        tabStringList.add("花记");
        tabStringList.add("发布");
        tabStringList.add("鉴别");
        for (int index = 0; index < 3; index++) {
            // Depends on setupWithViewPager having created three tabs. Otherwise getTabAt returns
            // null and setCustomView throws.
            XTabLayout.Tab tab = tabLayout.getTabAt(index);
            NoticeTabView tabView =new NoticeTabView(this);
            tab.setCustomView(tabView);
            tabView.setTabName(tabStringList.get(index));
            // Tab 0 is styled as selected directly, because the selection listener is only
            // registered after this loop.
            if (index==0){
                tabView.setTabSelected(true);
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            }
        }
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                NoticeTabView tabView = (NoticeTabView) tab.getCustomView();
                // Selecting a tab also moves the pager, so a tap and a swipe end on the same page.
                viewPager.setCurrentItem(tab.getPosition());
                if (tabView!=null){
                    tabView.setTabSelected(true);
                    tabView.setDotTabGone(tabView.getDotTabGone());
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                NoticeTabView view = (NoticeTabView) tab.getCustomView();
                if (view!=null){
                    view.setTabSelected(false);
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Both overloads put the "userId" extra that loadUserIdFromIntent reads.
     */
    public static void start(Context context, long userId) {
        Intent intent = ActivityUtils.createIntent(context, HomePageActivity1.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void start(Activity activity, long userId){
        Intent intent = ActivityUtils.createIntent(activity, HomePageActivity1.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /**
     * Called from onCreate and again after each follow change, and each call replaces userCall.
     * Only a non-null payload updates the views; an error leaves the header as it was.
     */
    private void loadHomePage() {
        userCall = Services.homePageService.getHomePage(userId);
        userCall.enqueue(new ListenerCallback<Response<User>>() {

            @Override
            public void onResponse(Response<User> response) {
                user = response.getPayload();
                if (user != null) {
                    // Glide still receives the raw avatar value. clearView runs first so that a
                    // reload drops the previous request and image before the new load.
                    if (TextUtils.isEmpty(user.getAvatar())) {
                        avatarUrl = "default";
                    } else {
                        avatarUrl = user.getAvatar();
                    }
                    NbzGlide.withContext(HomePageActivity1.this).clearView(avatarView);
                    NbzGlide.withContext(HomePageActivity1.this)
                            .load(user.getAvatar())
                            .into(avatarView);

                    if (!TextUtils.isEmpty(user.getNickname())) {
                        nicknameView.setText(user.getNickname());
                    }

                    // Gender 1 and 2 each select an icon; any other value hides the icon.
                    if (user.getGender() == 1) {
                        genderView.setVisibility(View.VISIBLE);
                        genderView.setImageResource(R.drawable.nan);
                    } else if (user.getGender() == 2) {
                        genderView.setVisibility(View.VISIBLE);
                        genderView.setImageResource(R.drawable.nv);
                    } else {
                        genderView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(user.getSignature())) {
                        signatureView.setVisibility(View.VISIBLE);
                        signatureView.setText(user.getSignature());
                    } else {
                        // An empty signature shows a placeholder string, and the view's visibility
                        // is left as the layout sets it.
                        signatureView.setText(getString(R.string.personal_base_signature));
                    }

                    if (!TextUtils.isEmpty(user.getRegionFullName())) {
                        regionView.setVisibility(View.VISIBLE);
                        regionView.setText(user.getRegionFullName());
                    } else {
                        regionView.setVisibility(View.GONE);
                    }

                    // The counts are concatenated with "" to make strings, because an int passed
                    // to setText is treated as a resource id.
                    followerCountView.setText(user.getRelationFollowerCount()+"");
                    followCountView.setText(user.getRelationFollowCount()+"");
                    // The follow button is shown only on another user's page; on one's own page it
                    // keeps its layout visibility.
                    if(!isSelf){
                        followButtonLayout.setVisibility(View.VISIBLE);
                    }

                    if (!isSelf) {
                        // The icon is chosen from the two relation flags. Follow true with
                        // follower false gives yi_guan_zhu_two, and both true gives
                        // yi_hu_guan_two. Follow false gives guan_zhu_two whatever the follower
                        // flag is.
                        if (user.isRelationFollow() && !user.isRelationFollower()) {
                            followButton.setImageResource(R.drawable.yi_guan_zhu_two);
                        }
                        if (user.isRelationFollower() && user.isRelationFollow()) {
                            followButton.setImageResource(R.drawable.yi_hu_guan_two);
                        }
                        if (user.isRelationFollower() && !user.isRelationFollow()) {
                            followButton.setImageResource(R.drawable.guan_zhu_two);
                        }
                        if (!user.isRelationFollower() && !user.isRelationFollow()) {
                            followButton.setImageResource(R.drawable.guan_zhu_two);
                        }
                    }
                    if(isSelf){
                        setTitleText("我的主页");
                    }else{
                        setTitleText(user.getNickname()+"的主页");
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
            }
        });
    }

    /**
     * Not named getUserId: ContextWrapper has a hidden getUserId() that returns int.
     */
    public long getPageUserId() {
        // IdentificationFragment casts its activity to this class and passes this value to its
        // model. It is -1 when no id was resolved.
        return userId;
    }

    /**
     * Compared against raw event coordinates in pixels, so the physical swipe length varies with
     * screen density.
     */
    private final int minSwipeX=150;
    private final int minSwipeY=150;
    /**
     * Recorded on ACTION_DOWN and read on the ACTION_UP of the same gesture.
     */
    float touchDownX;
    float touchDownY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:

                // Example: down at (100, 500), up at (300, 520) gives vertical 20 < 150 and
                // horizontal 200 > 150.
                float verticalDistance = event.getY()-touchDownY;
                float horizontalDistance = event.getX()-touchDownX;
                // The gesture must stay within 150 px vertically, and negative horizontal
                // distances never close the page. Example: down at (100, 500) and up at (60, 510)
                // gives horizontal -40, so nothing happens.
                if(Math.abs(verticalDistance)<minSwipeY){
                    // a horizontal swipe to the right closes the page
                    if(event.getY()<tabLayout.getTop()+ ScreenUtil.dp2px(this,40.0F)&&horizontalDistance>minSwipeX){
                        finish();
                    }else if(horizontalDistance>minSwipeX&&diaryFragment!=null&&diaryFragment.getUserVisibleHint()){
                        finish();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page1);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        tabLayout = (XTabLayout) findViewById(R.id.homepage_tablayout);
        viewPager = (ViewPager) findViewById(R.id.homepage_viewpager);
        avatarView = (RoundRectImageView) findViewById(R.id.home_page_user_head_image);
        nicknameView = (TextView) findViewById(R.id.home_page_user_name);
        genderView = (ImageView) findViewById(R.id.home_page_user_sex);
        followCountView = (TextView) findViewById(R.id.home_page_user_attention_num);
        signatureView = (TextView) findViewById(R.id.home_page_user_signature);
        regionView = (TextView) findViewById(R.id.home_page_user_address);
        followerCountView = (TextView) findViewById(R.id.home_page_user_fen_si_num);
        attentionLayout = (LinearLayout) findViewById(R.id.home_page_user_attention);
        attentionTextView = (TextView) findViewById(R.id.home_page_user_attention_tv);
        followButton = (ImageView) findViewById(R.id.attention_image);
        followButtonLayout = (LinearLayout) findViewById(R.id.attention_image_ly);
        // Must precede loadHomePage and initViewPager, since the request and the diary page's
        // arguments both read userId.
        loadUserIdFromIntent();
        loadHomePage();
        initViewPager();

        // Pull-down refresh is enabled only in EXPANDED. COLLAPSED and the intermediate state both
        // disable it. Fragments are null-checked because the adapter may not have created them
        // yet.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态
                    if(diaryFragment!=null){
                        diaryFragment.setPullDownRefreshEnabled(true);
                    }
                    if(publishFragment!=null){
                        publishFragment.setPullDownRefreshEnabled(true);
                    }
                    if(identificationFragment!=null){
                        identificationFragment.setPullDownRefreshEnabled(true);
                    }
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    //折叠状态
                    if(diaryFragment!=null){
                        diaryFragment.setPullDownRefreshEnabled(false);
                    }
                    if(publishFragment!=null){
                        publishFragment.setPullDownRefreshEnabled(false);
                    }
                    if(identificationFragment!=null){
                        identificationFragment.setPullDownRefreshEnabled(false);
                    }

                } else {
                    //中间状态
                    if(diaryFragment!=null){
                        diaryFragment.setPullDownRefreshEnabled(false);
                    }
                    if(publishFragment!=null){
                        publishFragment.setPullDownRefreshEnabled(false);
                    }
                    if(identificationFragment!=null){
                        identificationFragment.setPullDownRefreshEnabled(false);
                    }
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before any profile has loaded, for users without an avatar, and
                // while the image view holds nothing.
                if(TextUtils.isEmpty(avatarUrl) || ImageUtils.isImageEmpty(avatarView) || "default".equals(avatarUrl)){
                    return;
                }

                PictureInfo pictureInfo=new PictureInfo();
                pictureInfo.setLargeUrl(avatarUrl);
                pictureInfo.setSourceUrl(avatarUrl);
                // Wraps the single avatar URL together with the view's on-screen geometry from
                // PhotoUtil, for the photo viewer.
                ArrayList<PictureBean> pictureBeans = PictureBeanUtil.createWithType(
                        Collections.singletonList(pictureInfo),
                        PhotoUtil.fromImageView(avatarView),
                        PictureBean.HANDLE_TYPE.NO_PICTURE_RECOGNITION
                );

                if (pictureBeans != null) {
                    for (int i = 0; i < pictureBeans.size(); i++) {
                        pictureBeans.get(i).setSelected(true);
                    }
                }
                ShowPhotosAnimActivity.launchWithIndex(HomePageActivity1.this,pictureBeans,-1,-1);
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the first profile response arrives.
                if (user == null) {
                    return;
                }

                // The direction is taken from the flag cached at the last load. Success broadcasts
                // the target id with the new state (false for unfollow, true for follow) on
                // EventBus, then reloads the profile to refresh the icon and counts. Failure
                // changes nothing.
                if (user.isRelationFollow()) {
                    UserAttetionUtil.removeAttention(user.getId(), new UserAttetionUtil.OnAttentionListner() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new SocialContactBean(user.getId(), false));
                            Toast.makeText(HomePageActivity1.this, "取关成功", Toast.LENGTH_SHORT).show();
                            loadHomePage();
                        }
                    });
                } else {
                    UserAttetionUtil.addAttention(user.getId(), new UserAttetionUtil.OnAttentionListner() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new SocialContactBean(user.getId(), true));
                            Toast.makeText(HomePageActivity1.this, "关注成功", Toast.LENGTH_SHORT).show();
                            loadHomePage();
                        }
                    });
                }

            }
        });
    }

}
