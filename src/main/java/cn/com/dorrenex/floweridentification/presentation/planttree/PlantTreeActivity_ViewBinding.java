/*
 * Connects PlantTreeActivity to its layout: the recycler list and search bar frame are assigned to
 * its fields, and a tap on the search button calls its search method. unbind clears those fields
 * and the click listener, and throws if called a second time.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantTreeActivity_ViewBinding implements Unbinder {
  private PlantTreeActivity target;

  private View searchButton;

  @UiThread
  public PlantTreeActivity_ViewBinding(PlantTreeActivity target) {
    // With no source view given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantTreeActivity_ViewBinding(final PlantTreeActivity target, View source) {
    this.target = target;

    View view;
    target.mRvPlantTree = Utils.findRequiredViewAsType(source, R.id.rv_plant_tree, "field 'mRvPlantTree'", RecyclerView.class);
    target.baiKeSearchLy = Utils.findRequiredViewAsType(source, R.id.bai_ke_search_ly, "field 'baiKeSearchLy'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.baike_search, "method 'search'");
    // The button is kept so unbind can remove its listener; the debouncing listener drops taps
    // that follow one another too quickly.
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantTreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPlantTree = null;
    target.baiKeSearchLy = null;

    searchButton.setOnClickListener(null);
    searchButton = null;
  }
}
