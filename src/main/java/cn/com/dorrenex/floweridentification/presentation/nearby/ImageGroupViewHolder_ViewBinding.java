/*
 * Looks up the nine thumbnail ImageViews of an image-group item through ButterKnife and assigns
 * them to ImageGroupViewHolder's fields, which the holder then copies into its imageViews array.
 * unbind nulls those fields again and may be called only once.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ImageGroupViewHolder_ViewBinding implements Unbinder {
  private ImageGroupViewHolder target;

  @UiThread
  public ImageGroupViewHolder_ViewBinding(ImageGroupViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the layout has no view with that id, so an
    // item layout needs all nine ids.
    target.imageGroup0 = Utils.findRequiredViewAsType(source, R.id.image_group_0, "field 'imageGroup0'", ImageView.class);
    target.imageGroup1 = Utils.findRequiredViewAsType(source, R.id.image_group_1, "field 'imageGroup1'", ImageView.class);
    target.imageGroup2 = Utils.findRequiredViewAsType(source, R.id.image_group_2, "field 'imageGroup2'", ImageView.class);
    target.imageGroup3 = Utils.findRequiredViewAsType(source, R.id.image_group_3, "field 'imageGroup3'", ImageView.class);
    target.imageGroup4 = Utils.findRequiredViewAsType(source, R.id.image_group_4, "field 'imageGroup4'", ImageView.class);
    target.imageGroup5 = Utils.findRequiredViewAsType(source, R.id.image_group_5, "field 'imageGroup5'", ImageView.class);
    target.imageGroup6 = Utils.findRequiredViewAsType(source, R.id.image_group_6, "field 'imageGroup6'", ImageView.class);
    target.imageGroup7 = Utils.findRequiredViewAsType(source, R.id.image_group_7, "field 'imageGroup7'", ImageView.class);
    target.imageGroup8 = Utils.findRequiredViewAsType(source, R.id.image_group_8, "field 'imageGroup8'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the nine named fields are cleared here; the holder's own imageViews array is left as it
    // is.
    target.imageGroup0 = null;
    target.imageGroup1 = null;
    target.imageGroup2 = null;
    target.imageGroup3 = null;
    target.imageGroup4 = null;
    target.imageGroup5 = null;
    target.imageGroup6 = null;
    target.imageGroup7 = null;
    target.imageGroup8 = null;
  }
}
