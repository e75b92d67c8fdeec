package cn.com.dorrenex.floweridentification;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import cn.com.dorrenex.floweridentification.data.cache.MessageCache;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.LoginEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.network.module.ServiceSignature;
import cn.com.dorrenex.floweridentification.network.module.TokenAuthenticator;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.LocaleChangeDetector;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import de.greenrobot.event.EventBus;
import dorrenex.http.RobuHttp;
import robu.dfer.mipushlib.RobuPush;
import zenvavik.network.BusinessConstants;

/**
 * The application: keeps the one instance that the code reaches through getInstance, points the
 * backend at the address of the setting, and starts the services once the privacy terms are
 * agreed.
 */
public class MainApplication extends Application {

    /**
     * Manifest meta-data that names the backend's address; the system property of the same name
     * overrides it.
     */
    public static final String KEY_BASE_URL = "flower.base.url";

    private static MainApplication instance;

    private WeakReference<Context> mainActivity;
    private boolean servicesStarted;

    /** A pushed message's extras: the link it opens (MainActivity's "xm_action") and its message id. */
    private static final String PUSH_ACTION = "xm_action";
    private static final String PUSH_MESSAGE_ID = "mid";

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // First: BusinessConstants reads the settings through RobuHttp's context.
        RobuHttp.init(this);
        BusinessConstants.setBaseURL(BusinessConstants.setting(KEY_BASE_URL));
        RobuHttp.setAuthenticator(new TokenAuthenticator());
        RobuHttp.setSignature(new ServiceSignature());
        AccountCenter.init(this);
        LanguageUtil.initCurrentLocale();
        LocaleChangeDetector.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LocaleChangeDetector.getInstance().onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LocaleChangeDetector.getInstance().onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Before the privacy terms are agreed, SplashActivity starts the services on agreement.
        if (DataCenter.getInstance().isPermissionPrivacy()) {
            initServices();
        }
    }

    /**
     * Starts what may run only after the user agreed to the privacy terms; later calls do nothing.
     */
    public void initServices() {
        if (servicesStarted) {
            return;
        }
        servicesStarted = true;
        RobuPush.initLogger(this);
        RobuPush.registerPush(this);
        RobuPush.setPushListener(new RobuPush.PushListenerAdapter() {
            @Override
            public void onNotificationArrived(Context context, MiPushMessage message) {
                keep(message);
            }

            @Override
            public void onNotificationClicked(Context context, MiPushMessage message) {
                keep(message);
                // MainActivity routes the message's link and reports its ids as viewed.
                context.startActivity(ActivityUtils.createIntent(context, MainActivity.class)
                        .putExtra(PUSH_ACTION, message.getExtra().get(PUSH_ACTION)));
            }
        });
    }

    /** Keeps the pushed message's id under its link, for the viewed report when the link opens. */
    private static void keep(MiPushMessage message) {
        String action = message.getExtra().get(PUSH_ACTION);
        if (action != null) {
            MessageCache.getInstance().addParsedMessageId(action, message.getNotifyId(), message.getExtra().get(PUSH_MESSAGE_ID));
        }
    }

    public void setMainActivity(Context activity) {
        mainActivity = new WeakReference<>(activity);
    }

    /**
     * A login changed the signed-in account; byDevice is true for the account that the device id
     * signs in without the user, which does not count as the user's login.
     */
    public void onAccountChanged(long userId, boolean byDevice) {
        if (!byDevice) {
            DataCenter.getInstance().setLogin(true);
        }
        // The splash ad of the next start needs the ad options; NativeAdActivity only refreshes them.
        RemoteModule.fetchAdOptions(null);
        if (servicesStarted) {
            RobuPush.setUserAccount(this, String.valueOf(userId));
        }
        EventBus.getDefault().post(new LoginEvent(true));
    }

    /**
     * Called before the account is cleared, while userId is still the signed-in one.
     */
    public void onAccountLogout(long userId) {
        if (servicesStarted) {
            MiPushClient.unsetUserAccount(this, String.valueOf(userId), null);
        }
        DataCenter.getInstance().setLogin(false);
        EventBus.getDefault().post(new LoginEvent(false));
    }
}
