/*
 * Binds PlantTreeZhongActivity's views by id and wires the choose and search buttons to its
 * setResult and search methods through debounced click listeners; unbind clears the fields and
 * detaches those listeners.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantTreeZhongActivity_ViewBinding implements Unbinder {
  private PlantTreeZhongActivity target;

  @UiThread
  public PlantTreeZhongActivity_ViewBinding(PlantTreeZhongActivity target) {
    // Uses the window's decor view as the root, so views are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantTreeZhongActivity_ViewBinding(PlantTreeZhongActivity target, View source) {
    this.target = target;

    target.mRvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'mRvTitle'", RecyclerView.class);
    target.baiKeSearchLy = Utils.findRequiredViewAsType(source, R.id.bai_ke_search_ly, "field 'baiKeSearchLy'", FrameLayout.class);
    target.activityPlanttreeZhongView = Utils.findRequiredView(source, R.id.activity_planttree_zhong_view, "field 'activityPlanttreeZhongView'");
    // The view is kept in a field so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.activity_planttree_zhong_choose, "field 'activityPlanttreeZhongChoose' and method 'setResult'");
    target.activityPlanttreeZhongChoose = Utils.castView(view, R.id.activity_planttree_zhong_choose, "field 'activityPlanttreeZhongChoose'", TextView.class);
    // The debouncing listener ignores clicks that arrive before its re-enable runs on the main
    // thread, so a fast double tap calls setResult once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setResult();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.baike_search, "method 'search'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }
  private View view;
  private View view2;

  @Override
  @CallSuper
  public void unbind() {
    PlantTreeZhongActivity target = this.target;
    // Throws on a second unbind because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTitle = null;
    target.baiKeSearchLy = null;
    target.activityPlanttreeZhongView = null;
    target.activityPlanttreeZhongChoose = null;
    // Detaching the listeners drops their references to the activity.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
