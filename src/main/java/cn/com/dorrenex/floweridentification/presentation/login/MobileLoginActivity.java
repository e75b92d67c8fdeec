/*
 * Runs a phone-number sign-in screen: the user signs in or binds a phone with an SMS verification
 * code, or signs in through QQ or WeChat. Text watchers keep the login button enabled only while
 * the number passes checkMobile and the code field is non-empty. Requesting a code starts a
 * 60-second countdown on the code button and stores the rnd value the server returns; the later
 * SMS request sends that value back and includes it in its signature. Each login path enqueues a
 * network call, locks the buttons through setLoggingIn while it runs, and on success stores the
 * returned identity and finishes the screen. The TYPE extra read in initOtherLoginViews decides
 * whether the SMS submission logs in or binds.
 */
package cn.com.dorrenex.floweridentification.presentation.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.UserProtocolActivity;
import cn.com.dorrenex.floweridentification.utils.DeviceUtils;
import cn.com.dorrenex.floweridentification.utils.MathUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.LoginQQ;
import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.LoginWX;
import zenvavik.bean.post.SendSms;
import zenvavik.service.Services;

import retrofit.Call;

public class MobileLoginActivity extends ThirdSignActivity
{
    private static final String TAG = "MobileLoginActivity";

    /**
     * Each pending call is registered with networkCallManager under one of these tags; SMS login
     * and phone binding share the SMS tag.
     */
    private static final String LOGIN_BY_SMS_TAG = "loginBySms";

    private static final String LOGIN_BY_WX_TAG = "loginByWX";

    private static final String LOGIN_BY_QQ_TAG = "loginByQQ";

    private static final String VERIFY_CODE_TAG = "verifyCode";

    /**
     * Static, so every instance shares it; it reads true only between an instance's onResume and
     * onPause.
     */
    public static boolean resumed = false;

    public static final int LOGIN_RESULT_CODE = -50;

    /**
     * SMS login, QQ login and WeChat login each refuse to start while this agreement box is
     * unchecked.
     */
    @BindView(R.id.cb_login_protocol)
    CheckBox mCBProtocol;

    @BindView(R.id.login_moblie_et)
    EditText mMobileEt;

    @BindView(R.id.login_moblie_clear_iv)
    View mMobileClearView;

    @BindView(R.id.login_moblie_get_vcode_tv)
    TextView mGetVcodeTv;

    @BindView(R.id.login_vcode_et)
    EditText mVcodeEt;

    @BindView(R.id.login_btn)
    Button mLoginBtn;

    /**
     * The touch listener set in onCreate returns true, so this view consumes every touch that
     * reaches it.
     */
    @BindView(R.id.login_intercepter_view)
    View mIntercepterView;

    @BindView(R.id.login_qq_sfiv)
    ImageView mLoginQQTv;

    @BindView(R.id.login_weixin_sfiv)
    ImageView mLoginWeiXinTv;

    /**
     * This row and the content row below are hidden in bind mode, or when neither QQ nor WeChat is
     * installed.
     */
    @BindView(R.id.other_login_text)
    LinearLayout mOtherLoginText;

    @BindView(R.id.other_login_content)
    LinearLayout mOtherLoginContent;

    /**
     * Created in onCreate, where its listener records the soft keyboard height.
     */
    protected InputMethodController inputMethodController;

    private NetWorkCallManager networkCallManager;

    /**
     * countdownFinished and countdownId together stop stale countdown ticks; see startCountdown.
     */
    private boolean countdownFinished = false;

    private int countdownId = 0;

    public static final String EXTRA_LOGIN_TYPE = "loginType";

    /**
     * Length in seconds of the countdown that onGetVCode starts.
     */
    private final int countdownSeconds = 60;

    /**
     * Read from the intent in initOtherLoginViews. It stays null if the extra is missing; only
     * BIND is ever compared, so null behaves like LOGIN.
     */
    private TYPE loginType;

    /**
     * Sends the payload built by submitSmsLogin to the phone-binding endpoint instead of the login
     * one. On success it stores the identity, marks the phone as bound, sets RESULT_OK and, while
     * the screen is alive, saves the trimmed number for prefill and finishes. Unlike the login
     * paths it does not open MainActivity. On error it unlocks the buttons and shows the error.
     */
    private void bindPhone(LoginSms loginSms)
    {
        Call<Response<UserIdentityInfo>> userIdentityInfoRespCall = Services.userService.bindPhone(loginSms);
        userIdentityInfoRespCall.enqueue(new ListenerCallback<Response<UserIdentityInfo>>()
        {
            @Override
            public void onResponse(Response<UserIdentityInfo> userIdentityInfoResponse)
            {
                LogUtil.info(TAG, "loginBySms userIdentityInfoResponse = " + userIdentityInfoResponse);
                UserIdentityInfo userIdentityInfo = userIdentityInfoResponse.getPayload();
                // Each login path tags the payload as a user login before AccountCenter stores it.
                userIdentityInfo.setLoginType(UserIdentityInfo.LOGIN_TYPE_USER);
                AccountCenter.getInstance().updateIdentityInfo(userIdentityInfo);
                MainApplication.getInstance().onAccountChanged(userIdentityInfo.getId(), false);
                DataCenter.getInstance().setBindPhone(true);
                setResult(RESULT_OK);
                // The number is read from the field only while the views still exist; if the
                // screen is gone, the saved last number keeps its old value.
                if(!isDestroyed()){
                    String mobile = mMobileEt.getText().toString().trim();
                    DataCenter.getInstance().setLastLoginMobile(mobile);
                    close();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error)
            {
                LogUtil.info(TAG, "loginBySms error = " + error);
                setLoggingIn(false);
                NetWorkErrorUtils.showError(error);
            }
        });
        // Registering the call lets onDestroy's cancelAll reach it if the screen closes first.
        networkCallManager.addCall(LOGIN_BY_SMS_TAG, userIdentityInfoRespCall);
    }

    /**
     * Runs three checks in order and stops at the first failure, which shows its own toast:
     * number, non-empty code, then the agreement box. For example, a valid number with an empty
     * code shows the empty-code toast and never looks at the checkbox.
     */
    private boolean validateLoginInput(String mobile, String vcode)
    {
        if(checkMobile(mobile, true))
        {
            if(!TextUtils.isEmpty(vcode))
            {
                if(mCBProtocol.isChecked())
                {
                    return true;
                }
                else
                {
                    ToastUtils.showShortToastById(R.string.activity_mobile_login_cb);
                }
            }
            else
            {
                ToastUtils.showShortToastById(R.string.activity_mobile_login_nonull_vcode);
            }
        }
        return false;
    }

    /**
     * The toast flag lets the text watchers check silently on every keystroke, while the click
     * handlers pass true to show a message. Empty or null input and a pattern failure show the
     * same message.
     */
    private boolean checkMobile(String mobile, boolean toast)
    {
        if(TextUtils.isEmpty(mobile))
        {
            if(toast)
            {
                ToastUtils.showShortToastById(R.string.activity_mobile_login_check_mobile);
            }
            return false;
        }

        // Requires 1 followed by exactly ten digits. So 12345678901 passes, while 1234567890 (ten
        // digits) and 22345678901 fail. The text is matched as given, so a surrounding space also
        // fails.
        String regex = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        if(!m.matches())
        {
            if(toast)
            {
                ToastUtils.showShortToastById(R.string.activity_mobile_login_check_mobile);
            }
            return false;
        }
        return true;
    }

    /**
     * Drops the stored account and resets all service timers.
     */
    private void clearAccount()
    {
        AccountCenter.getInstance().clearAccount();
        ServiceTimerManager.resetAllTimers();
    }

    /**
     * Builds the code request from the number, the current time in milliseconds, and a signature
     * over the two concatenated as text. With number 12345678901 and time 5000, MathUtils.sign
     * receives "123456789015000".
     */
    private void requestVerifyCode(String mobile)
    {
        long ms = System.currentTimeMillis();
        SendSms sendSms = new SendSms();
        sendSms.setMobile(mobile);
        sendSms.setTimestamp(ms);
        sendSms.setSign(MathUtils.sign(mobile + ms));
        LogUtil.info(TAG, "getVerifyCodeRequest:" + sendSms.toString());
        Call<Response<String>> verifyCodeCall = Services.userService.getVerifyCode(sendSms);
        verifyCodeCall.enqueue(new ListenerCallback<Response<String>>()
        {
            @Override
            public void onResponse(Response<String> stringResponse)
            {
                LogUtil.info(TAG, "getVerifyCodeRequest stringResponse = " + stringResponse);
                ToastUtils.showLongToastById(R.string.vcode_sended);
                // The payload is parsed as a long and stored as rnd, which submitSmsLogin reads
                // back. A second request overwrites the value with the newer one.
                DataCenter.getInstance().setRnd(Long.valueOf(stringResponse.getPayload()));
            }

            @Override
            public void onErrorResponse(InvocationError error)
            {
                LogUtil.info(TAG, "getVerifyCodeRequest error = " + error);
                NetWorkErrorUtils.showError(error);
                // Forcing the countdown to zero re-enables the code button at once so the user can
                // retry. It also bumps countdownId, so the already-posted tick does nothing.
                startCountdown(0);
            }
        });
        networkCallManager.addCall(VERIFY_CODE_TAG, verifyCodeCall);
    }

    /**
     * Counts down one second per step by posting itself on the button with a 1000 ms delay, and
     * shows the remaining seconds plus a unit string. Each tick captures countdownId. Example:
     * with countdownId 0, a 60-second run captures 0. If the request fails at 45,
     * startCountdown(0) raises the id to 1, and the pending tick sees 0 != 1 and stops. Without
     * that check, the old chain would keep overwriting the restored label.
     */
    private void startCountdown(final int seconds)
    {
        // Ticks posted before the screen was destroyed still fire, so this return stops them from
        // touching the views.
        if (isDestroyed())
        {
            return;
        }
        // Zero ends any countdown, whether it ran out naturally or was forced by an error, and
        // restores the button's label and clickability.
        if(seconds == 0)
        {
            countdownFinished = true;
            countdownId++;
            mGetVcodeTv.setPressed(false);
            mGetVcodeTv.setText(R.string.get_vcode);
            mGetVcodeTv.setClickable(true);
        }
        else if(mGetVcodeTv != null)
        {
            countdownFinished = false;
            mGetVcodeTv.setPressed(true);
            mGetVcodeTv.setText(seconds + getString(R.string.login_second));
            // Captured so a tick can tell whether a reset happened after it was posted.
            final int id = countdownId;
            mGetVcodeTv.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if(!countdownFinished && id == countdownId)
                    {
                        startCountdown(seconds - 1);
                    }
                }
            }, 1000L);
        }
    }

    /**
     * With no focused view there is no window token to pass, so nothing happens.
     */
    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getCurrentFocus() != null)
        {// 如果不为空,需要隐藏当前Activity的输入法
            // 在隐藏输入法的时候需要传递一个InputMethodManager.HIDE_NOT_ALWAYS
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Both watchers recompute the login button's enabled state after every edit, so it tracks the
     * two fields without a separate submit check.
     */
    private void addInputWatchers()
    {
        mMobileEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Guards a null Editable; the clear icon is shown only while the number field has
                // text.
                int length = s != null ? s.length() : 0;
                mMobileClearView.setVisibility(length > 0 ? View.VISIBLE : View.GONE);

                String mobile = mMobileEt.getText().toString();
                String vcode = mVcodeEt.getText().toString();
                // Example: number 12345678901 with an empty code leaves the button disabled until
                // a code character is typed.
                mLoginBtn.setEnabled(checkMobile(mobile, false)
                        && vcode.length() > 0);
            }
        });

        mVcodeEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int length = s != null ? s.length() : 0;
                String mobile = mMobileEt.getText().toString();
                // When the number is invalid, the state is left alone here; the number watcher
                // already disabled the button on the edit that made it invalid.
                if (checkMobile(mobile, false))
                {
                    mLoginBtn.setEnabled(length > 0 ? true : false);
                }
            }
        });
    }

    /**
     * Hides third-party login in three steps. Bind mode hides both rows. Each icon whose app is
     * missing is hidden. If neither app is installed, both rows are hidden. Example: in login mode
     * with only QQ installed, the WeChat icon is hidden and the rows stay visible.
     */
    private void initOtherLoginViews()
    {
        final SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        final SHARE_MEDIA mediaQQ = SHARE_MEDIA.QQ;
        final boolean mIsInstallWechat = shareApi.isInstall(this, media);
        final boolean mIsInstallQQ = shareApi.isInstall(this, mediaQQ);
         // loginType is set only here, and setLoggingIn and submitSmsLogin depend on it. onCreate
         // calls this method before any click can arrive.
         loginType = (TYPE) getIntent().getSerializableExtra(EXTRA_LOGIN_TYPE);
        if (TYPE.BIND == loginType)
        {
            mOtherLoginContent.setVisibility(View.GONE);
            mOtherLoginText.setVisibility(View.GONE);
            mLoginBtn.setText(getString(R.string.bind));

        }
        if (!mIsInstallQQ)
        {
            mLoginQQTv.setVisibility(View.GONE);
        }
        if (!mIsInstallWechat)
        {
            mLoginWeiXinTv.setVisibility(View.GONE);
        }
        if (!mIsInstallQQ && !mIsInstallWechat)
        {
            mOtherLoginText.setVisibility(View.GONE);
            mOtherLoginContent.setVisibility(View.GONE);
        }
    }

    private void openMainActivity()
    {
        Intent intent = new Intent(this,
                MainActivity.class);
        startActivity(intent);
    }

    /**
     * Entry point for other screens; the enum is passed as a Serializable extra and read back in
     * initOtherLoginViews.
     */
    public static void start(Context context, TYPE type)
    {
        Intent intent = new Intent();
        intent.setClass(context, MobileLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Sends the QQ token and openid from onSignSuccess with the device info. On success it stores
     * the identity, marks QQ as bound, sets RESULT_OK, finishes if still alive and opens
     * MainActivity. On error it unlocks the buttons.
     */
    private void loginByQQ(String accessToken, String openid)
    {
        LoginQQ loginQq = new LoginQQ();
        loginQq.setAccessToken(accessToken);
        loginQq.setOpenId(openid);
        loginQq.setDevice(DeviceUtils.getDevice(this));
        Call<Response<UserIdentityInfo>> userIdentityInfoRespCall = Services.userService.loginByQQ(loginQq);
        userIdentityInfoRespCall.enqueue(new ListenerCallback<Response<UserIdentityInfo>>()
        {
            @Override
            public void onResponse(Response<UserIdentityInfo> userIdentityInfoResponse)
            {
                UserIdentityInfo userIdentityInfo = userIdentityInfoResponse.getPayload();
                userIdentityInfo.setLoginType(UserIdentityInfo.LOGIN_TYPE_USER);
                AccountCenter.getInstance().updateIdentityInfo(userIdentityInfo);
                MainApplication.getInstance().onAccountChanged(userIdentityInfo.getId(), false);
                DataCenter.getInstance().setBindQQ(true);
                setResult(RESULT_OK);
                if(!isDestroyed())
                 close();
                openMainActivity();
            }

            @Override
            public void onErrorResponse(InvocationError error)
            {
                setLoggingIn(false);
                NetWorkErrorUtils.showError(error);
            }
        });
        networkCallManager.addCall(LOGIN_BY_QQ_TAG, userIdentityInfoRespCall);
    }

    /**
     * Signs the concatenation of number, code, stored rnd and current time. With number
     * 12345678901, code 1234, rnd 7 and time 5000, the signed text is "12345678901123475000". Bind
     * mode sends the payload to bindPhone; otherwise it goes to loginBySms.
     */
    private void submitSmsLogin(String mobile, String vcode)
    {
        long time = System.currentTimeMillis();
        LoginSms loginSms = new LoginSms();
        loginSms.setDevice(DeviceUtils.getDevice(MobileLoginActivity.this));
        loginSms.setMobile(mobile);
        loginSms.setTimestamp(time);
        loginSms.setCode(vcode);
        // rnd is read twice, for the field and for the signature; nothing between the two reads
        // changes it.
        loginSms.setRnd(DataCenter.getInstance().getRnd());
        loginSms.setSign(MathUtils.sign(mobile + vcode + DataCenter.getInstance().getRnd() + time));
        LogUtil.info(TAG, "loginBySms = " + loginSms.toString());
        if(TYPE.BIND == loginType){
            bindPhone(loginSms);
        }else {
            loginBySms(loginSms);
        }

    }

    /**
     * Same success handling as bindPhone, except that it always opens MainActivity after storing
     * the identity.
     */
    private void loginBySms(LoginSms loginSms)
    {
        Call<Response<UserIdentityInfo>> userIdentityInfoRespCall = Services.userService.loginBySms(loginSms);
        userIdentityInfoRespCall.enqueue(new ListenerCallback<Response<UserIdentityInfo>>()
        {
            @Override
            public void onResponse(Response<UserIdentityInfo> userIdentityInfoResponse)
            {
                UserIdentityInfo userIdentityInfo = userIdentityInfoResponse.getPayload();
                userIdentityInfo.setLoginType(UserIdentityInfo.LOGIN_TYPE_USER);
                AccountCenter.getInstance().updateIdentityInfo(userIdentityInfo);
                MainApplication.getInstance().onAccountChanged(userIdentityInfo.getId(), false);
                DataCenter.getInstance().setBindPhone(true);
                setResult(RESULT_OK);
                LogUtil.info(TAG, "loginBySms userIdentityInfoResponse = " + userIdentityInfoResponse);
                if(!isDestroyed()){
                    String mobile = mMobileEt.getText().toString().trim();
                    DataCenter.getInstance().setLastLoginMobile(mobile);
                    close();
                }
                openMainActivity();
            }

            @Override
            public void onErrorResponse(InvocationError error)
            {
                LogUtil.info(TAG, "loginBySms error = " + error);
                setLoggingIn(false);
                NetWorkErrorUtils.showError(error);
            }
        });
        networkCallManager.addCall(LOGIN_BY_SMS_TAG, userIdentityInfoRespCall);
    }

    /**
     * The four values come from the WeChat authorization map in loginWinxin. On success it stores
     * the identity, marks WeChat as bound, finishes if still alive and opens MainActivity.
     */
    private void loginByWX(String code, String unionid, String openid, String accessToken)
    {
        LoginWX loginWX = new LoginWX();
        loginWX.setCode(code);
        loginWX.setUnionId(unionid);
        loginWX.setOpenId(openid);
        loginWX.setAccessToken(accessToken);
        loginWX.setDevice(DeviceUtils.getDevice(this));
        Log.d("weixin_login", "openId = " + openid);
        Call<Response<UserIdentityInfo>> userIdentityInfoRespCall = Services.userService.loginByWX(loginWX);
        userIdentityInfoRespCall.enqueue(new ListenerCallback<Response<UserIdentityInfo>>()
        {
            @Override
            public void onResponse(Response<UserIdentityInfo> userIdentityInfoResponse)
            {
                UserIdentityInfo userIdentityInfo = userIdentityInfoResponse.getPayload();
                userIdentityInfo.setLoginType(UserIdentityInfo.LOGIN_TYPE_USER);
                AccountCenter.getInstance().updateIdentityInfo(userIdentityInfo);
                MainApplication.getInstance().onAccountChanged(userIdentityInfo.getId(), false);
                DataCenter.getInstance().setBindWX(true);
                if(!isDestroyed())
               close();
                openMainActivity();
            }

            @Override
            public void onErrorResponse(InvocationError error)
            {
                setLoggingIn(false);
                NetWorkErrorUtils.showError(error);
                Log.d("um_login_se", error.getMessage());
            }
        });
        networkCallManager.addCall(LOGIN_BY_WX_TAG, userIdentityInfoRespCall);
    }

    /**
     * Locks or unlocks every login control together, so only one request can start at a time. The
     * button label becomes the in-progress text while locked; when unlocked it becomes bind or
     * login, depending on loginType. After destruction the views are left alone.
     */
    private void setLoggingIn(boolean logging)
    {
        if(!isDestroyed())
        {
            mLoginBtn.setText(logging ? R.string.logining : (TYPE.BIND == loginType ? R.string.bind : R.string.login));
            mGetVcodeTv.setClickable(!logging);
            mLoginWeiXinTv.setClickable(!logging);
            mLoginQQTv.setClickable(!logging);
            mLoginBtn.setPressed(logging);
            mLoginBtn.setClickable(!logging);
        }
    }

    /**
     * A failed third-party sign-in is logged after the base handling; the buttons need no unlock
     * because setLoggingIn(true) runs only on success.
     */
    @Override
    public void onSignFailed(SHARE_MEDIA platform, SIGN_TYPE signType)
    {
        super.onSignFailed(platform, signType);
        Log.d("ThirdSign", "onErrorResponse signType = " + signType);
    }

    /**
     * Only a QQ result starts a login here, using the access_token and openid entries; WeChat
     * login starts from the listener in loginWinxin.
     */
    @Override
    public void onSignSuccess(SHARE_MEDIA platform, SIGN_TYPE signType, Map<String, String> data)
    {
        super.onSignSuccess(platform, signType, data);
        Log.d("ThirdSign", "onResponse map keys = " + data.keySet());
        if(platform == SHARE_MEDIA.QQ)
        {
            setLoggingIn(true);
            loginByQQ(data.get("access_token"), data.get("openid"));
        }
    }

    /**
     * 输出应用签名
     *
     */
    public void printSignature()
    {
        String pkg = "cn.com.dorrenex.floweridentification";
        try
        {
            String packageName;
            if(TextUtils.isEmpty(pkg))
            {
                Toast.makeText(this, this.getString(R.string.app_package_can_not_be_null), Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
                packageName = pkg;
            }
            // GET_SIGNATURES fills packageInfo.signatures. Each entry's char string is appended
            // with no separator, and any failure, such as an unknown package, is only printed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            StringBuilder builder = new StringBuilder();
            for(Signature tmp : packageInfo.signatures)
            {
                builder.append(tmp.toCharsString());
            }
            LogUtil.info(TAG, "signature = " + builder.toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the back view and also called by the login callbacks to finish the screen.
     */
    @OnClick(R.id.other_login_back)
    void close()
    {
        finish();
    }


    /**
     * After the agreement check, the request goes to the inherited fetchPlatformInfo; the QQ
     * branch of onSignSuccess is where the login call begins.
     */
    @OnClick(R.id.login_qq_sfiv)
    void loginQQ()
    {
        if (mCBProtocol.isChecked()) {
            ToastUtils.showShortToastById(R.string.start_qq_login);
            fetchPlatformInfo(MobileLoginActivity.this, SHARE_MEDIA.QQ);
        }else {
            ToastUtils.showShortToastById(R.string.activity_mobile_login_cb);
        }

    }

    /**
     * Requests WeChat user info with authorization forced through the share config, which is set
     * before getPlatformInfo runs. Only onComplete locks the buttons and starts loginByWX, so the
     * error and cancel callbacks only log and have nothing to unlock.
     */
    @OnClick(R.id.login_weixin_sfiv)
    void loginWinxin()
    {
        if (mCBProtocol.isChecked()) {
            ToastUtils.showShortToastById(R.string.start_wx_login);
            final UMShareAPI api = UMShareAPI.get(this);
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(config);
            api.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener()
            {
                @Override
                public void onStart(SHARE_MEDIA share_media)
                {
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
                {
                    setLoggingIn(true);
                    loginByWX(map.get("code"), map.get("unionid"), map.get("openid"), map.get("accessToken"));
                    Log.d("um_login_key", String.valueOf(map.get("unionid")));
                    Log.d("um_login", map.keySet().toString());
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
                {
                    Log.d("um_login", throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i)
                {
                    Log.d("um_login", "code = " + i);
                }
            });
        }else {
            ToastUtils.showShortToastById(R.string.activity_mobile_login_cb);;
        }

    }

    /**
     * Clearing the field triggers the number watcher, which hides this icon and disables the login
     * button.
     */
    @OnClick(R.id.login_moblie_clear_iv)
    void onClear()
    {
        mMobileEt.setText("");
    }

    /**
     * Steps run in this order: page name and system bar setup come before super.onCreate. Views
     * are bound after the layout is set. Watchers are attached before the saved number is filled
     * in, so the fill updates the clear icon and the button. initOtherLoginViews runs last to read
     * the login type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageName("登陆页", false);
        SystemBarUtils.initSystemBar(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        // The @BindView fields stay null until this runs, and it must follow setContentView.
        ButterKnife.bind(this);

        // Attached before the prefill below, because setText fires afterTextChanged and sets the
        // initial button and icon state from the saved number.
        addInputWatchers();
        networkCallManager = new NetWorkCallManager();

        String lastMobileNum = DataCenter.getInstance().getLastLoginMobile();
        mMobileEt.setText(lastMobileNum);
        // With a saved number, focus moves straight to the code field.
        if (!TextUtils.isEmpty(lastMobileNum))
            mVcodeEt.requestFocus();

        // 拦截触摸事件
        mIntercepterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        inputMethodController = new InputMethodController();
        inputMethodController.attach(this);


        inputMethodController.setOnKeyBoardChangeListener(new InputMethodController.OnKeyBoardChangeListener() {
            @Override
            public void onKeyBoardChanged(InputMethodController.KEY_BOARD_STATE kbState, int keyBoardHeight, boolean kbActived) {
                // Only positive heights are stored, so a report of zero from a closed keyboard
                // does not overwrite the last known height.
                if (keyBoardHeight > 0){
                    DataCenter.getInstance().setKeyboardHeight(keyBoardHeight);
                }
            }
        });
        initOtherLoginViews();
    }

    /**
     * Cancels every registered call; the callbacks also check isDestroyed before touching views.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        networkCallManager.cancelAll();


    }

    /**
     * Opens MainActivity and finishes without any login and without checking the agreement box.
     */
    @OnClick(R.id.free_login_tv)
    void onFreeLogin()
    {
        MainActivity.startMain(this);
        close();
    }

    /**
     * Uses the untrimmed text, unlike onLogin. The button is made unclickable before the countdown
     * so it cannot be tapped again until the countdown reaches zero and restores it.
     */
    @OnClick(R.id.login_moblie_get_vcode_tv)
    void onGetVCode()
    {
        String mobile = mMobileEt.getText().toString();
        LogUtil.info(TAG, "onGetVCode mobile = " + mobile);
        if(checkMobile(mobile, true))
        {
            LogUtil.info(TAG, "onGetVCode if = ");
            hideKeyboard();
            requestVerifyCode(mobile);
            mGetVcodeTv.setClickable(false);
            startCountdown(countdownSeconds);
            mVcodeEt.requestFocus();
        }
    }

    /**
     * Both fields are trimmed before validation. The buttons are locked before the request is
     * built, and only a failed response unlocks them.
     */
    @OnClick(R.id.login_btn)
    void onLogin()
    {
        String mobile = mMobileEt.getText().toString().trim();
        String vcode = mVcodeEt.getText().toString().trim();
        LogUtil.info(TAG, "onLogin mobile = " + mobile + ", vCode = " + vcode);
        if(validateLoginInput(mobile, vcode))
        {
            LogUtil.info(TAG, "onLogin if = " );
            hideKeyboard();
            setLoggingIn(true);

            submitSmsLogin(mobile, vcode);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
    }

    /**
     * The two protocol entries open the same screen and differ only in the integer they pass.
     */
    @OnClick(R.id.liner_user_protocol)
    void onUserProtocol()
    {
        UserProtocolActivity.start(this, 0);
    }

    @OnClick(R.id.liner_user_protocol_private)
    void onUserProtocolPrivate()
    {
        UserProtocolActivity.start(this, 1);
    }



    /**
     * BIND hides third-party login, relabels the button, and sends SMS submission to bindPhone;
     * LOGIN sends it to loginBySms.
     */
    public enum TYPE
    {
        LOGIN, BIND
    }
}
