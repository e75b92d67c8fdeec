package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import standin.backend.BackendServer;
import zenvavik.network.BusinessConstants;
import zenvavik.service.Services;

/**
 * Runs the app under Robolectric against the backend stand-in on this machine: the server starts
 * once, before the application reads its address, and its data is reloaded before each test.
 */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {

    /**
     * Starts the backend stand-in once per run, outside Robolectric's sandbox and so before the
     * application (created before the test class is loaded in the sandbox) reads its address.
     */
    public static class Runner extends RobolectricTestRunner {
        private static BackendServer backend;

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            synchronized (Runner.class) {
                if (backend == null) {
                    try {
                        System.setProperty("flower.backend.quiet", "true");
                        backend = new BackendServer();
                        backend.start(0);
                    } catch (IOException e) {
                        throw new InitializationError(e);
                    }
                    System.setProperty(MainApplication.KEY_BASE_URL, backend.getBaseUrl());
                    System.setProperty(BusinessConstants.KEY_IP_CHECK_URL, backend.getBaseUrl() + "/ipinfo");
                    System.setProperty(BusinessConstants.KEY_IP_LOC_URL, backend.getBaseUrl() + "/amap/v3");
                }
            }
        }
    }

    /** The backend stand-in's address, as the application reads it. */
    protected static String baseUrl() {
        return System.getProperty(MainApplication.KEY_BASE_URL);
    }

    /** Singletons that keep the previous test's application, preferences or data. */
    private static final String[][] SINGLETONS = {
            {"cn.com.dorrenex.floweridentification.data.preference.center.DataCenter", "instance"},
            {"cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter", "instance"},
            {"cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource", "INSTANCE"},
            {"cn.com.dorrenex.floweridentification.data.source.FlowersRepository", "INSTANCE"},
            {"cn.com.dorrenex.floweridentification.data.source.remote.FlowersRemoteDataSource", "instance"},
            {"cn.com.dorrenex.floweridentification.data.AppData", "instance"},
            {"cn.com.dorrenex.floweridentification.data.cache.PublishCache", "diaryData"},
            // a finished test's screens stay registered on the default bus and would handle the next test's events
            {"de.greenrobot.event.EventBus", "defaultInstance"},
    };

    @Before
    public void resetState() throws Exception {
        stub("POST", "/stub/reset");
        // A phone's shared storage is mounted (Robolectric's default is "removed").
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An installed app has a native library directory (SoLoader reads it); Robolectric leaves it unset.
        context().getApplicationInfo().nativeLibraryDir = context().getDir("lib", Context.MODE_PRIVATE).getPath();
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ClassNotFoundException e) {
                // not in the build
            }
        }
        // MyLocation makes its one instance as its class loads, on the first test's application; a new one per test.
        Constructor<?> myLocation = Class.forName("cn.com.dorrenex.floweridentification.utils.MyLocation").getDeclaredConstructor();
        myLocation.setAccessible(true);
        Field instance = myLocation.getDeclaringClass().getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, myLocation.newInstance());
    }

    /**
     * Lets the calls that the app still has in flight answer within this test: an answer posted to
     * the main looper after the test would run in the next test's setup, on this test's views.
     */
    @After
    public void settle() {
        long deadline = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < deadline && (inFlight(Services.defaultClient) || inFlight(Services.clientWithNoRetry))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean inFlight(com.squareup.okhttp.OkHttpClient client) {
        return client.getDispatcher().getRunningCallCount() + client.getDispatcher().getQueuedCallCount() > 0;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calls the backend stand-in's own endpoints (under /stub/) and returns the body. */
    protected static String stub(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, and lets network threads work, until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // The app's clock follows the real one here, so delayed posts (the splash's one second) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not yet
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Starts the manifest's launcher activity as the system would. */
    protected static Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull("launcher intent", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A mobile number of the stand-in's seeded user (any valid one signs a new user in). */
    protected static final String MOBILE = "13800000001";

    /**
     * Brings the app to "logged in" as a person does: privacy terms agreed and first start done
     * (as SplashActivity and GuideActivity store them), then the SMS login on the real
     * MobileLoginActivity screen with the code the stand-in sent. Afterwards launch() goes
     * Splash -> MainActivity.
     */
    protected static void logIn() throws Exception {
        DataCenter.getInstance().setPermissionPrivacy(true);
        MainApplication.getInstance().initServices();
        DataCenter.getInstance().setFirstStart(false);
        DataCenter.getInstance().setVersonCode(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode);
        Intent intent = new Intent(context(), MobileLoginActivity.class);
        intent.putExtra(MobileLoginActivity.EXTRA_LOGIN_TYPE, MobileLoginActivity.TYPE.LOGIN);
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class, intent).setup().get();
        smsLogin(login, MOBILE, null);
        waitUntil("the login to be stored", () -> DataCenter.getInstance().isLogin() && login.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Types the mobile, asks for a code, types the code sent (or the given one) and taps login. */
    protected static void smsLogin(Activity login, String mobile, String code) throws Exception {
        ((EditText) login.findViewById(R.id.login_moblie_et)).setText(mobile);
        click(login, R.id.login_moblie_get_vcode_tv);
        // The app has the code's rnd once the answer arrives (an earlier login leaves another one).
        waitUntil("the SMS code", () -> smsCode(mobile) != null && String.valueOf(DataCenter.getInstance().getRnd()).equals(sent(mobile).get("rnd").getAsString()));
        ((EditText) login.findViewById(R.id.login_vcode_et)).setText(code != null ? code : smsCode(mobile));
        ((CheckBox) login.findViewById(R.id.cb_login_protocol)).setChecked(true);
        click(login, R.id.login_btn);
    }

    /** The code the stand-in sent to the mobile, or null. */
    protected static String smsCode(String mobile) throws IOException {
        JsonObject sent = sent(mobile);
        return sent != null ? sent.get("code").getAsString() : null;
    }

    /** What the stand-in sent to the mobile (its code and rnd), or null. */
    private static JsonObject sent(String mobile) throws IOException {
        JsonObject sms = new JsonParser().parse(stub("GET", "/stub/state/sms")).getAsJsonObject();
        JsonObject sent = sms.has("payload") ? sms.getAsJsonObject("payload") : sms;
        return sent.has(mobile) ? sent.getAsJsonObject(mobile) : null;
    }

    protected static MainActivity launchLoggedIn() throws Exception {
        logIn();
        launch();
        return next(MainActivity.class);
    }

    /** Waits for the next activity that the app starts and brings it up. */
    protected static <T extends Activity> T next(Class<T> expected) {
        return nextController(expected).get();
    }

    protected static void click(Activity activity, int id) {
        // ButterKnife takes one click per frame; the frames between a person's taps are not drawn here.
        try {
            Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        View view = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a person sees on the screen, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first view under root, depth first, of the type that passes the test, or null. */
    protected static <T> T find(View root, Class<T> type, Predicate<? super T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    /** The first text view under root whose text passes the test, or null. */
    protected static TextView findText(View root, Predicate<String> text) {
        return find(root, TextView.class, view -> text.test(view.getText().toString()));
    }

    /** The first shown view under root that shows exactly the text, or null. */
    protected static TextView shownText(View root, String text) {
        return find(root, TextView.class, view -> view.isShown() && text.contentEquals(view.getText()));
    }

    /** All the texts under root, each followed by '|'. */
    protected static String textsOf(View root) {
        StringBuilder out = new StringBuilder();
        find(root, TextView.class, view -> {
            out.append(view.getText()).append('|');
            return false;
        });
        return out.toString();
    }

    /** The first added fragment of the type, looked for in the manager and in its fragments' own. */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T inner = fragment(fragment.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The window content of the dialog shown last. */
    protected static View latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        assertTrue("the dialog showing", dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Taps the shown text as a person would: the nearest clickable view that holds it, or its list item. */
    protected static void clickText(View root, String text) {
        View view = shownText(root, text);
        assertNotNull("text " + text + " in " + textsOf(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text; on a time-out the failure lists what it shows. */
    protected static void waitForText(Activity activity, String text) {
        try {
            waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + visibleTexts(activity));
        }
    }

    /** Replaces a setting of the backend stand-in (POST /stub/settings/{name}) until the next reset. */
    protected static void setting(String name, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "/stub/settings/" + name).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        org.junit.Assert.assertEquals(200, connection.getResponseCode());
    }

    /** The item of a RecyclerView on the screen that shows the text. */
    protected static View listRow(Activity activity, String text) {
        View row = shownText(activity.getWindow().getDecorView(), text);
        assertNotNull("text " + text + " in " + visibleTexts(activity), row);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A finger's tap (down, then up) on a view that reads touches rather than clicks. */
    protected static void tap(View view) {
        tap(view, 1, 1);
    }

    /** The stand-in's rows of a table. */
    protected static com.google.gson.JsonArray table(String name) throws Exception {
        com.google.gson.JsonElement state = new JsonParser().parse(stub("GET", "/stub/state/" + name));
        if (state.isJsonObject() && state.getAsJsonObject().has("payload")) {
            state = state.getAsJsonObject().get("payload");
        }
        return state.getAsJsonArray();
    }

    protected static JsonObject row(String table, long id) throws Exception {
        for (com.google.gson.JsonElement e : table(table)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A photo in the app's cache, as the picture picker hands it over. */
    protected static java.io.File picture() throws Exception {
        java.io.File file = new java.io.File(context().getCacheDir(), "flower.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.YELLOW);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The controller of the next activity that the app starts, brought up (see next()). */
    protected static <T extends Activity> org.robolectric.android.controller.ActivityController<T> nextController(Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + started[0].getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** Hands the next start of the top activity's own class to it, as the system does for a singleTop one. */
    protected static void nextOnTop(org.robolectric.android.controller.ActivityController<?> top) throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a start of " + top.get().getClass().getSimpleName(), started);
        org.junit.Assert.assertEquals(top.get().getClass().getName(), started.getComponent().getClassName());
        org.junit.Assert.assertEquals("launch mode", android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP,
                context().getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode);
        top.newIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the stand-in to hold one report, on the target of that type and id. */
    protected static void waitForReport(int type, long id) throws Exception {
        waitUntil("the report stored", () -> table("reports").size() == 1);
        JsonObject report = table("reports").get(0).getAsJsonObject();
        org.junit.Assert.assertEquals(type + "/" + id, report.get("targetType").getAsInt() + "/" + report.get("targetId").getAsLong());
    }

    /** The window system brings up the preview surface (Robolectric never does). */
    protected static void surfaceCreated(android.view.SurfaceView surface) {
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** A finger's tap at x, y inside the view (for views that act on touches, not clicks). */
    protected static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
