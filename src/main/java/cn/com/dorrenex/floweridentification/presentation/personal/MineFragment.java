/*
 * Shows the signed-in user's profile page: a collapsible header with name, signature, gender icon,
 * region, follow and follower counts and avatar, above a bottom area that swaps between a diary
 * list and a video list child fragment. Each onResume asks RemoteModule for the user detail. On
 * success, updateUserInfo reads the detail back from AccountCenter, fills the header and re-shows
 * the bottom fragment for selectedTab. The avatarUrl field remembers the last avatar requested so
 * that repeated refreshes do not reload it. Event bus registration follows the view lifecycle and
 * delivers unread-notification counts to the badge and logout events to the host activity.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.NotificationCenterEvent;
import cn.com.dorrenex.floweridentification.events.SettingLoginOut;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.collection.CollectionActivity;
import cn.com.dorrenex.floweridentification.presentation.history.HistoryActivity;
import cn.com.dorrenex.floweridentification.presentation.listener.OnCacheUserDetailListener;
import cn.com.dorrenex.floweridentification.presentation.myIdentification.MyIdentificationActivity;
import cn.com.dorrenex.floweridentification.presentation.mypic.MyPicActivity;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NotificationCenterActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;
import cn.com.dorrenex.floweridentification.presentation.setting.SettingActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.presentation.socialcontact.SocialContactActivity;
import cn.com.dorrenex.floweridentification.presentation.videolist.MineVideoBottomFrament;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.ImageUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.PublishDiaryType;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.widget.AppBarStateChangeListener;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.umeng.analytics.MobclickAgent;

import compat.http.InvocationError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.PictureInfo;

public class MineFragment extends Fragment {
    @BindView(R.id.mine_fragment_user_fen_si_num)
    TextView mineFragmentUserFenSiNum;
    @BindView(R.id.mine_fragment_collection_ly)
    LinearLayout mineFragmentCollectionLy;
    @BindView(R.id.mine_fragment_shi_bie_ly)
    LinearLayout mineFragmentShiBieLy;
    @BindView(R.id.mine_fragment_contribute_ly)
    LinearLayout mineFragmentContributeLy;
    @BindView(R.id.mine_fragment_identification_ly)
    LinearLayout mineFragmentIdentificationLy;
    @BindView(R.id.mine_fragment_user_attention_tv)
    TextView mineFragmentUserAttentionTv;
    @BindView(R.id.mine_fragment_user_attention_num)
    TextView mineFragmentUserAttentionNum;
    @BindView(R.id.mine_fragment_user_attention)
    LinearLayout mineFragmentUserAttention;
    @BindView(R.id.toolbar)
    CollapsingToolbarLayout toolbar;
    @BindView(R.id.mine_my_dynamic_type_tv)
    TextView mineMyDynamicTypeTv;
    @BindView(R.id.mine_my_dynamic_type_ly)
    LinearLayout mineMyDynamicTypeLy;
    @BindView(R.id.my_activity_type_ly)
    LinearLayout myActivityTypeLy;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.mine_bottom_fl)
    FrameLayout mineBottomFl;
    @BindView(R.id.mine_fragment_head_image)
    RoundRectImageView mineFragmentHeadImage;
    @BindView(R.id.mine_fragment_user_name)
    TextView mineFragmentUserName;
    @BindView(R.id.mine_fragment_user_sex)
    ImageView mineFragmentUserSex;
    @BindView(R.id.mine_fragment_user_address)
    TextView mineFragmentUserAddress;
    @BindView(R.id.mine_fragment_user_signature)
    TextView mineFragmentUserSignature;
    @BindView(R.id.mine_top_notify)
    ImageView mineTopNotify;
    @BindView(R.id.mine_top_setting)
    ImageView mineTopSetting;
    /**
     * Created in onCreateView and released in onDestroyView. After that the bound view fields are
     * null, which is why the header setters check them before use.
     */
    private Unbinder unbinder;
    /**
     * Set in onAttach and used for strings, intents and image loading.
     */
    private Context context;
    /**
     * Both child fragments are created lazily by showBottomFragment and kept across tab switches,
     * so switching back reuses the same instance and its loaded list.
     */
    private RecommendDiaryFragment diaryFragment;
    private MineVideoBottomFrament videoFragment;

    /**
     * 选中的是第几个tab
     */
    private int selectedTab = 0;
    /**
     * 用户的头像
     */
    private String avatarUrl, lookAvatarUrl;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Redraws the header from the cached detail without a remote fetch.
     */
    private void refreshUserInfo() {
        updateUserInfo();
    }

    /**
     * 获取用户详情
     */
    private void loadUserDetail() {
        // The success callback carries no data, so updateUserInfo reads the fetched detail from
        // AccountCenter.
        RemoteModule.fetchUserDetailInfo(new OnCacheUserDetailListener() {
            @Override
            public void onSuccess() {
                updateUserInfo();
            }

            // On failure the header keeps whatever it showed before.
            @Override
            public void onError(InvocationError error) {
            }
        });
    }

    /**
     * 显示花记或者视频
     */
    private void showBottomFragment(int selectedTab) {
        //tab0显示花记, 1显示视频
        if (selectedTab == 0) {
            // A new instance is only created and given its page type. The data checks below apply
            // only to an instance that already exists.
            if (diaryFragment == null) {
                diaryFragment = new RecommendDiaryFragment();
                diaryFragment.setPageType(PageType.MY_FLOWER);
            } else {//花记Fragment不会为空
                // For example, if the list was still empty when the user left and came back, page
                // 0 is requested again.
                if (diaryFragment.getData().size() == 0) {
                    diaryFragment.fetchData(0);
                }
                //如果在上传中
                if (PublishDiaryType.isPublishing) {
                    // The shared flag is cleared before the refetch, so a finished publish
                    // triggers exactly one refresh here. If the list was also empty, both fetches
                    // run.
                    PublishDiaryType.isPublishing = false;
                    diaryFragment.fetchData(0);
                }
            }
            // This can run from a network callback after the fragment is detached, and the child
            // fragment manager is only usable while it is added. commitAllowingStateLoss lets the
            // swap happen even after state is saved, at the cost of the swap possibly being lost
            // on restore.
            if (isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.mine_bottom_fl, diaryFragment).commitAllowingStateLoss();
            }
        } else {
            if (videoFragment == null) {
                videoFragment = new MineVideoBottomFrament();
            } else {
                // The same empty-list refetch rule as the diary tab, without the publishing check.
                if(videoFragment.getData().size()==0){
                    videoFragment.fetchData(0);
                }
            }
            if (isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.mine_bottom_fl, videoFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 更新用户显示的数据
     */
    private void updateUserInfo() {
        // The bottom area is refreshed before the null check, so it updates even when no user
        // detail is cached.
        showBottomFragment(selectedTab);
        UserDetailInfo userInfo = AccountCenter.getInstance().getUserDetailInfo();
        // With no cached detail, every header field keeps its current content.
        if (userInfo == null) return;
        setUserName(userInfo.getNickname());
        setSignature(userInfo.getSignature());
        setSexIcon(userInfo.getGender());
        loadHeadImage(userInfo.getAvatar());
        // The region row is hidden rather than left blank when the region is empty.
        if (!TextUtils.isEmpty(userInfo.getRegionFullName())) {//地址
            if (mineFragmentUserAddress != null) {
                mineFragmentUserAddress.setVisibility(View.VISIBLE);
                mineFragmentUserAddress.setText(userInfo.getRegionFullName());
            }
        } else {
            if (mineFragmentUserAddress != null) {
                mineFragmentUserAddress.setVisibility(View.GONE);
            }
        }
        // Appending "" turns the count into text, so it is shown as a number and not passed to a
        // setText overload that expects a resource id.
        if (mineFragmentUserAttentionNum != null)
            mineFragmentUserAttentionNum.setText(userInfo.getRelationFollowCount() + "");//关注
        if (mineFragmentUserFenSiNum != null)
            mineFragmentUserFenSiNum.setText(userInfo.getRelationFollowerCount() + "");//粉丝
        // Kept for showUserPhoto, which prefers this URL as the viewer's source image.
        lookAvatarUrl = userInfo.getLookAvatar();
    }

    /**
     * 加载头像
     */
    private void loadHeadImage(String avatar) {
        // The reload is skipped when the same avatar was already requested. For example, avatarUrl
        // "a.jpg" with avatar "a.jpg" returns here, and so does avatarUrl "default" with an empty
        // avatar. A null avatarUrl, as after onDestroyView, always loads.
        if (!TextUtils.isEmpty(avatarUrl)
                && ((!TextUtils.isEmpty(avatar) && avatar.equals(avatarUrl))
                || (TextUtils.isEmpty(avatar) && avatarUrl.equals("default")))) {
            return;
        }
        // This is checked before avatarUrl is recorded, so a load that never happened is not
        // remembered as done.
        if (mineFragmentHeadImage == null) return;
        if (TextUtils.isEmpty(avatar)) {
            // "default" marks a user without an avatar. showUserPhoto uses it to send the tap to
            // profile editing instead of the photo viewer.
            avatarUrl = "default";
        } else {
            avatarUrl = avatar;
        }
        // The head image is cleared before the new load starts.
        NbzGlide.withContext(context).clearView(mineFragmentHeadImage);
        NbzGlide.withContext(context).load(avatar).into(mineFragmentHeadImage);

    }

    /**
     * 设置用户的性别图标
     */
    private void setSexIcon(Integer sex) {
        if (null == mineFragmentUserSex) return;
        // Only 1 and 2 have icons. Any other value hides the icon.
        if (sex == 1) {//男
            mineFragmentUserSex.setVisibility(View.VISIBLE);
            mineFragmentUserSex.setImageResource(R.drawable.nan);
        } else if (sex == 2) {//女
            mineFragmentUserSex.setImageResource(R.drawable.nv);
            mineFragmentUserSex.setVisibility(View.VISIBLE);
        } else {
            mineFragmentUserSex.setVisibility(View.GONE);
        }
    }

    /**
     * 设置名字
     */
    private void setUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            // An empty nickname falls back to the anonymity string.
            userName = context.getString(R.string.anonymity);
        }
        if (mineFragmentUserName != null) mineFragmentUserName.setText(userName);
    }

    private void setSignature(String signature) {
        if (null == mineFragmentUserSignature) return;

        if (TextUtils.isEmpty(signature)) {
            // An empty signature is replaced with the default signature text, so the row is always
            // visible.
            signature = context.getString(R.string.personal_base_signature);
        }

        if (mineFragmentUserSignature != null) {
            mineFragmentUserSignature.setVisibility(View.VISIBLE);
            mineFragmentUserSignature.setText(signature);
        }
    }

    /**
     * 显示是否有通知
     */
    public void showInformationBadge(NotificationCenterEvent event) {
        // Any count above 0 shows the badge; 0 or below hides it.
        boolean have_info = event.unreadCount > 0;
        // cdInformation is the badge view bound at the end of the class.
        cdInformation.setVisibility(have_info ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.mine_fragment_user_attention)
    void goAttention() {
        UserDetailInfo userDetail = AccountCenter.getInstance().getUserDetailInfo();
        // Tab index 0 opens the following list. goFenSi passes 1 for followers. Both pass the two
        // counts, narrowed to int. With no cached detail, nothing opens.
        if (userDetail != null)
            SocialContactActivity.startSocialContact(getContext(), 0, 0
                    , (int) userDetail.getRelationFollowCount(), (int) userDetail.getRelationFollowerCount());
    }

    @OnClick(R.id.mine_fragment_collection_ly)
    void goCollection() {
        CollectionActivity.start(getActivity());
    }

    /**
     * This is bound to the follower number text itself, not to a surrounding layout.
     */
    @OnClick(R.id.mine_fragment_user_fen_si_num)
    void goFenSi() {
        UserDetailInfo userDetail = AccountCenter.getInstance().getUserDetailInfo();
        if (userDetail != null) {
            SocialContactActivity.startSocialContact(getContext(), 1, 0
                    , (int) userDetail.getRelationFollowCount(), (int) userDetail.getRelationFollowerCount());
        }
    }

    @OnClick(R.id.mine_fragment_shi_bie_ly)
    void goToHistory() {
        HistoryActivity.start(context);
        // Opens the history screen and records an analytics event for it.
        MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_HISTORY);
    }

    @OnClick(R.id.mine_top_setting)
    void goToSetting() {
        SettingActivity.start(getContext());
    }

    /**
     * 识别中
     */
    @OnClick(R.id.mine_fragment_identification_ly)
    void gotoMyIdentification() {
        // Uses the context stored in onAttach rather than the activity.
        startActivity(new Intent(context, MyIdentificationActivity.class));
    }

    @OnClick(R.id.mine_top_notify)
    void gotoMyInfofmation() {
        startActivity(new Intent(context, NotificationCenterActivity.class));
    }

    @OnClick(R.id.mine_fragment_contribute_ly)
    void gotoMyPic() {
        startActivity(new Intent(context, MyPicActivity.class));
    }

    /**
     * 跳转用户详情界面
     */
    void gotoPersonaInfoActivity() {
        // An empty token is treated as logged out: logout is called and no screen opens.
        if (TextUtils.isEmpty(AccountCenter.getInstance().getToken())) {
            AccountCenter.getInstance().logout();
            return;
        }
        PersonalInfoActivity.start(getContext());//Fragment返回调用getContext
        MobclickAgent.onEvent(getContext(), UmOnEvent.SIDE_ITEM_PERSONAL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Views are bound right after inflation. Registering here and unregistering in
        // onDestroyView means events arrive only while the views exist, so the handlers can touch
        // them.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // A new view starts without an image, so the stored URL is reset. Otherwise the skip check
        // in loadHeadImage would leave the new head image empty.
        avatarUrl = null;
        // Unregister runs only if registration actually took place.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotificationCenterEvent event) {
        showInformationBadge(event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginOut(SettingLoginOut settingLoginOut) {
        // A logout event closes the activity hosting this fragment.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume shows edits made on other screens, such as a new avatar or
        // nickname.
        loadUserDetail();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-down refresh in both child fragments is enabled only when the app bar is fully
        // expanded. Collapsed and in-between states disable it, so a downward drag first opens the
        // header.
        AppBarStateChangeListener onOffsetChangedListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    if (diaryFragment != null) {
                        diaryFragment.setPullDownRefreshEnabled(true);
                    }
                    if (videoFragment != null) {
                        videoFragment.setPullDownRefreshEnabled(true);
                    }
                } else if (state == State.COLLAPSED) {
                    if (diaryFragment != null) {
                        diaryFragment.setPullDownRefreshEnabled(false);
                    }
                    if (videoFragment != null) {
                        videoFragment.setPullDownRefreshEnabled(false);
                    }
                } else {
                    if (diaryFragment != null) {
                        diaryFragment.setPullDownRefreshEnabled(false);
                    }
                    if (videoFragment != null) {
                        videoFragment.setPullDownRefreshEnabled(false);
                    }
                }
            }
        };
        // The listener is attached to the app bar of the current view, once per view creation.
        appbar.addOnOffsetChangedListener(onOffsetChangedListener);
    }

    /**
     * 选择活动分类
     */
    @OnClick(R.id.mine_my_dynamic_type_ly)
    void showMyActivityType() {
        int[] locationXY = new int[2];
        // The popup is placed at the label's horizontal position in the window.
        mineMyDynamicTypeTv.getLocationInWindow(locationXY);
        DialogUtils.showActivityTypePopup(locationXY[0], getActivity(), myActivityTypeLy, selectedTab, new DialogUtils.OnMyActivityType() {
            @Override
            public void onTypeSelected(int type) {
                // Type 0 selects diaries and any other value selects videos. The label and the
                // bottom fragment are updated together.
                selectedTab = type;
                if (selectedTab == 0) {
                    mineMyDynamicTypeTv.setText("花记");
                } else {
                    mineMyDynamicTypeTv.setText("视频");
                }
                showBottomFragment(selectedTab);
            }
        });
    }

    @OnClick(R.id.mine_fragment_head_image)
    void showUserPhoto() {
        // "default" means no avatar, so the tap goes to profile editing. A null avatarUrl, before
        // any load, matches neither branch and does nothing.
        if ("default".equals(avatarUrl)) {//默认头像进入修改头像界面
            gotoPersonaInfoActivity();
        } else if (!TextUtils.isEmpty(avatarUrl) && !ImageUtils.isImageEmpty(mineFragmentHeadImage)) {//查看图片
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.setLargeUrl(avatarUrl);
            // The large image is the avatar. The source is the separate look-avatar URL when one
            // is present, otherwise the avatar again.
            pictureInfo.setSourceUrl(TextUtils.isEmpty(lookAvatarUrl) ? avatarUrl : lookAvatarUrl);
            // Wraps the single avatar with information taken from the head image view and a
            // handling type that turns off picture recognition.
            ArrayList<PictureBean> pics = PictureBeanUtil.createWithType(Collections.singletonList(pictureInfo), PhotoUtil.fromImageView(mineFragmentHeadImage),
                    PictureBean.HANDLE_TYPE.NO_PICTURE_RECOGNITION);
            if (pics != null) {
                for (int i = 0; i < pics.size(); i++) {
                    // Every entry is marked selected before launch.
                    pics.get(i).setSelected(true);
                }
            }
            ShowPhotosAnimActivity.launchWithIndex(context, pics, -1, -1);
        }
    }

    /**
     * The unread-notification badge, shown or hidden by showInformationBadge.
     */
    @BindView(R.id.cd_information)
    View cdInformation;
}
