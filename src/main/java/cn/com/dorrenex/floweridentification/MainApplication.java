package cn.com.dorrenex.floweridentification;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.LoginEvent;
import de.greenrobot.event.EventBus;
import dorrenex.http.RobuHttp;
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
        BusinessConstants.setBaseURL(readBaseUrl());
        RobuHttp.init(this);
        AccountCenter.init(this);
    }

    private String readBaseUrl() {
        String url = System.getProperty(KEY_BASE_URL);
        if (url != null) {
            return url;
        }
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(KEY_BASE_URL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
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
    }

    public void setMainActivity(Context activity) {
        mainActivity = new WeakReference<>(activity);
    }

    /**
     * A login or a token refresh changed the signed-in account.
     */
    public void onAccountChanged(long userId, boolean refreshed) {
        EventBus.getDefault().post(new LoginEvent(true));
    }

    public void onAccountLogout(long userId) {
        EventBus.getDefault().post(new LoginEvent(false));
    }
}
