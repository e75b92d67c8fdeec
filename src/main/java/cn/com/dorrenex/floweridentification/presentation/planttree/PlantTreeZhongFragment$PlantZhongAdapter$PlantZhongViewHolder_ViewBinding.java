/*
 * Binds a plant list row holder's view fields to views in its row layout and clears them again.
 * The constructor looks up six required views by id, each checked against the field's expected
 * type, and stores the holder so that unbind can later null the same fields.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantTreeZhongFragment$PlantZhongAdapter$PlantZhongViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, which is what makes a second unbind
   * fail.
   */
  private PlantTreeZhongFragment.PlantZhongAdapter.PlantZhongViewHolder target;

  @UiThread
  public PlantTreeZhongFragment$PlantZhongAdapter$PlantZhongViewHolder_ViewBinding(
      PlantTreeZhongFragment.PlantZhongAdapter.PlantZhongViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent from source; the quoted text names the field in
    // that error.
    target.mRoot = Utils.findRequiredView(source, R.id.item_baike_search_root, "field 'mRoot'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_name, "field 'nameView'", TextView.class);
    target.genusView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_genus, "field 'genusView'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_baike_search_check, "field 'check'", LinearLayout.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.item_baike_search_check_image, "field 'checkImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantTreeZhongFragment.PlantZhongAdapter.PlantZhongViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.imageView = null;
    target.nameView = null;
    target.genusView = null;
    target.check = null;
    target.checkImage = null;
  }
}
