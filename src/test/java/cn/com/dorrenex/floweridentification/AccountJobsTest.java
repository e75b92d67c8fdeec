/*
 * Each test walks the real screens under Robolectric against the backend that AppTestBase runs
 * locally, acting as a user would. It then checks both the app's stores (AccountCenter,
 * DataCenter) and the backend's own rows. All tests but the first reach Settings through
 * settings(). Every later screen comes from next(), which waits for the activity the app just
 * started and fails if a different one starts. The binding tests build BindActivity directly and
 * come back to it once the phone screen finishes.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.UserProtocolActivity;
import cn.com.dorrenex.floweridentification.presentation.accountnumberandsecurity.AccountNumberAndSecurityActivity;
import cn.com.dorrenex.floweridentification.presentation.cancelanaccount.CancelAnAccountActivity;
import cn.com.dorrenex.floweridentification.presentation.login.BindActivity;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.presentation.setting.PrivacyPolicyActivity;
import cn.com.dorrenex.floweridentification.presentation.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs: session upkeep, logout, the legal documents in Settings, closing the account. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Logs in and launches, then moves the main pager to index 3 without animation. The wait is
     * needed because findViewById returns null until that page's views are attached, and clicking
     * too early would fail click's null check.
     */
    private static MainActivity meTab() throws Exception {
        MainActivity main = launchLoggedIn();
        ((ViewPager) main.findViewById(R.id.main_indexviewpager)).setCurrentItem(3, false);
        waitUntil("the Me tab", () -> main.findViewById(R.id.mine_top_setting) != null);
        return main;
    }

    /**
     * Each call logs in again and opens a new MainActivity, so a test that needs Settings twice
     * keeps the activity returned here, as bindWeChatToAPhoneAccountThenSignInWithWeChat does.
     */
    private static SettingActivity settings() throws Exception {
        click(meTab(), R.id.mine_top_setting);
        return next(SettingActivity.class);
    }

    @Test
    public void expiredTokenIsRefreshedAndMeTabShowsTheUser() throws Exception {
        logIn();
        // Saved before expiry, so the final assertion can show that a new token replaced it.
        String token = AccountCenter.getInstance().getToken();
        // Has the backend expire its tokens; the next request made with the stored token must then
        // be refreshed before the Me tab can show the user.
        stub("POST", "/stub/expire-tokens");
        launch();
        MainActivity main = next(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_indexviewpager)).setCurrentItem(3, false);
        // Waiting for the name shows that the Me tab got its data after the expiry, and the token
        // check below shows that a refresh happened.
        waitUntil("the user's name on the Me tab", () ->
                "花友小林".contentEquals(((TextView) main.findViewById(R.id.mine_fragment_user_name)).getText()));
        assertNotEquals(token, AccountCenter.getInstance().getToken());
        assertTrue(DataCenter.getInstance().isLogin());
    }

    @Test
    public void logoutFromSettingsClearsTheAccount() throws Exception {
        SettingActivity settings = settings();
        // Logging out ends on the login screen; both the data store and the account store must
        // then report no login.
        click(settings, R.id.tv_login_or_logout);
        next(MobileLoginActivity.class);
        assertFalse(DataCenter.getInstance().isLogin());
        assertFalse(AccountCenter.getInstance().isLoggedIn());
    }

    @Test
    public void legalDocumentsOpenFromThePrivacyPolicyScreen() throws Exception {
        click(settings(), R.id.tv_user_protocol_private);
        PrivacyPolicyActivity policy = next(PrivacyPolicyActivity.class);
        // The collection-info entry opens UserProtocolActivity; finding that document's title
        // string among the visible texts shows the right one opened.
        click(policy, R.id.tv_app_collection_info);
        UserProtocolActivity list = next(UserProtocolActivity.class);
        assertTrue(visibleTexts(list).contains(list.getString(R.string.app_collection_info_title)));
    }

    @Test
    public void closeTheAccount() throws Exception {
        click(settings(), R.id.activity_setting_go_permission);
        click(next(AccountNumberAndSecurityActivity.class), R.id.cancel_an_account_ly);
        CancelAnAccountActivity cancel = next(CancelAnAccountActivity.class);
        // A reason is picked before the cancel button, which opens a confirmation dialog rather
        // than closing the account at once.
        click(cancel, R.id.one_cause);
        click(cancel, R.id.cancle_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is looked up in the latest dialog's own views, not in the activity's.
        dialog.findViewById(R.id.confirm_dialog_positive).performClick();
        // The screen finishing marks the end of the closing; the account store is then checked for
        // no login, and the backend's recorded closings for the reason text.
        waitUntil("the account closed", () -> cancel.isFinishing());
        assertFalse(AccountCenter.getInstance().isLoggedIn());
        assertTrue(stub("GET", "/stub/state/closings").contains("使用不便"));
    }

    @Test
    public void bindAPhoneAndQqToAWeChatAccount() throws Exception {
        logOutAndSignInWithWeChat(settings());
        // Saved so the checks below can show that each bind joins this same account instead of
        // signing in another.
        long weChatUser = AccountCenter.getInstance().getUserId();
        // The bind screen's only entry is in the side menu of a camera screen that nothing shows now.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        click(bind, R.id.tv_bind_phone);
        MobileLoginActivity phone = next(MobileLoginActivity.class);
        // A null code makes smsLogin type the code the backend sent. Opened from the bind screen,
        // this login binds the number, and the user id staying the same confirms it.
        smsLogin(phone, "13900000009", null);
        waitUntil("the phone bound", () -> phone.isFinishing() && DataCenter.getInstance().isBindPhone());
        // The QQ bind opens no screen; the entry's label changing to bind_yes marks it done.
        click(bind, R.id.tv_bind_qq);
        waitUntil("QQ bound", () -> bind.getString(R.string.bind_yes).contentEquals(((TextView) bind.findViewById(R.id.tv_bind_qq)).getText()));
        // The backend row keeps the bound number and holds both a QQ id and a WeChat id.
        JsonObject user = row("users", weChatUser);
        assertEquals("13900000009", user.get("mobile").getAsString());
        assertTrue(user.has("qqId") && user.has("wechatId"));
        assertEquals(weChatUser, AccountCenter.getInstance().getUserId());
    }

    @Test
    public void bindWeChatToAPhoneAccountThenSignInWithWeChat() throws Exception {
        SettingActivity settings = settings();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        // Bound while signed in by SMS as the seeded user, whose id is 1.
        click(bind, R.id.tv_bind_wx);
        waitUntil("WeChat bound", () -> DataCenter.getInstance().isBindWX());
        assertEquals(bind.getString(R.string.bind_yes), ((TextView) bind.findViewById(R.id.tv_bind_wx)).getText().toString());
        assertTrue(row("users", 1).has("wechatId"));
        assertEquals(1L, AccountCenter.getInstance().getUserId());
        // A WeChat sign-in finds the account that WeChat is bound to.
        logOutAndSignInWithWeChat(settings);
        assertEquals(1L, AccountCenter.getInstance().getUserId());
    }

    @Test
    public void bindScreenShowsThePhoneBoundOnReturn() throws Exception {
        logOutAndSignInWithWeChat(settings());
        // The controller is kept so the bind screen can be paused and resumed as it would be
        // beneath the phone screen.
        ActivityController<BindActivity> controller = Robolectric.buildActivity(BindActivity.class).setup();
        BindActivity bind = controller.get();
        click(bind, R.id.tv_bind_phone);
        MobileLoginActivity phone = next(MobileLoginActivity.class);
        // Paused while the phone screen is on top, as the system pauses the screen beneath it.
        controller.pause();
        smsLogin(phone, "13900000009", null);
        waitUntil("the phone bound", () -> phone.isFinishing() && DataCenter.getInstance().isBindPhone());
        // back on the bind screen
        controller.resume();
        TextView phoneEntry = bind.findViewById(R.id.tv_bind_phone);
        assertEquals(bind.getString(R.string.bind_yes), phoneEntry.getText().toString());
        // A bound phone's entry shows bind_yes and no longer takes clicks.
        assertFalse(phoneEntry.isClickable());
    }

    @Test
    public void refusedPhoneBindKeepsTheBindButton() throws Exception {
        logOutAndSignInWithWeChat(settings());
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        click(bind, R.id.tv_bind_phone);
        MobileLoginActivity phone = next(MobileLoginActivity.class);
        TextView button = phone.findViewById(R.id.login_btn);
        // Opened from the bind screen, the login screen's button shows the bind label.
        assertEquals(phone.getString(R.string.bind), button.getText().toString());
        // the seeded user's number belongs to another account, so the stand-in refuses the bind
        smsLogin(phone, MOBILE, null);
        // A refusal leaves the screen open and the button clickable again, with its label
        // unchanged and no phone bound.
        waitUntil("the bind refused", () -> button.isClickable() && !phone.isFinishing());
        assertEquals(phone.getString(R.string.bind), button.getText().toString());
        assertFalse(DataCenter.getInstance().isBindPhone());
    }

    /** Logs out from Settings and signs in with WeChat (the sign-in stand-in's user). */
    private static void logOutAndSignInWithWeChat(SettingActivity settings) {
        click(settings, R.id.tv_login_or_logout);
        MobileLoginActivity login = next(MobileLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_login_protocol)).setChecked(true);
        click(login, R.id.login_weixin_sfiv);
        next(MainActivity.class);
    }
}
