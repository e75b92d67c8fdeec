/*
 * Fills AdDetailsActivity's web view and root layout fields from the inflated layout, and sets
 * them back to null on unbind. The lookups run in the constructor, so the layout must already be
 * set, as it is in onCreate after setContentView.
 */
package cn.com.dorrenex.floweridentification.presentation.ad;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.KeyboardListenerFrameLayout;
import cn.com.dorrenex.floweridentification.widget.StateWebView;

public class AdDetailsActivity_ViewBinding implements Unbinder {
  private AdDetailsActivity target;

  @UiThread
  public AdDetailsActivity_ViewBinding(AdDetailsActivity target) {
    // Using the decor view as the source lets the lookups cover the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdDetailsActivity_ViewBinding(AdDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of a different class, so
    // any layout change must keep these ids and view types.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_detail_contentWebView, "field 'mWebView'", StateWebView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.news_detail_rootView, "field 'mRootView'", KeyboardListenerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdDetailsActivity target = this.target;
    // Only the first call passes, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, both activity fields are null.
    target.mWebView = null;
    target.mRootView = null;
  }
}
