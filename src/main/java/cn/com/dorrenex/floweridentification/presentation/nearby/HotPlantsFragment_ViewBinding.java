/*
 * Binds HotPlantsFragment's fields to the views of its layout through ButterKnife and routes taps
 * on the collapse arrow and the current-plant header to onCollapsedClick and onCurrentPlantClick.
 * The clickable views are kept in fields so unbind can detach their listeners as well as null the
 * fragment's view fields.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class HotPlantsFragment_ViewBinding implements Unbinder {
  private HotPlantsFragment target;

  private View collapsedClickView;

  private View currentPlantClickView;

  @UiThread
  public HotPlantsFragment_ViewBinding(final HotPlantsFragment target, View source) {
    this.target = target;

    target.hotPlantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hot_plants_recyclerView, "field 'hotPlantsRecyclerView'", RecyclerView.class);
    View view;
    // This one view serves both as the hotPlantsCollapsed field and as the click target for
    // onCollapsedClick, so it is looked up once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.hot_plants_collapsed, "field 'hotPlantsCollapsed' and method 'onCollapsedClick'");
    target.hotPlantsCollapsed = Utils.castView(view, R.id.hot_plants_collapsed, "field 'hotPlantsCollapsed'", ImageView.class);
    collapsedClickView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before calling into the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollapsedClick();
      }
    });
    target.hotPlantsExpand = Utils.findRequiredViewAsType(source, R.id.hot_plants_expand, "field 'hotPlantsExpand'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.hot_plants_current_plant, "method 'onCurrentPlantClick'");
    currentPlantClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentPlantClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotPlantsFragment target = this.target;
    // Calling unbind twice fails here; the fragment calls it once from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotPlantsRecyclerView = null;
    target.hotPlantsCollapsed = null;
    target.hotPlantsExpand = null;
    target.line = null;

    // Removing the listeners means the detached views no longer hold the fragment through their
    // click handlers.
    collapsedClickView.setOnClickListener(null);
    collapsedClickView = null;
    currentPlantClickView.setOnClickListener(null);
    currentPlantClickView = null;
  }
}
