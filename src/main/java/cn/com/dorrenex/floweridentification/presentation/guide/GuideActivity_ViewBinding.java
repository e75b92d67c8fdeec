/*
 * Looks up GuideActivity's pager and indicator by id, assigns them to its fields, and sets them to
 * null on unbind. The constructor that takes only the activity searches the window's decor view,
 * so it finds the views only after setContentView has run. Both lookups are required, and each
 * passes the field name for its failure message.
 */
package cn.com.dorrenex.floweridentification.presentation.guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.viewpager.ScrollerViewPager;
import cn.com.dorrenex.floweridentification.widget.viewpager.SpringIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // view_pager must be a ScrollerViewPager and indicator a SpringIndicator, since
    // findRequiredViewAsType checks the type as well as presence.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ScrollerViewPager.class);
    target.mSpringIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mSpringIndicator'", SpringIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first means any repeated unbind reaches the IllegalStateException
    // above.
    this.target = null;

    target.mViewPager = null;
    target.mSpringIndicator = null;
  }
}
