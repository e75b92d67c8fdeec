/*
 * Binds a PlantCardSixActivity. It fills the top text, recycler view, save button and refresh text
 * fields from required views under the source view. The save button gets a debouncing click
 * listener that calls save. The save view is looked up once, cast to TextView for its field, and
 * kept in the view field so unbind can remove its listener.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantCardSixActivity_ViewBinding implements Unbinder {

  private PlantCardSixActivity target;

  private View view;

  @UiThread
  public PlantCardSixActivity_ViewBinding(PlantCardSixActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantCardSixActivity_ViewBinding(final PlantCardSixActivity target, View source) {
    this.target = target;

    // This local hides the view field. The field is set only by the explicit this.view assignment
    // below, and unbind depends on that assignment.
    View view;
    target.activityPlantCardSixTopTv = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_six_top_tv, "field 'activityPlantCardSixTopTv'", TextView.class);
    target.activityPlantCardSixTopRcy = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_six_top_rcy, "field 'activityPlantCardSixTopRcy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_plant_card_six_save, "field 'activityPlantCardSixSave' and method 'save'");
    target.activityPlantCardSixSave= Utils.castView(view, R.id.activity_plant_card_six_save, "field 'activityPlantCardSixSave'", TextView.class);
    this.view= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.refreshTv = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_six_refresh_tv, "field 'refreshTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantCardSixActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes any later unbind throw. The local copy still lets the
    // activity's fields be nulled.
    this.target = null;

    target.activityPlantCardSixTopTv = null;
    target.activityPlantCardSixTopRcy = null;
    target.activityPlantCardSixSave = null;
    target.refreshTv = null;

    // Only the save button received a listener, so it is the only view detached here.
    view.setOnClickListener(null);
    view = null;
  }
}
