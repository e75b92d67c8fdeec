/*
 * Fills the reviewImage and loadImage fields of a PlantCardReviewActivity from required views
 * under the source view, which defaults to the window's decor view. unbind clears both fields
 * again.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantCardReviewActivity_ViewBinding implements Unbinder {
  private PlantCardReviewActivity target;

  @UiThread
  public PlantCardReviewActivity_ViewBinding(PlantCardReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantCardReviewActivity_ViewBinding(PlantCardReviewActivity target, View source) {
    this.target = target;

    target.reviewImage = Utils.findRequiredViewAsType(source, R.id.review_image, "field 'reviewImage'", ImageView.class);
    target.loadImage = Utils.findRequiredViewAsType(source, R.id.load_image, "field 'loadImage'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantCardReviewActivity target = this.target;
    // The guard runs on a local copy, so the fields can still be nulled after this.target is
    // cleared, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewImage = null;
    target.loadImage = null;
  }
}
