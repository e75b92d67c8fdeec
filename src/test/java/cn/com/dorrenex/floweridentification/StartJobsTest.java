/*
 * Drives the app's start-up paths end to end under Robolectric: the splash's privacy prompt with
 * its protocol checkbox, the guide pager, where a later launch lands, phone-code and social
 * sign-in, and the terms and privacy pages. Each test begins with launch() and follows every
 * screen change with next(...) naming the activity it expects. agreeOnFirstLaunch is the shared
 * first step, so tests that use it go on from GuideActivity. Results are read from the preference
 * singletons DataCenter and AccountCenter, from the latest toast, and from the backend's state
 * through stub(...).
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.UserProtocolActivity;
import cn.com.dorrenex.floweridentification.presentation.guide.GuideActivity;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start jobs: privacy terms, the guide, later launches, SMS login, the legal documents. */
public class StartJobsTest extends AppTestBase {

    /**
     * Replays the accepted first run. The first tap on tong_yi comes with the protocol box
     * unchecked, which the test below shows is refused with a toast. The box is then checked and
     * the tap repeated. The splash is returned, and callers expect GuideActivity next.
     */
    private static Activity agreeOnFirstLaunch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = launch();
        click(splash, R.id.tong_yi);
        ((CheckBox) splash.findViewById(R.id.cb_login_protocol)).setChecked(true);
        click(splash, R.id.tong_yi);
        return splash;
    }

    @Test
    public void firstLaunchAsksForThePrivacyTermsAndTheProtocolBox() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = launch();
        // On a fresh launch the splash shows its privacy layout.
        assertTrue(splash.findViewById(R.id.privacy_ly).isShown());
        click(splash, R.id.tong_yi);
        // Agreeing with the box unchecked only shows the activity_mobile_login_cb text as a toast,
        // and the privacy flag stays false.
        assertEquals(splash.getString(R.string.activity_mobile_login_cb), ShadowToast.getTextOfLatestToast());
        assertFalse(DataCenter.getInstance().isPermissionPrivacy());
        ((CheckBox) splash.findViewById(R.id.cb_login_protocol)).setChecked(true);
        click(splash, R.id.tong_yi);
        assertTrue(DataCenter.getInstance().isPermissionPrivacy());
        // Only once the flag is stored does the splash move on to the guide.
        next(GuideActivity.class);
    }

    @Test
    public void guideLeadsToLoginAndLaterLaunchesGoStraightThere() throws Exception {
        agreeOnFirstLaunch();
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // Jumps straight to the last page with no animation, e.g. with 3 pages it selects item 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        waitUntil("the last page", () -> pager.getChildCount() > 0);
        // The pager also keeps neighbouring pages as children, so the start button is looked for
        // by its visibility rather than by child index.
        clickLastStart(pager);
        next(MobileLoginActivity.class);
        // A second launch after the guide skips both the privacy prompt and the guide and opens
        // the login screen directly.
        launch();
        next(MobileLoginActivity.class);
    }

    /**
     * Every page child must contain btn_start. The first child whose button is VISIBLE is clicked,
     * and that is taken to be the last page's.
     */
    private static void clickLastStart(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View button = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (button.getVisibility() == android.view.View.VISIBLE) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no start button on the guide's last page");
    }

    @Test
    public void splashCoveredForAMomentOpensMainOnce() throws Exception {
        logIn();
        android.content.Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // Built from the launcher intent with a kept controller, instead of launch(), so the same
        // splash can be paused and resumed.
        org.robolectric.android.controller.ActivityController<cn.com.dorrenex.floweridentification.presentation.splash.SplashActivity> splash =
                org.robolectric.Robolectric.buildActivity(cn.com.dorrenex.floweridentification.presentation.splash.SplashActivity.class, intent).setup();
        // a system dialog covers the splash for a moment, then it is back in front
        splash.pause().resume();
        next(MainActivity.class);
        // Runs two seconds of looper time, so any delayed start still queued after the pause and
        // resume gets its chance to fire.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        int mains = 0;
        // Each getNextStartedActivity call removes one intent, so the loop drains what is left.
        // The first MainActivity start was already taken by next(...), so any further one is
        // counted here.
        for (android.content.Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                mains++;
            }
        }
        assertEquals("main screens started again", 0, mains);
    }

    @Test
    public void smsLoginRefusesAWrongCodeThenOpensMain() throws Exception {
        agreeOnFirstLaunch();
        next(GuideActivity.class);
        launch();
        MobileLoginActivity login = next(MobileLoginActivity.class);
        // "000000" is sent as a wrong code, and the rest of the test expects it to be refused.
        smsLogin(login, MOBILE, "000000");
        Button loginButton = login.findViewById(R.id.login_btn);
        // The button becoming clickable again marks the end of the refused request. Its label must
        // then be back to the login string.
        waitUntil("the wrong code refused", () -> loginButton.isClickable());
        assertEquals(login.getString(R.string.login), loginButton.getText().toString());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(DataCenter.getInstance().isLogin());
        assertFalse(login.isFinishing());
        ((android.widget.EditText) login.findViewById(R.id.login_vcode_et)).setText(smsCode(MOBILE));
        click(login, R.id.login_btn);
        waitUntil("the login stored", () -> DataCenter.getInstance().isLogin());
        next(MainActivity.class);
        // The stored account is user 1.
        assertEquals(1L, AccountCenter.getInstance().getUserId());
    }

    @Test
    public void weChatAndQqLoginThroughTheSignInStandIns() throws Exception {
        agreeOnFirstLaunch();
        next(GuideActivity.class);
        launch();
        MobileLoginActivity login = next(MobileLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_login_protocol)).setChecked(true);
        click(login, R.id.login_weixin_sfiv);
        next(MainActivity.class);
        assertTrue(DataCenter.getInstance().isBindWX());
        long weChatUser = AccountCenter.getInstance().getUserId();
        // A second login screen is built directly for the QQ sign-in, after the WeChat one has
        // already reached MainActivity.
        MobileLoginActivity again = org.robolectric.Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.cb_login_protocol)).setChecked(true);
        click(again, R.id.login_qq_sfiv);
        next(MainActivity.class);
        assertTrue(DataCenter.getInstance().isBindQQ());
        // The backend's users table must hold both a QQ and a WeChat id afterwards.
        assertTrue(stub("GET", "/stub/state/users").contains("qqId"));
        assertTrue(stub("GET", "/stub/state/users").contains("wechatId"));
        // The QQ sign-in must leave a different user id stored than the WeChat one.
        assertTrue(weChatUser != AccountCenter.getInstance().getUserId());
    }

    @Test
    public void legalDocumentsOpenFromSplashAndLogin() throws Exception {
        // The privacy link works from the splash before anything is agreed. agreeOnFirstLaunch
        // then launches again from scratch.
        Activity splash = launch();
        click(splash, R.id.login_protocol_private);
        UserProtocolActivity privacy = next(UserProtocolActivity.class);
        assertTrue(visibleTexts(privacy).stream().anyMatch(text -> text.startsWith("隐私政策（示例文本）\n")));
        agreeOnFirstLaunch();
        next(GuideActivity.class);
        launch();
        MobileLoginActivity login = next(MobileLoginActivity.class);
        click(login, R.id.login_protocol);
        UserProtocolActivity terms = next(UserProtocolActivity.class);
        // The terms page is opened with the int extra "type" set to 0. The default -1 makes a
        // missing extra fail.
        assertEquals(0, terms.getIntent().getIntExtra("type", -1));
        assertTrue(visibleTexts(terms).stream().anyMatch(text -> text.startsWith("用户协议（示例文本）\n")));
    }
}
