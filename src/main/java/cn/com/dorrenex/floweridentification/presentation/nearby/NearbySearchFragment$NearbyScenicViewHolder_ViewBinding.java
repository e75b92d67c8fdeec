/*
 * Wires a scenic-spot row's five views into its view holder and later releases them. The
 * constructor fills each field from the row layout by id and class, so a missing id or a wrong
 * view type fails when the row is created, not when it is first used. unbind detaches the stored
 * holder and then nulls every field, so the binding no longer holds on to the row's views.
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

public class NearbySearchFragment$NearbyScenicViewHolder_ViewBinding implements Unbinder {
  private NearbySearchFragment.NearbyScenicViewHolder target;

  @UiThread
  public NearbySearchFragment$NearbyScenicViewHolder_ViewBinding(
      NearbySearchFragment.NearbyScenicViewHolder target, View source) {
    this.target = target;

    target.itemScenicSearchImage = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_image, "field 'itemScenicSearchImage'", ImageView.class);
    target.itemScenicSearchName = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_name, "field 'itemScenicSearchName'", TextView.class);
    target.itemScenicSearchGenus = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_genus, "field 'itemScenicSearchGenus'", TextView.class);
    target.itemScenicSearchDistance = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_distance, "field 'itemScenicSearchDistance'", TextView.class);
    target.itemScenicSearchRoot = Utils.findRequiredViewAsType(source, R.id.item_scenic_search_root, "field 'itemScenicSearchRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbySearchFragment.NearbyScenicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the fields, so the null check above rejects any
    // repeated unbind call.
    this.target = null;

    target.itemScenicSearchImage = null;
    target.itemScenicSearchName = null;
    target.itemScenicSearchGenus = null;
    target.itemScenicSearchDistance = null;
    target.itemScenicSearchRoot = null;
  }
}
