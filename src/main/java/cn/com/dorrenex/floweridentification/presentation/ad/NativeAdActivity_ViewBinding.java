/*
 * Binds NativeAdActivity's ad mark, image, time and name views into its fields and routes clicks
 * on the time view to goHome through a debouncing listener. unbind() nulls every bound field,
 * removes that listener and throws if it is called a second time.
 */
package cn.com.dorrenex.floweridentification.presentation.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.ADNameView;

public class NativeAdActivity_ViewBinding implements Unbinder {
  private NativeAdActivity target;

  private View timeView;

  @UiThread
  public NativeAdActivity_ViewBinding(NativeAdActivity target) {
    // The decor view covers the activity's entire hierarchy, so every id below is searched across
    // the full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeAdActivity_ViewBinding(final NativeAdActivity target, View source) {
    this.target = target;

    View view;
    target.mAdSourceMark = Utils.findRequiredViewAsType(source, R.id.ad_source_mark, "field 'mAdSourceMark'", TextView.class);
    target.mIvAD = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAD'", ImageView.class);
    // The time view is both a field and a click target, so it is fetched once with
    // findRequiredView and reused for both.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'goHome'");
    // castView fails, with the field description in its message, if the found view is not a
    // TextView.
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // Kept apart from the activity field so unbind can still remove the listener after that field
    // is nulled.
    timeView = view;
    // The debouncing listener ignores a click that comes while an earlier one is still being
    // handled, so a double tap does not run goHome twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
    target.mADName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mADName'", ADNameView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeAdActivity target = this.target;
    // target is cleared before the fields, so only the first call passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdSourceMark = null;
    target.mIvAD = null;
    target.mTvTime = null;
    target.mADName = null;

    // Removing the listener stops a late tap from calling goHome on an activity whose bindings are
    // gone.
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
