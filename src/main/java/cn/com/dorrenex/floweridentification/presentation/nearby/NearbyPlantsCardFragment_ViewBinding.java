/*
 * Connects a NearbyPlantsCardFragment to its layout. The constructor finds each required view by
 * id, stores it in the fragment's fields and attaches listeners that forward a long press on the
 * picture and taps on the encyclopedia and close buttons to the fragment. unbind undoes all of
 * this, clearing the fragment's fields and detaching each listener, and may be called only once.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

/**
 * Binds the card's views, the long press on its picture and its two buttons.
 */
public class NearbyPlantsCardFragment_ViewBinding implements Unbinder {
  private NearbyPlantsCardFragment target;

  /**
   * These view references are held so that unbind can remove the listeners set on them.
   */
  private View imageLongClickView;

  private View viewbaikeClickView;

  /**
   * The close button is bound for its click only; the fragment keeps no field for it, so this is
   * the only reference to it.
   */
  private View closeClickView;

  @UiThread
  public NearbyPlantsCardFragment_ViewBinding(final NearbyPlantsCardFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.plants_card_image, "field 'plantsCardImage' and method 'onImageLongClicked'");
    target.plantsCardImage = Utils.castView(view, R.id.plants_card_image, "field 'plantsCardImage'", ImageView.class);
    imageLongClickView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The fragment's return value decides whether the long press is consumed.
        return target.onImageLongClicked();
      }
    });
    target.plantsCardName = Utils.findRequiredViewAsType(source, R.id.plants_card_name, "field 'plantsCardName'", TextView.class);
    target.plantsCardDate = Utils.findRequiredViewAsType(source, R.id.plants_card_date, "field 'plantsCardDate'", TextView.class);
    target.plantsCardLocation = Utils.findRequiredViewAsType(source, R.id.plants_card_location, "field 'plantsCardLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.plants_card_viewbaike, "field 'plantsCardViewbaike' and method 'onViewBaikeClick'");
    target.plantsCardViewbaike = Utils.castView(view, R.id.plants_card_viewbaike, "field 'plantsCardViewbaike'", TextView.class);
    viewbaikeClickView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap leads to
    // one call of onViewBaikeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewBaikeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.plants_card_close, "method 'onCloseClicked'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyPlantsCardFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plantsCardImage = null;
    target.plantsCardName = null;
    target.plantsCardDate = null;
    target.plantsCardLocation = null;
    target.plantsCardViewbaike = null;

    imageLongClickView.setOnLongClickListener(null);
    imageLongClickView = null;
    viewbaikeClickView.setOnClickListener(null);
    viewbaikeClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
