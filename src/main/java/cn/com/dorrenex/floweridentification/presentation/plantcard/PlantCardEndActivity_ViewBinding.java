/*
 * Connects PlantCardEndActivity's annotated fields to views in the given root and sends clicks on
 * the call and continue views to the activity's methods. The one-argument constructor uses the
 * window's decor view as the root. unbind clears the fields and both listeners, and a second call
 * throws.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantCardEndActivity_ViewBinding implements Unbinder {
  private PlantCardEndActivity target;

  /**
   * The call and continue views are kept so unbind can remove their click listeners.
   */
  private View viewCallPhone;

  private View viewCotinueCreate;

  @UiThread
  public PlantCardEndActivity_ViewBinding(PlantCardEndActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantCardEndActivity_ViewBinding(final PlantCardEndActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the id is not found under source or the view is
    // not a TextView.
    target.savePhotoNum = Utils.findRequiredViewAsType(source, R.id.save_photo_num, "field 'savePhotoNum'", TextView.class);
    target.savePhoto = Utils.findRequiredViewAsType(source, R.id.save_photo, "field 'savePhoto'", TextView.class);
    // The same view fills the callPhone field and also receives the click listener for the
    // callPhone method.
    view = Utils.findRequiredView(source, R.id.call_phone, "field 'callPhone' and method 'callPhone'");
    target.callPhone = Utils.castView(view, R.id.call_phone, "field 'callPhone'", TextView.class);
    viewCallPhone = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run callPhone
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    target.fanKui = Utils.findRequiredViewAsType(source, R.id.fan_kui, "field 'fanKui'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cotinue_create, "field 'cotinueCreate' and method 'cotinueCreate'");
    target.cotinueCreate = Utils.castView(view, R.id.cotinue_create, "field 'cotinueCreate'", TextView.class);
    viewCotinueCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cotinueCreate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantCardEndActivity target = this.target;
    // target being null means unbind already ran; clearing twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.savePhotoNum = null;
    target.savePhoto = null;
    target.callPhone = null;
    target.fanKui = null;
    target.cotinueCreate = null;

    // Removing the listeners stops the views from keeping a reference to the finished activity.
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
    viewCotinueCreate.setOnClickListener(null);
    viewCotinueCreate = null;
  }
}
