/*
 * Copies the views of one DiscernAdapter.DiscernVH row into the holder's fields by looking each
 * one up by id in the row layout, and sets them back to null on unbind. Every lookup happens in
 * the constructor, so each listed id must exist in the inflated layout with the stated type.
 * unbind clears the stored target first, so a second call throws IllegalStateException.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class DiscernAdapter$DiscernVH_ViewBinding implements Unbinder {
  private DiscernAdapter.DiscernVH target;

  @UiThread
  public DiscernAdapter$DiscernVH_ViewBinding(DiscernAdapter.DiscernVH target, View source) {
    this.target = target;

    // The description string names the field; ButterKnife puts it in the exception message when
    // the id is missing or the view has another type.
    target.image = Utils.findRequiredViewAsType(source, R.id.dri_image, "field 'image'", ImageView.class);
    // infoContainer is kept as a plain View, so no type check is made for it.
    target.infoContainer = Utils.findRequiredView(source, R.id.dri_infoContainer, "field 'infoContainer'");
    target.name = Utils.findRequiredViewAsType(source, R.id.dri_nameText, "field 'name'", TextView.class);
    target.alias = Utils.findRequiredViewAsType(source, R.id.dri_aliasText, "field 'alias'", TextView.class);
    target.confident = Utils.findRequiredViewAsType(source, R.id.dri_confidentText, "field 'confident'", TextView.class);
    target.homegeneous = Utils.findRequiredViewAsType(source, R.id.dri_homegeneousText, "field 'homegeneous'", TextView.class);
    target.lationName = Utils.findRequiredViewAsType(source, R.id.dri_latin_name, "field 'lationName'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.dri_okText, "field 'ok'", TextView.class);
    target.shortDes = Utils.findRequiredViewAsType(source, R.id.dri_short_des, "field 'shortDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscernAdapter.DiscernVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields is what makes a repeated unbind fail at the
    // check above.
    this.target = null;

    target.image = null;
    target.infoContainer = null;
    target.name = null;
    target.alias = null;
    target.confident = null;
    target.homegeneous = null;
    target.lationName = null;
    target.ok = null;
    target.shortDes = null;
  }
}
