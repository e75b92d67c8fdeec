/*
 * Shows whether the account is bound to a phone, WX and QQ, and starts binding for any row that is
 * unbound. Each row's text, colour and clickability come from DataCenter flags, refreshed in
 * onCreate and on every onResume, so returning from MobileLoginActivity shows the new state. QQ
 * binding goes through UMShareAPI OAuth, which needs onActivityResult forwarded; WX goes through
 * WXHandler with its own listener. A successful auth result is posted to the user service, and its
 * reply replaces the stored identity, notifies MainApplication, sets the bind flag and updates the
 * row.
 */
package cn.com.dorrenex.floweridentification.presentation.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.DeviceUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.wxapi.WXHandler;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.Map;

import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.LoginQQ;
import zenvavik.bean.post.LoginWX;
import zenvavik.service.Services;

public class BindActivity extends TitledActivityV2 {

    @BindView(R.id.tv_bind_phone)
    TextView mBindPhone;
    @BindView(R.id.tv_bind_wx)
    TextView mBindWX;
    @BindView(R.id.tv_bind_qq)
    TextView mBindQQ;

    /**
     * Assigned in onCreate; bindQQ and onActivityResult both rely on onCreate having run first.
     */
    private UMShareAPI shareApi = null;

    /**
     * Posts the QQ access token and open id together with the device info; the result is handled
     * asynchronously in the callback.
     */
    private void bindQq(String accessToken, String openId){
        LoginQQ post = new LoginQQ();
        post.setAccessToken(accessToken);
        post.setOpenId(openId);
        post.setDevice(DeviceUtils.getDevice(BindActivity.this));
        Services.userService.bindQQ(post).enqueue(new ListenerCallback<Response<UserIdentityInfo>>() {
            @Override
            public void onResponse(Response<UserIdentityInfo> response) {
                // The payload's login type is set to user before it is stored, and
                // onAccountChanged receives the new id with false.
                UserIdentityInfo identityInfo = response.getPayload();
                identityInfo.setLoginType(UserIdentityInfo.LOGIN_TYPE_USER);
                AccountCenter.getInstance().updateIdentityInfo(identityInfo);
                MainApplication.getInstance().onAccountChanged(identityInfo.getId(),false);
                DataCenter.getInstance().setBindQQ(true);
                updateBindView(mBindQQ,true);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // On failure the row is shown as unbound and made clickable again, so the user can
                // retry.
                updateBindView(mBindQQ,false);
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    private void bindWx(String code){
        LoginWX post = new LoginWX();
        post.setCode(code);
        post.setDevice(DeviceUtils.getDevice(BindActivity.this));
        Services.userService.bindWX(post).enqueue(new ListenerCallback<Response<UserIdentityInfo>>() {
            @Override
            public void onResponse(Response<UserIdentityInfo> response) {
                // Same success path as bindQq; only the bind flag and the row that change are
                // different.
                UserIdentityInfo identityInfo = response.getPayload();
                identityInfo.setLoginType(UserIdentityInfo.LOGIN_TYPE_USER);
                AccountCenter.getInstance().updateIdentityInfo(identityInfo);
                MainApplication.getInstance().onAccountChanged(identityInfo.getId(),false);
                DataCenter.getInstance().setBindWX(true);
                updateBindView(mBindWX,true);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                updateBindView(mBindWX,false);
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    private void refreshBindStatus(){
        boolean isBindPhone = DataCenter.getInstance().isBindPhone();
        updateBindView(mBindPhone,isBindPhone);
        boolean isBindWX = DataCenter.getInstance().isBindWX();
        updateBindView(mBindWX,isBindWX);
        boolean isBindQQ = DataCenter.getInstance().isBindQQ();
        updateBindView(mBindQQ,isBindQQ);
    }

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,BindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clickability is the opposite of the bound state, so a bound row cannot restart binding. For
     * example, isBind false gives the bind_no text, the side_nobind colour and a clickable row.
     */
    private void updateBindView(TextView view, boolean isBind){
        view.setText(getString(isBind?R.string.bind_yes:R.string.bind_no));
        view.setTextColor(isBind?ContextCompat.getColor(this,R.color.side_bind_textcolor):ContextCompat.getColor(this,R.color.side_nobind_textcolor));
        view.setClickable(!isBind);
    }

    @OnClick(R.id.tv_bind_phone)
    void bindPhone(){
        // Opens phone login in BIND mode; its outcome shows up through the refresh in onResume.
        MobileLoginActivity.start(this, MobileLoginActivity.TYPE.BIND);
    }

    @OnClick(R.id.tv_bind_qq)
    void bindQQ(){
        ToastUtils.showShortToastById(R.string.start_qq_login);
        // The result arrives in authListener, but the QQ SDK reports back through
        // onActivityResult, which must be forwarded to shareApi.
        shareApi.doOauthVerify(BindActivity.this,SHARE_MEDIA.QQ,authListener);
    }

    @OnClick(R.id.tv_bind_wx)
    void bindWX(){
        ToastUtils.showShortToastById(R.string.start_wx_login);
        // A new listener is set on the shared WXHandler on every tap, replacing any earlier one.
        // authorize then starts the flow, and onComplete passes the "code" entry to bindWx.
        WXHandler.getInstance().setAuthListener(new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String wxToken = map.get("code");
                bindWx(wxToken);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.showShortToastById(R.string.do_auth_fail);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showShortToastById(R.string.do_auth_fail);
            }
        });
        WXHandler.getInstance().authorize(BindActivity.this);
    }

    /**
     * Used for the QQ OAuth started in bindQQ. It maps QQ to the access_token and openid entries
     * and WEIXIN to code, and ignores any other platform.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showShortToastById(R.string.do_auth_fail);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.QQ) {
                bindQq(data.get("access_token"),data.get("openid"));
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                bindWx(data.get("code"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showShortToastById(R.string.do_auth_fail);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * 授权后回调本函数  QQ sdk
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the QQ authorization reaches authListener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        shareApi = UMShareAPI.get(this);
        setTitleLineVisibility(View.GONE);
        // Rows are set before the first frame; onResume then refreshes them again on every return
        // to this screen.
        refreshBindStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBindStatus();
    }

    @Override
    public int getTitleResId() {
        return R.string.bind_title;
    }
}
