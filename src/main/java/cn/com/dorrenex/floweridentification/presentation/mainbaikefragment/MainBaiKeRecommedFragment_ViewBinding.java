/*
 * Connects the recommend fragment's layout views to its fields, and its two tiles to gotoPlantTree
 * and gotoContribute, then undoes this in unbind. Lookups run against the view passed in, and each
 * required id must be present or construction throws. unbind may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.mainbaikefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.FlowLayoutdemo;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

public class MainBaiKeRecommedFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the bindings as already released.
   */
  private MainBaiKeRecommedFragment target;

  /**
   * The tiles have no fields on the fragment, so these references are how unbind reaches them to
   * remove their listeners.
   */
  private View viewPlantTree;

  private View viewContribute;

  @UiThread
  public MainBaiKeRecommedFragment_ViewBinding(MainBaiKeRecommedFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.oneDayOneFlawerImage = Utils.findRequiredViewAsType(source, R.id.one_day_one_flawer_image, "field 'oneDayOneFlawerImage'", RoundRectImageView.class);
    target.oneDayOneFlawerLabel = Utils.findRequiredViewAsType(source, R.id.one_day_one_flawer_label, "field 'oneDayOneFlawerLabel'", FlowLayoutdemo.class);
    target.oneDayOneFlawerLy = Utils.findRequiredViewAsType(source, R.id.one_day_one_flawer_ly, "field 'oneDayOneFlawerLy'", LinearLayout.class);
    target.hotPlantList = Utils.findRequiredViewAsType(source, R.id.hot_plant_list, "field 'hotPlantList'", RecyclerView.class);
    target.hotPlantTitle = Utils.findRequiredViewAsType(source, R.id.hot_plant_title, "field 'hotPlantTitle'", TextView.class);
    target.oneDayOneFlawerTitleLy = Utils.findRequiredViewAsType(source, R.id.one_day_one_flawer_title_ly, "field 'oneDayOneFlawerTitleLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_planttree, "method 'gotoPlantTree'");
    viewPlantTree = view;
    // The debouncing listener drops extra taps until the main thread re-enables clicks, so one
    // quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPlantTree();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contribute, "method 'gotoContribute'");
    viewContribute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoContribute();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainBaiKeRecommedFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds the views it was bound to.
    target.oneDayOneFlawerImage = null;
    target.oneDayOneFlawerLabel = null;
    target.oneDayOneFlawerLy = null;
    target.hotPlantList = null;
    target.hotPlantTitle = null;
    target.oneDayOneFlawerTitleLy = null;

    // Both listeners capture target, so removing them breaks the reference from each tile back to
    // the fragment.
    viewPlantTree.setOnClickListener(null);
    viewPlantTree = null;
    viewContribute.setOnClickListener(null);
    viewContribute = null;
  }
}
