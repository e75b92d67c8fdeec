/*
 * Connects SharePanelActivity's annotated members to its views. The constructor looks up the
 * background and main views by id under the source view, which defaults to the window's decor
 * view, stores them in the activity's package-private fields, and sends background clicks through
 * a debouncing listener to performBackgroundClick. unbind clears those fields and the listener.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SharePanelActivity_ViewBinding implements Unbinder {
  private SharePanelActivity target;

  private View backgroundView;

  @UiThread
  public SharePanelActivity_ViewBinding(SharePanelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePanelActivity_ViewBinding(final SharePanelActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method in the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.sp_backgroundView, "field 'mBackgroundView' and method 'performBackgroundClick'");
    target.mBackgroundView = view;
    // Kept here so unbind can remove the click listener after the activity's field has been
    // cleared.
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.performBackgroundClick();
      }
    });
    target.mMainView = Utils.findRequiredView(source, R.id.sp_mainView, "field 'mMainView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePanelActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundView = null;
    target.mMainView = null;

    backgroundView.setOnClickListener(null);
    backgroundView = null;
  }
}
