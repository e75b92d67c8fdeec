/*
 * Binds the name TextView of a hot-plants list row to its view holder through ButterKnife, and
 * clears that reference again on unbind so the holder stops pointing at the view.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class HotPlantsFragment$HotPlantsViewHolder_ViewBinding implements Unbinder {
  private HotPlantsFragment.HotPlantsViewHolder target;

  @UiThread
  public HotPlantsFragment$HotPlantsViewHolder_ViewBinding(HotPlantsFragment.HotPlantsViewHolder target,
      View source) {
    this.target = target;

    target.itemHotPlantsName = Utils.findRequiredViewAsType(source, R.id.item_hot_plants_name, "field 'itemHotPlantsName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotPlantsFragment.HotPlantsViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHotPlantsName = null;
  }
}
