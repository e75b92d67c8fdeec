/*
 * Connects a SettingActivity to its view hierarchy. The constructor looks up four views by id and
 * stores them in the activity's fields. It then looks up ten clickable views, keeps each one in a
 * field of this class and attaches a listener that calls the matching activity method. unbind()
 * reverses all of this by clearing the activity's fields, removing every listener and dropping the
 * held views. A second unbind() finds target already null and throws IllegalStateException.
 */
package cn.com.dorrenex.floweridentification.presentation.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.WiperSwitch;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and nulled by unbind(), which treats
   * null as the already-unbound marker.
   */
  private SettingActivity target;

  /**
   * Each View field from here on keeps one clickable view so that unbind() can remove its listener
   * without looking the view up again.
   */
  private View cleanCacheView;

  private View goPermissionView;

  private View baseInfoContainerView;

  private View praiseView;

  private View feedbackView;

  private View shareView;

  private View userProtocolView;

  private View userProtocolPrivateView;

  private View loginOrLogoutView;

  private View aboutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is stored in its field and then given
    // its listener.
    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.cacheNum = Utils.findRequiredViewAsType(source, R.id.cache_num, "field 'cacheNum'", TextView.class);
    target.isSavePhoto = Utils.findRequiredViewAsType(source, R.id.is_save_photo, "field 'isSavePhoto'", WiperSwitch.class);
    target.tuiSongNotify = Utils.findRequiredViewAsType(source, R.id.tui_song_notify, "field 'tuiSongNotify'", WiperSwitch.class);
    target.shareMap = Utils.findRequiredViewAsType(source, R.id.share_map, "field 'shareMap'", WiperSwitch.class);
    view = Utils.findRequiredView(source, R.id.clean_cache, "method 'cleanCache'");
    cleanCacheView = view;
    // A DebouncingOnClickListener ignores clicks that follow an earlier one before it re-enables,
    // so a quick double tap runs cleanCache() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_go_permission, "method 'gotoPermissionSetting'");
    goPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPermissionSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_baseInfoContainer, "method 'gotoPersonaInfoActivity'");
    baseInfoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPersonaInfoActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise, "method 'goToMarket'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'goToFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'goToUserProtocol'");
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToUserProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol_private, "method 'goToUserProtocolPrivate'");
    userProtocolPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToUserProtocolPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'goToAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_or_logout, "method 'loginOrLogout'");
    loginOrLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginOrLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the cleanup, which makes any later call
    // hit the null check.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cacheNum = null;
    target.isSavePhoto = null;
    target.tuiSongNotify = null;
    target.shareMap = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity and the views may live longer than this binding.
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    goPermissionView.setOnClickListener(null);
    goPermissionView = null;
    baseInfoContainerView.setOnClickListener(null);
    baseInfoContainerView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    userProtocolPrivateView.setOnClickListener(null);
    userProtocolPrivateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    loginOrLogoutView.setOnClickListener(null);
    loginOrLogoutView = null;
  }
}
