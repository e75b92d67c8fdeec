/*
 * Attaches click handling for the privacy menu. The constructor finds five row views by id,
 * remembers each one, and gives each a debouncing listener that calls the matching handler on the
 * activity. No views are stored on the activity itself, so unbind only clears the target and
 * removes the five listeners. unbind may be called once, and a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  /**
   * Each row view is kept here only so that unbind can remove its listener later.
   */
  private View viewUserProtocol;

  private View viewPrivacyPolicy;

  private View viewAppCollectionInfo;

  private View viewAppShareInfo;

  private View viewPermissionList;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // The decor view is the lookup root, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id, with a message that names the handler
    // needing it.
    view = Utils.findRequiredView(source, R.id.ll_user_protocol, "method 'goToUserProtocol'");
    viewUserProtocol = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released on the main thread, so a fast double tap opens only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToUserProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'goToUserProtocolPrivate'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToUserProtocolPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_collection_info, "method 'goToAppCollectionInfo'");
    viewAppCollectionInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToAppCollectionInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_share_info, "method 'goToAppShareInfo'");
    viewAppShareInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToAppShareInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_permission_list, "method 'goToPermissionInfo'");
    viewPermissionList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPermissionInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewAppCollectionInfo.setOnClickListener(null);
    viewAppCollectionInfo = null;
    viewAppShareInfo.setOnClickListener(null);
    viewAppShareInfo = null;
    viewPermissionList.setOnClickListener(null);
    viewPermissionList = null;
  }
}
