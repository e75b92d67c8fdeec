/*
 * Looks up the five views of a scenic search result row by id and stores them in the view holder's
 * fields, in the ButterKnife binding pattern, and unbind clears those fields again. Each lookup is
 * required, so a layout missing any of these ids fails during construction rather than leaving a
 * null field. unbind may run once; a second call throws because target is already null.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class NearbySearchScenicResultFragment$NearbyScenicViewHolder_ViewBinding implements Unbinder {
  private NearbySearchScenicResultFragment.NearbyScenicViewHolder target;

  @UiThread
  public NearbySearchScenicResultFragment$NearbyScenicViewHolder_ViewBinding(NearbySearchScenicResultFragment.NearbyScenicViewHolder target,
      View source) {
    this.target = target;

    target.itemScenicSearchImage = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_image, "field 'itemScenicSearchImage'", ImageView.class);
    target.itemScenicSearchName = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_name, "field 'itemScenicSearchName'", TextView.class);
    target.itemScenicSearchGenus = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_genus, "field 'itemScenicSearchGenus'", TextView.class);
    target.itemScenicSearchRoot = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_root, "field 'itemScenicSearchRoot'", RelativeLayout.class);
    target.itemScenicSearchDistance = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_distance, "field 'itemScenicSearchDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbySearchScenicResultFragment.NearbyScenicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind detectable by the
    // check above.
    this.target = null;

    target.itemScenicSearchImage = null;
    target.itemScenicSearchName = null;
    target.itemScenicSearchGenus = null;
    target.itemScenicSearchRoot = null;
    target.itemScenicSearchDistance = null;
  }
}
