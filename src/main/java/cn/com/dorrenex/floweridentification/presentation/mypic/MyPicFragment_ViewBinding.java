/*
 * Binds MyPicFragment's vp and indicator fields to views found by id in the source view, and sets
 * both fields back to null on unbind.
 */
package cn.com.dorrenex.floweridentification.presentation.mypic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.MyPicPageIndicator;

public class MyPicFragment_ViewBinding implements Unbinder {
  private MyPicFragment target;

  @UiThread
  public MyPicFragment_ViewBinding(MyPicFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MyPicPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPicFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.indicator = null;
  }
}
