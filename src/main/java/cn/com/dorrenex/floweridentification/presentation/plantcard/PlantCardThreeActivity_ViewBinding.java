/*
 * Binds the activity's six views from its layout, hooks the choose and identify buttons to back
 * and shiBie, and on unbind nulls those fields and detaches both click listeners. The two button
 * views are also kept in fields here so unbind can reach them after the activity's own fields are
 * cleared.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantCardThreeActivity_ViewBinding implements Unbinder {
  private PlantCardThreeActivity target;

  private View chooseView;

  private View shiBieView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set when
   * this runs.
   */
  @UiThread
  public PlantCardThreeActivity_ViewBinding(PlantCardThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantCardThreeActivity_ViewBinding(final PlantCardThreeActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name in the message when the id is absent or the view has
    // another type.
    View view;
    target.activityPlantCardThreePasteEditGone = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_three_paste_edit_gone, "field 'activityPlantCardThreePasteEditGone'", LinearLayout.class);
    target.activityPlantCardThreePasteEdit = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_three_paste_edit, "field 'activityPlantCardThreePasteEdit'", EditText.class);
    target.activityPlantCardThreeRcy = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_three_rcy, "field 'activityPlantCardThreeRcy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_plant_card_three_choose, "field 'activityPlantCardThreeChoose' and method 'back'");
    target.activityPlantCardThreeChoose = Utils.castView(view, R.id.activity_plant_card_three_choose, "field 'activityPlantCardThreeChoose'", TextView.class);
    chooseView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap runs back or shiBie once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_plant_card_three_shi_bie, "field 'activityPlantCardThreeShiBie' and method 'shiBie'");
    target.activityPlantCardThreeShiBie = Utils.castView(view, R.id.activity_plant_card_three_shi_bie, "field 'activityPlantCardThreeShiBie'", TextView.class);
    shiBieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shiBie();
      }
    });
    target.activityPlantCardThreeShiBieTv = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_three_shi_bie_tv, "field 'activityPlantCardThreeShiBieTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantCardThreeActivity target = this.target;
    // The target is nulled first, so calling unbind twice throws instead of touching already
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityPlantCardThreePasteEditGone = null;
    target.activityPlantCardThreePasteEdit = null;
    target.activityPlantCardThreeRcy = null;
    target.activityPlantCardThreeChoose = null;
    target.activityPlantCardThreeShiBie = null;
    target.activityPlantCardThreeShiBieTv = null;

    // Removing the listeners drops the references they hold to the activity.
    chooseView.setOnClickListener(null);
    chooseView = null;
    shiBieView.setOnClickListener(null);
    shiBieView = null;
  }
}
