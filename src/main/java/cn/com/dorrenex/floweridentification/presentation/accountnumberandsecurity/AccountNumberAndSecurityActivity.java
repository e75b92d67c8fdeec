/*
 * Shows the account-and-security settings screen. start() launches it; onCreate inflates the
 * layout, sets a fixed title, binds the click handlers and registers with the EventBus, and
 * onDestroy unregisters. One tap opens the system permission settings and another opens the
 * account-cancellation screen. When an AccountNumberAndSecurityCloseEvent arrives, the screen
 * posts a UserCloseListnerEvent and finishes.
 */
package cn.com.dorrenex.floweridentification.presentation.accountnumberandsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.AccountNumberAndSecurityCloseEvent;
import cn.com.dorrenex.floweridentification.events.UserCloseListnerEvent;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.cancelanaccount.CancelAnAccountActivity;
import cn.com.dorrenex.floweridentification.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AccountNumberAndSecurityActivity extends TitledActivityV2 {

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountNumberAndSecurityActivity.class);
        context.startActivity(starter);
    }
  private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_number_and_security);
        setTitleText("账号与安全");
        // Binding after setContentView is required because the generated binder looks the
        // clickable views up in the inflated layout by id.
        unbinder =  ButterKnife.bind(this);

        // Registering makes closeThisActivity reachable. It pairs with the unregister in
        // onDestroy; without that, the default bus would keep a reference to the finished activity
        // and keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.activity_setting_go_permission)
    void gotoPermissionSetting() {
        DeviceUtils.openPermissionSetting(this);
    }
    @OnClick(R.id.cancel_an_account_ly)
    void goCancelAnAccountLy() {
        CancelAnAccountActivity.start(this);
    }
    /**
     * ThreadMode.MainThread runs this on the UI thread whichever thread posted the event, so
     * finish() is called from the main thread. The UserCloseListnerEvent is posted before
     * finishing, so other subscribers hear of the close.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void closeThisActivity(AccountNumberAndSecurityCloseEvent event) {
        EventBus.getDefault().post(new UserCloseListnerEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy(), so the subscriber stays registered until the very
        // end of the lifecycle.
        EventBus.getDefault().unregister(this);
    }
}
