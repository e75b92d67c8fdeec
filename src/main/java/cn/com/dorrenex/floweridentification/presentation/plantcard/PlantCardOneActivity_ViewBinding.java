/*
 * Binds a PlantCardOneActivity to its layout. The constructor finds two required views under the
 * source view and gives each a debouncing click listener that calls the activity's
 * jumpPlantCardTwo or callPhone method. It keeps both views so unbind can detach the listeners.
 * The one-argument constructor uses the window's decor view as the source.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantCardOneActivity_ViewBinding implements Unbinder {

  private PlantCardOneActivity target;

  private View viewJumpPlantCardTwo;

  private View viewCallPhone;

  @UiThread
  public PlantCardOneActivity_ViewBinding(PlantCardOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantCardOneActivity_ViewBinding(final PlantCardOneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.jump_plant_card_two, "method 'jumpPlantCardTwo'");
    viewJumpPlantCardTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpPlantCardTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone, "method 'callPhone'");
    viewCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a repeated call throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewJumpPlantCardTwo.setOnClickListener(null);
    viewJumpPlantCardTwo = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
  }
}
