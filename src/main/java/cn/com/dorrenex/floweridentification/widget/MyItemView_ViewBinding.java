/*
 * Fills MyItemView's four view fields by looking up their ids under a source view, and clears them
 * again on unbind.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class MyItemView_ViewBinding implements Unbinder {
  private MyItemView target;

  @UiThread
  public MyItemView_ViewBinding(MyItemView target) {
    // Uses the target as its own source, which matches MyItemView.init binding against content
    // inflated under itself.
    this(target, target);
  }

  @UiThread
  public MyItemView_ViewBinding(MyItemView target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing or the view has the wrong type, so the
    // layout must contain all four ids.
    target.mText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mText'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImage'", ImageView.class);
    target.mLine = Utils.findRequiredView(source, R.id.view_line, "field 'mLine'");
    target.mCdInformation = Utils.findRequiredView(source, R.id.cd_information, "field 'mCdInformation'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyItemView target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mImage = null;
    target.mLine = null;
    target.mCdInformation = null;
  }
}
