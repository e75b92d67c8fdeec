/*
 * Connects PlantCardFiveActivity's annotated fields to views in the given root and sends clicks on
 * the next and review views to the activity's next and review methods. The one-argument
 * constructor uses the window's decor view as the root. unbind clears the four fields and both
 * listeners, and a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.NestGridView;

public class PlantCardFiveActivity_ViewBinding implements Unbinder {
  private PlantCardFiveActivity target;

  /**
   * The next and review views are not fields on the activity; they are kept here only so unbind
   * can remove their listeners.
   */
  private View viewNext;

  private View viewReview;

  @UiThread
  public PlantCardFiveActivity_ViewBinding(PlantCardFiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantCardFiveActivity_ViewBinding(final PlantCardFiveActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the id is not found under source or the view has
    // the wrong type.
    target.topBigImage = Utils.findRequiredViewAsType(source, R.id.top_big_image, "field 'topBigImage'", ImageView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.mPublishImagesGv = Utils.findRequiredViewAsType(source, R.id.publish_images_gv, "field 'mPublishImagesGv'", NestGridView.class);
    target.mesuem = Utils.findRequiredViewAsType(source, R.id.mesuem, "field 'mesuem'", RelativeLayout.class);
    // This view only carries a click handler, so it is looked up without a type check and stored
    // in no activity field.
    view = Utils.findRequiredView(source, R.id.activity_plant_card_five_next, "method 'next'");
    viewNext = view;
    // Debounced so a quick double tap does not open step six twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_plant_card_five_review, "method 'review'");
    viewReview = view;
    // Debounced in the same way, so one tap opens one review screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.review();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantCardFiveActivity target = this.target;
    // target being null means unbind already ran; clearing twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBigImage = null;
    target.editName = null;
    target.mPublishImagesGv = null;
    target.mesuem = null;

    // Removing the listeners stops the views from keeping a reference to the destroyed activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewReview.setOnClickListener(null);
    viewReview = null;
  }
}
