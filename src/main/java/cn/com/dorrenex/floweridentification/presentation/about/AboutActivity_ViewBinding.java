/*
 * Fills AboutActivity's bound web-view wrapper field and clears it again. The one-argument
 * constructor searches the activity's decor view, so binding must follow setContentView. unbind
 * nulls the field and drops the target, so a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.about;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.ProgressWebViewWrap;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Throws if source has no view with this id, so a layout change that drops the wrapper fails
    // at bind time.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.aw_webView, "field 'mWebView'", ProgressWebViewWrap.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // The target is nulled on the first unbind, which makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
