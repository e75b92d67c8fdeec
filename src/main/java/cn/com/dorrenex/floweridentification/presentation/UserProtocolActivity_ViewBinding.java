/*
 * Fills UserProtocolActivity's bound web-view field and clears it again. The one-argument
 * constructor searches the activity's decor view, so binding must happen after the content layout
 * is set. unbind nulls the field and drops the target, so it may be called only once.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.StateWebView;

public class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists in source, so a layout lacking the web view fails at
    // bind time rather than at first use.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_detail_contentWebView, "field 'mWebView'", StateWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProtocolActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
