/*
 * Wires the two clickable views of AccountNumberAndSecurityActivity to its handler methods and
 * later detaches them. The constructor finds each view by id under the source view, keeps a
 * reference to it and installs a debouncing click listener that calls the matching activity
 * method. unbind() removes both listeners, drops every reference and may succeed only once.
 */
package cn.com.dorrenex.floweridentification.presentation.accountnumberandsecurity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class AccountNumberAndSecurityActivity_ViewBinding implements Unbinder {
  private AccountNumberAndSecurityActivity target;

  private View permissionSettingView;
  private View cancelAccountView;

  @UiThread
  public AccountNumberAndSecurityActivity_ViewBinding(AccountNumberAndSecurityActivity target) {
    // The window's decor view is the root of the whole activity hierarchy, so the id lookups
    // search the full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountNumberAndSecurityActivity_ViewBinding(final AccountNumberAndSecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the bound method in that error message.
    view = Utils.findRequiredView(source, R.id.activity_setting_go_permission, "method 'gotoPermissionSetting'");
    permissionSettingView = view;
    // The debouncing listener ignores a click that comes while an earlier one is still being
    // handled, so a quick double tap does not open the permission settings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPermissionSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_an_account_ly, "method 'goCancelAnAccountLy'");
    cancelAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCancelAnAccountLy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountNumberAndSecurityActivity target = this.target;
    // The first unbind() sets target to null, so any second call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops later clicks from reaching an activity that the binder no
    // longer tracks.
    permissionSettingView.setOnClickListener(null);
    permissionSettingView = null;
    cancelAccountView.setOnClickListener(null);
    cancelAccountView = null;
  }
}
