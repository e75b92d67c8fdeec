/*
 * Runs the main settings screen. onCreate binds views, registers for EventBus events, shows the
 * cache size and sets up three switches. Save-photo is purely local. Push and share-to-map show a
 * local flag at once, then overwrite it with the server's value; each toggle is sent to the
 * server, and the switch is undone if the request fails. Click handlers open other screens and log
 * analytics events, and the login button either signs the user out, clearing account and bind
 * state, or opens the login screen. A UserCloseListnerEvent and a sign-out both end in logout(),
 * which opens login, posts SettingLoginOut and finishes.
 */
package cn.com.dorrenex.floweridentification.presentation.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.SettingLoginOut;
import cn.com.dorrenex.floweridentification.events.UserCloseListnerEvent;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.UserProtocolActivity;
import cn.com.dorrenex.floweridentification.presentation.about.AboutActivity;
import cn.com.dorrenex.floweridentification.presentation.accountnumberandsecurity.AccountNumberAndSecurityActivity;
import cn.com.dorrenex.floweridentification.presentation.feedback.FeedbackActivity;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.presentation.personal.PersonalInfoActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.CleanMessageUtil;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.widget.WiperSwitch;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;
import com.umeng.analytics.MobclickAgent;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import zenvavik.bean.ClassifyBean;
import zenvavik.bean.PushsBean;
import zenvavik.service.Services;

public class SettingActivity extends TitledActivityV2 {
    /**
     * Request code passed to startActivityForResult when loginOrLogout opens the login screen;
     * 0x101 is 257.
     */
    private static final int REQUEST_CODE_LOGIN = 0x101;
    @BindView(R.id.cache_num)
    TextView cacheNum;
    @BindView(R.id.is_save_photo)
    WiperSwitch isSavePhoto;
    @BindView(R.id.share_map)
    WiperSwitch shareMap;
    @BindView(R.id.tui_song_notify)
    WiperSwitch tuiSongNotify;

    @OnClick(R.id.ll_clear)
    void cleanCache() {
        // After clearing, the size is read again so the label shows what is left. If that read
        // throws, the trace is printed and the old text stays.
        CleanMessageUtil.clearAllCache(getApplicationContext());
        ToastUtils.showShortToast("清除成功");
        try {
            String cacheSize = CleanMessageUtil.getTotalCacheSize(MainApplication.getInstance());
            cacheNum.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_gotoPersonalInfor)
    void gotoPersonaInfoActivity() {
        // TextUtils.isEmpty treats a null token as empty, so a missing token also lands here and
        // the personal page is not opened.
        if (TextUtils.isEmpty(AccountCenter.getInstance().getToken())) {
            AccountCenter.getInstance().logout();
            return;
        }

        PersonalInfoActivity.start(this);
        MobclickAgent.onEvent(this, UmOnEvent.SIDE_ITEM_PERSONAL);
    }

    private void initPushSwitch() {
        // Here the comment-info flag also serves as the push-disabled flag, so the switch shows
        // its inverse: a stored true means the switch is off.
        boolean pushDisabled = DataCenter.getInstance().isAllowCommontInfor();
        tuiSongNotify.setChecked(!pushDisabled);

        // The server's value replaces the local one. A payload with isDisabled true stores true
        // and turns the switch off, while a missing payload stores false and turns it on. A
        // network error leaves both the local value and the switch as they were.
        Services.messageService.getPushBean().enqueue(new ListenerCallback<Response<PushsBean>>() {
            @Override
            public void onResponse(Response<PushsBean> response) {
                if (response.getPayload() != null) {
                    DataCenter.getInstance().setAllowCommontInfor(response.getPayload().isDisabled());
                } else {
                    DataCenter.getInstance().setAllowCommontInfor(false);
                }
                boolean savedPushDisabled = DataCenter.getInstance().isAllowCommontInfor();
                // The field is checked for null because this response arrives asynchronously.
                if (tuiSongNotify != null) {
                    tuiSongNotify.setChecked(!savedPushDisabled);
                }


            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }
        });

        tuiSongNotify.setOnCheckedListener(new WiperSwitch.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChanged(final boolean checked) {
                PushsBean pushsBean = new PushsBean();
                // A checked switch means push is on, so disabled is the inverse. Only the server
                // is told; the local DataCenter flag is not changed here.
                pushsBean.setDisabled(!checked);
                // The result is ignored; on failure the switch is reverted.
                Services.messageService.settingPush(pushsBean).enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                    }

                    @Override
                    public void onErrorResponse(InvocationError invocationError) {
                        if (tuiSongNotify != null) {
                            tuiSongNotify.setChecked(!checked);
                        }
                    }
                });
            }
        });
    }

    private void initSavePhotoSwitch() {
        // Save-photo has no server side: the stored flag is shown as it is, and each toggle is
        // written straight back.
        boolean savePhoto = DataCenter.getInstance().isSavePhoto();
        isSavePhoto.setChecked(savePhoto);
        isSavePhoto.setOnCheckedListener(new WiperSwitch.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                DataCenter.getInstance().setSavePhoto(checked);
            }
        });
    }

    private void initShareMapSwitch() {
        boolean shareToMap = DataCenter.getInstance().isShareToMap();
        // The stored share flag holds the server's shareDisabled value, so the switch shows its
        // inverse.
        shareMap.setChecked(!shareToMap);

        // Uses the same sync as the push switch: a payload's shareDisabled is stored, a missing
        // payload stores false (switch on), and an error changes nothing.
        Services.messageService.getClassifyBean().enqueue(new ListenerCallback<Response<ClassifyBean>>() {
            @Override
            public void onResponse(Response<ClassifyBean> response) {
                if (response.getPayload() != null) {
                    DataCenter.getInstance().setShareToMap(response.getPayload().isShareDisabled());
                } else {
                    DataCenter.getInstance().setShareToMap(false);
                }
                // Re-read from DataCenter so the switch matches exactly what was stored; this
                // local shadows the outer variable of the same name.
                boolean shareToMap = DataCenter.getInstance().isShareToMap();
                if (shareMap != null) {
                    shareMap.setChecked(!shareToMap);
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }
        });

        shareMap.setOnCheckedListener(new WiperSwitch.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                ClassifyBean classifyBean = new ClassifyBean();
                // Declared final so the error callback can read it.
                final boolean disabled = !checked;
                classifyBean.setShareDisabled(disabled);
                classifyBean.setUserId(AccountCenter.getInstance().getUserId());
                Services.messageService.settingClassify(classifyBean).enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                    }

                    @Override
                    public void onErrorResponse(InvocationError invocationError) {
                        if (shareMap != null) {
                            // disabled equals !checked, so this puts the switch back to its state
                            // before the tap.
                            shareMap.setChecked(disabled);
                        }
                    }
                });
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);

        context.startActivity(intent);
    }

    /**
     * forward to this app's page in the app market
     */
    @OnClick(R.id.app_market)
    void goToMarket() {
        ActivityUtils.openAppMarket(this, "com.example.floweridentification");
        MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_EVALUATE);
    }

    /**
     * forward to the about page
     */
    @OnClick(R.id.app_about)
    void goToAbout() {
        AboutActivity.start(this);
        MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_ABOUT);
    }

    @OnClick(R.id.app_share)
    void share() {
        // Skips the share when the activity is already destroyed, since the dialog needs a live
        // activity.
        if (isDestroyed()) {
            return;
        }
        // These are static fields, so the values are set before the dialog opens and remain for
        // any later share until something else changes them.
        SaveShareUtil.saveType = 1;
        SaveShareUtil.saveUserId = null;
        ShareInfo shareInfo = new ShareInfo(R.drawable.ic_logo, getString(R.string.share_app), LanguageUtil.getLanguageParams());
        DialogUtils.share(this, shareInfo);
        MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_SHARE);
    }

    /**
     * forward to the feedback page
     */
    @OnClick(R.id.app_feedback)
    void goToFeedback() {
        FeedbackActivity.startFeedbackNewTask(this);
        MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_FEEDBACK);
    }

    @OnClick(R.id.app_user_protocol)
    void goToUserProtocol() {
        UserProtocolActivity.start(this, 0);
        MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_USER_PROTOCOL);
    }

    @OnClick(R.id.app_user_protocol_private)
    void goToUserProtocolPrivate() {
        // Opens the privacy menu screen rather than UserProtocolActivity, yet logs the same
        // user-protocol event as the row above.
        PrivacyPolicyActivity.start(this);
        MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_USER_PROTOCOL);
    }

    @OnClick(2131296371)
    void gotoPermissionSetting() {
        AccountNumberAndSecurityActivity.start(this);
    }

    private Unbinder unbinder;

    @OnClick(R.id.login_out)
    void loginOrLogout() {
        // The branch is chosen by DataCenter's login flag, not by the token.
        if (DataCenter.getInstance().isLogin()) {
            // user has logged in, logout immediately and reset settings
            MainApplication.getInstance().onAccountLogout(AccountCenter.getInstance().getUserId());
            // clearAccount runs after the user id was read for onAccountLogout, so the application
            // still receives the id of the account being removed.
            AccountCenter.getInstance().clearAccount();

            // reset bind state
            DataCenter.getInstance().setBindPhone(false);
            DataCenter.getInstance().setBindWX(false);
            DataCenter.getInstance().setBindQQ(false);
            MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_LOGOUT);
            // This branch logs the logout event, and then logout() also logs the login event as it
            // opens the login screen.
            logout();
        } else {
            Intent intent = new Intent(SettingActivity.this, MobileLoginActivity.class);
            intent.putExtra("loginType", MobileLoginActivity.TYPE.LOGIN);
            // The login screen is opened for a result under REQUEST_CODE_LOGIN, and this screen
            // stays open, unlike in the logout branch, which finishes it.
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
            MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_LOGIN);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText(getResources().getString(R.string.setting));
        // Views are bound before the cache label and switches are touched, because every step
        // below dereferences bound fields.
        unbinder = ButterKnife.bind(this);

        // Registering lets userCloseListner receive events, and onDestroy undoes it so the bus
        // does not keep this finished activity.
        EventBus.getDefault().register(this);

        // If reading the cache size fails, the trace is printed and the label keeps its layout
        // default.
        try {
            String cacheSize = CleanMessageUtil.getTotalCacheSize(MainApplication.getInstance());
            cacheNum.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSavePhotoSwitch();
        initPushSwitch();
        initShareMapSwitch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that failed before binding, so there is nothing to
        // release.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    private void logout() {
        // Opens login as a plain start rather than for a result, then informs other subscribers
        // through SettingLoginOut and finishes this screen.
        Intent intent = new Intent(SettingActivity.this, MobileLoginActivity.class);
        intent.putExtra("loginType", MobileLoginActivity.TYPE.LOGIN);
        startActivity(intent);

        MobclickAgent.onEvent(SettingActivity.this, UmOnEvent.SIDE_ITEM_LOGIN);
        EventBus.getDefault().post(new SettingLoginOut());
        finish();
    }


    /**
     * Delivered on the main thread, which logout needs because it starts an activity and finishes
     * this one.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void userCloseListner(UserCloseListnerEvent userCloseListnerEvent) {
        logout();
    }

}
