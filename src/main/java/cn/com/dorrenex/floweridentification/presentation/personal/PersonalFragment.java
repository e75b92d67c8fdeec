/*
 * Shows the signed-in user's profile header (nickname, signature and avatar) and a menu of entries
 * that open other screens, log in or out, share the app or open the app market. Each resume
 * repaints the header from AccountCenter's cached UserDetailInfo through updateUserInfo. A network
 * fetch runs when the activity is created or refresh() is called, and its success callback
 * repaints from the cache again. View fields are bound in onCreateView and released in
 * onDestroyView, which also ends the EventBus registration that keeps the notification dot in step
 * with NotificationCenterEvent posts. Several menu clicks also log a MobclickAgent event.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.NotificationCenterEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.network.module.RemoteQueryModule;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.presentation.about.AboutActivity;
import cn.com.dorrenex.floweridentification.presentation.feedback.FeedbackActivity;
import cn.com.dorrenex.floweridentification.presentation.history.HistoryActivity;
import cn.com.dorrenex.floweridentification.presentation.language.SetLanguageActivity;
import cn.com.dorrenex.floweridentification.presentation.listener.OnCacheUserDetailListener;
import cn.com.dorrenex.floweridentification.presentation.login.BindActivity;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.presentation.myFlower.MyFlowerActivity;
import cn.com.dorrenex.floweridentification.presentation.myIdentification.MyIdentificationActivity;
import cn.com.dorrenex.floweridentification.presentation.mymoney.MyMoneyDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.mypic.MyPicActivity;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NotificationCenterActivity;
import cn.com.dorrenex.floweridentification.presentation.order.OrderListActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.ImageUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.MyItemView;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;

import com.fenmenix.umsocialize.ShareInfo;
import com.umeng.analytics.MobclickAgent;

import compat.http.InvocationError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.PictureInfo;

public class PersonalFragment extends BaseFragment {

    private static final String TAG = PersonalFragment.class.getSimpleName();
    /**
     * Last avatar URL handed to the image loader, or the marker "default" when the user had none;
     * updateAvatar compares against it to skip reloading the same image, and showUserPhoto uses it
     * to choose between the photo viewer and the profile screen.
     */
    private String avatarUrl;
    /**
     * Value of UserDetailInfo.getLookAvatar(); showUserPhoto prefers it as the viewer's source URL
     * and falls back to avatarUrl when it is empty.
     */
    private String lookAvatarUrl;

    /**
     * Host context captured in onAttach; the string lookups, image loads and activity starts below
     * all go through it, so they assume the fragment is attached.
     */
    private Context context;

    @BindView(R.id.user_photo)
    CircleImageView mUserPhoto;
    @BindView(R.id.user_signature)
    TextView mUserSignature;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_genderImageView)
    ImageView mGender;
    @BindView(R.id.tv_bind)
    TextView mTvBind;
    /**
     * Menu row that also shows the unread-notification dot driven by NotificationCenterEvent.
     */
    @BindView(R.id.tv_my_information)
    MyItemView mTvMyInformation;
    private Unbinder unbinder;

    public void applyLocalizedLayout() {
    }

    public void applyDefaultLanguageLayout() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Binding must happen before any update method touches the view fields; the Unbinder is
        // kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its views are bound.
        EventBus.getDefault().register(this);
        if (LanguageUtil.isI18n()) {
            applyLocalizedLayout();
        } else {
            applyDefaultLanguageLayout();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the update methods check them for null
        // before writing.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints from cached account data only; no network request is made on resume.
        reloadUserInfo();
        RemoteModule.onLoginDone();
    }

    private void setupHeaderView() {
    }

    private static final int REQUEST_CODE_LOGIN = 0x101;

    private void reloadUserInfo() {
        updateUserInfo();
    }


    private void fetchUserDetail() {
        // onSuccess carries no data, so the header is repainted by reading AccountCenter again;
        // onError does nothing, so the header keeps what it showed.
        RemoteModule.fetchUserDetailInfo(new OnCacheUserDetailListener() {
            @Override
            public void onSuccess() {
                updateUserInfo();
            }

            @Override
            public void onError(InvocationError invocationError) {

            }
        });
    }


    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }


    private void updateNickname(String nickname) {
        // A null or empty nickname is replaced by the R.string.anonymity text, so a bound name
        // label is never left blank.
        if (TextUtils.isEmpty(nickname))
            nickname = context.getString(R.string.anonymity);
        if (mUserName != null)
            mUserName.setText(nickname);
    }

    private void updateSignature(String signature) {
        // Returns before any string lookup once the view has been unbound.
        if (mUserSignature == null)
            return;
        if (TextUtils.isEmpty(signature)) //获取不到签名时，设置默认签名
            signature = context.getString(R.string.personal_base_signature);

        if (mUserSignature != null)
            mUserSignature.setText(signature);
    }


    private void updateUserInfo() {
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        // When AccountCenter holds no details, nothing in the header changes and lookAvatarUrl
        // keeps its old value.
        if (userDetailInfo == null)
            return;
        updateNickname(userDetailInfo.getNickname());
        updateSignature(userDetailInfo.getSignature());
        updateGender(userDetailInfo.getGender());
        updateAvatar(userDetailInfo.getAvatar());
        // Only stored here; it is read when the avatar is tapped.
        lookAvatarUrl = userDetailInfo.getLookAvatar();
    }

    private void updateGender(Integer gender) {
    }

    /**
     * 更新头像
     *
     * @param url 头像地址，为空时使用默认头像
     */
    private void updateAvatar(String url) {
        // Example: avatarUrl "a.jpg" and url "a.jpg" match the first clause and return; avatarUrl
        // "default" and url null match the second and return; avatarUrl "a.jpg" and url null match
        // neither, so the view is cleared and the loader is called with the empty url.
        if ((!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(url) && url.equals(avatarUrl)) ||
                (!TextUtils.isEmpty(avatarUrl) && TextUtils.isEmpty(url) && avatarUrl.equals("default")))//之前已经有头像，并且url是一样的,或者之前已经有头像，并且本次url为空的情况，返回，防止反复加载
            return;

        // Checked after the skip test but before avatarUrl changes, so an unbound view never
        // records a URL that was not loaded.
        if (mUserPhoto == null)
            return;

        // An empty url is remembered as "default" so later empty updates hit the skip test above
        // instead of reloading.
        if (TextUtils.isEmpty(url)) {
            avatarUrl = "default";
        } else
            avatarUrl = url;

        NbzGlide.withContext(context).clearView(mUserPhoto);
        NbzGlide.withContext(context).loadAvatar(url).into(mUserPhoto);
    }

    public void queryRemoteData() {
        RemoteQueryModule.getInstance().postUnreadCount(false);
    }

    // 显示和隐藏通知红点
    public void showNotificationDot(NotificationCenterEvent event) {
        // Runs on the main thread through onEvent and dereferences mTvMyInformation directly,
        // relying on the EventBus registration window, which starts after binding and ends in the
        // same onDestroyView call that unbinds.
        mTvMyInformation.setDotVisible(event);
    }

    @OnClick(R.id.user_photo)
    void showUserPhoto() {

        // With no real avatar, tapping the photo opens the profile screen instead, which still
        // requires a token.
        if ("default".equals(avatarUrl)) {
            gotoPersonaInfoActivity();
            return;
        }

        // Nothing is shown yet, or the view holds no image.
        if (TextUtils.isEmpty(avatarUrl) || ImageUtils.isImageEmpty(mUserPhoto))
            return;

        // Builds a one-item picture list: the large URL is the displayed avatar, while the source
        // URL prefers lookAvatarUrl; mUserPhoto is also passed through PhotoUtil.fromImageView.
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setLargeUrl(avatarUrl);
        pictureInfo.setSourceUrl(TextUtils.isEmpty(lookAvatarUrl) ? avatarUrl : lookAvatarUrl);
        ArrayList<PictureBean> pictureBeans = PictureBeanUtil.createWithType(Collections.singletonList(pictureInfo), PhotoUtil.fromImageView(mUserPhoto), PictureBean.HANDLE_TYPE.NO_PICTURE_RECOGNITION);
        ShowPhotosAnimActivity.launchWithIndex(context, pictureBeans, -1, -1);
    }

    @OnClick(R.id.tv_bind)
    void bind() {
        BindActivity.start(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void refresh() {
        // Paints cached data at once, then requests fresh data whose success repaints again.
        reloadUserInfo();
        fetchUserDetail();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First network fetch, made once the host activity exists; later fetches come from
        // refresh().
        fetchUserDetail();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotificationCenterEvent event) {
        showNotificationDot(event);
    }

    @OnClick(R.id.iv_notification)
    void gotoNotificationCenter() {
        NotificationCenterActivity.start(context);
    }

    @OnClick(R.id.personal_baseInfoContainer)
    void gotoPersonaInfoActivity() {
        // Without a token only logout() runs and PersonalInfoActivity is not opened.
        if (TextUtils.isEmpty(AccountCenter.getInstance().getToken())) {
            AccountCenter.getInstance().logout();
            return;
        }
        PersonalInfoActivity.start(context);
        MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_PERSONAL);
    }

    @OnClick(R.id.tv_praise)
    void goToMarket() {
        // Passes the app's package name as a string literal to ActivityUtils.openAppMarket.
        ActivityUtils.openAppMarket(context, "cn.com.dorrenex.floweridentification");
        MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_EVALUATE);
    }

    @OnClick(R.id.tv_feedback)
    void goToFeedback() {
        FeedbackActivity.startFeedback(context);
        MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_FEEDBACK);
    }

    @OnClick(R.id.tv_history)
    void goToHistory() {
        HistoryActivity.start(context);
        MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_HISTORY);
    }

    @OnClick(R.id.tv_set_language)
    void gotoSetLanguage() {
        SetLanguageActivity.start(context);
        MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_LANGUAGE);
    }

    @OnClick(R.id.tv_about)
    void goToAbout() {
        AboutActivity.start(context);
        MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_ABOUT);
    }

    @OnClick(R.id.tv_login_or_logout)
    void loginOrLogout() {
        // Logout clears account state and the phone, WX and QQ bind flags before navigateToLogin
        // finishes the host; login starts the login screen for a result tagged REQUEST_CODE_LOGIN.
        if (DataCenter.getInstance().isLogin()) {
            // The user id is read here before clearAccount() runs on the next line.
            MainApplication.getInstance().onAccountLogout(AccountCenter.getInstance().getUserId());
            AccountCenter.getInstance().clearAccount();
            DataCenter.getInstance().setBindPhone(false);
            DataCenter.getInstance().setBindWX(false);
            DataCenter.getInstance().setBindQQ(false);
            MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_LOGOUT);
            navigateToLogin();
        } else {
            Intent intent = new Intent(context, MobileLoginActivity.class);
            intent.putExtra(MobileLoginActivity.EXTRA_LOGIN_TYPE, MobileLoginActivity.TYPE.LOGIN);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
            MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_LOGIN);
        }
    }

    /**
     * Starts the login screen without waiting for a result and then finishes the host activity,
     * which removes it from the back stack.
     */
    private void navigateToLogin() {
        Intent intent = new Intent(context, MobileLoginActivity.class);
        intent.putExtra(MobileLoginActivity.EXTRA_LOGIN_TYPE, MobileLoginActivity.TYPE.LOGIN);
        startActivity(intent);
        MobclickAgent.onEvent(context, UmOnEvent.SIDE_ITEM_LOGIN);
        getActivity().finish();
    }

    @OnClick(R.id.tv_share)
    void share() {
        // DialogUtils.share takes the Activity rather than the stored context, so the click is
        // dropped while the fragment has no host activity.
        if (getActivity() == null)
            return;
        DialogUtils.share(getActivity(), new ShareInfo(R.drawable.ic_logo, getString(R.string.share_app), LanguageUtil.getLanguageParams()));
        MobclickAgent.onEvent(getActivity(), UmOnEvent.SIDE_ITEM_SHARE);
    }


    @OnClick(R.id.tv_my_order)
    void gotoMyOrder() {
        // This and the entries below open their screens with plain startActivity and log no
        // MobclickAgent event.
        startActivity(new Intent(context, OrderListActivity.class));
    }

    @OnClick(R.id.tv_my_money_detail)
    void gotoMyMoneyDetail() {
        startActivity(new Intent(context, MyMoneyDetailActivity.class));
    }

    @OnClick(R.id.tv_my_information)
    void gotoMyInfofmation() {
        startActivity(new Intent(context, NotificationCenterActivity.class));
    }

    @OnClick(R.id.tv_my_pic)
    void gotoMyPic() {
        startActivity(new Intent(context, MyPicActivity.class));
    }

    @OnClick(R.id.tv_my_flower)
    void gotoMyFlower() {
        startActivity(new Intent(context, MyFlowerActivity.class));
    }

    @OnClick(R.id.tv_my_identification)
    void gotoMyIdentification() {
        startActivity(new Intent(context, MyIdentificationActivity.class));
    }

}
