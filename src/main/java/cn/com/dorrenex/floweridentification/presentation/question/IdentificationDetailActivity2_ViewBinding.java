/*
 * Binds the activity's question pager into its field, searching the window's decor view unless a
 * root is given, and clears that field on unbind.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class IdentificationDetailActivity2_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw instead of silently succeeding.
   */
  private IdentificationDetailActivity2 target;

  @UiThread
  public IdentificationDetailActivity2_ViewBinding(IdentificationDetailActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentificationDetailActivity2_ViewBinding(IdentificationDetailActivity2 target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id or the view is not a ViewPager.
    target.questionDetailViewPager = Utils.findRequiredViewAsType(source, R.id.question_detail_viewPager, "field 'questionDetailViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentificationDetailActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionDetailViewPager = null;
  }
}
