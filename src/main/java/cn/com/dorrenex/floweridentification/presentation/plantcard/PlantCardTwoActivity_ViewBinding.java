/*
 * Connects PlantCardTwoActivity's annotated fields and click methods to views in its layout: each
 * required view is looked up, cast to the field's type, and, for the search row, the next-step
 * button and the paste-edit view, given a click listener that calls the activity method. The views
 * that got listeners are kept in fields so unbind can remove those listeners and clear the
 * activity's view fields; unbind succeeds only once.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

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

public class PlantCardTwoActivity_ViewBinding implements Unbinder {
  private PlantCardTwoActivity target;

  private View searchLyView;

  private View jumpChooseView;

  private View pasteEditGoneView;

  @UiThread
  public PlantCardTwoActivity_ViewBinding(PlantCardTwoActivity target) {
    // Searches from the window's decor view, so the content view must already be set, as onCreate
    // does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantCardTwoActivity_ViewBinding(final PlantCardTwoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_plant_card_two_search_ly, "field 'activityPlantCardTwoSearchLy' and method 'goToSearchLy'");
    target.activityPlantCardTwoSearchLy = Utils.castView(view, R.id.activity_plant_card_two_search_ly, "field 'activityPlantCardTwoSearchLy'", LinearLayout.class);
    searchLyView = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so a double
    // tap does not start the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToSearchLy();
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_plant_card_choose, "field 'jumpPlantCardChoose' and method 'goChoosePlant'");
    target.jumpPlantCardChoose = Utils.castView(view, R.id.jump_plant_card_choose, "field 'jumpPlantCardChoose'", TextView.class);
    jumpChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goChoosePlant();
      }
    });
    target.activityPlantCardTwoShiBie = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_two_shi_bie, "field 'activityPlantCardTwoShiBie'", TextView.class);
    target.activityPlantCardTwoRcy = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_two_rcy, "field 'activityPlantCardTwoRcy'", RecyclerView.class);
    target.activityPlantCardTwoShiBieLy = Utils.findRequiredViewAsType(source, R.id.activity_plant_card_two_shi_bie_ly, "field 'activityPlantCardTwoShiBieLy'", LinearLayout.class);
    // This view has no field in the activity, only the goEidt click method, so it is stored here
    // solely to clear its listener in unbind.
    view = Utils.findRequiredView(source, R.id.activity_plant_card_two_paste_edit_gone, "method 'goEidt'");
    pasteEditGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goEidt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantCardTwoActivity target = this.target;
    // Calling unbind a second time throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityPlantCardTwoSearchLy = null;
    target.jumpPlantCardChoose = null;
    target.activityPlantCardTwoShiBie = null;
    target.activityPlantCardTwoRcy = null;
    target.activityPlantCardTwoShiBieLy = null;

    // Removing the listeners stops these views from keeping references, through the anonymous
    // listeners, to the activity after unbind.
    searchLyView.setOnClickListener(null);
    searchLyView = null;
    jumpChooseView.setOnClickListener(null);
    jumpChooseView = null;
    pasteEditGoneView.setOnClickListener(null);
    pasteEditGoneView = null;
  }
}
