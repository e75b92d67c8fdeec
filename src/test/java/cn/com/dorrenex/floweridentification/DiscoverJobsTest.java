package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.ServerIpSettingActivity;
import cn.com.dorrenex.floweridentification.presentation.artgallery.GalleryDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.artgallery.GalleryListActivity;
import cn.com.dorrenex.floweridentification.widget.TabPageIndicator;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import java.net.URL;
import zenvavik.network.BusinessConstants;
import zenvavik.service.Services;
import reactnative.activity.GameReactActivity;
import reactnative.util.RNFileUtils;
import reactnative.util.RNUpdateUtils;

import java.lang.reflect.Field;

/** The Discover tab's jobs, each from the logged-in launch through the app's own screens. */
public class DiscoverJobsTest extends AppTestBase {

    private static final int DISCOVER_TAB = 2;

    /** RNUpdateUtils keeps the application of the test that first used it; each test has its own. */
    @Before
    public void forgetTheBundleUpdater() throws Exception {
        Field instance = RNUpdateUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static MainActivity discoverTab(MainActivity main) {
        ((TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(DISCOVER_TAB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The first bound row of the list whose views hold the id, as the person sees it. */
    private static View row(Activity activity, int childId) {
        View view = activity.findViewById(childId);
        assertNotNull(view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void playTheGameAfterTheBundleUpdate() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = discoverTab(launchLoggedIn());
        waitUntil("the newer bundle unzipped", () -> RNFileUtils.getBundleFilePath(main) != null);
        click(main, R.id.rl_find_game_react);
        GameReactActivity game = next(GameReactActivity.class);
        assertTrue(visibleTexts(game).size() > 0);
    }

    @Test
    public void openTheRecommendedApps() throws Exception {
        MainActivity main = discoverTab(launchLoggedIn());
        waitUntil("the recommended apps", () -> visibleTexts(main).contains("植物日历"));
        RecyclerView apps = main.findViewById(R.id.commont_app_rcy);
        apps.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        apps.getChildAt(1).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().contains("example.plant.calendar"));
        waitUntil("both views counted", () -> stub("GET", "/stub/state/applications").contains("\"viewCount\":11")
                && stub("GET", "/stub/state/applications").contains("\"viewCount\":5"));
    }

    @Test
    public void tenTapsOpenTheServerSetting() throws Exception {
        MainActivity main = discoverTab(launchLoggedIn());
        for (int i = 0; i < 10; i++) {
            click(main, R.id.test_server_ip);
        }
        ServerIpSettingActivity setting = next(ServerIpSettingActivity.class);
        String host = "http://localhost:" + new URL(baseUrl()).getPort();
        ((EditText) setting.findViewById(R.id.server_ip)).setText(host);
        click(setting, R.id.server_ip_save);
        assertEquals(host + "/rest", BusinessConstants.FLOWER_BASE_URL);
        assertTrue(setting.isFinishing());
    }
}
