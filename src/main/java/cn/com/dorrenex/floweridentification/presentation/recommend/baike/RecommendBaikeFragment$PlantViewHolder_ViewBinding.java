/*
 * Wires a plant search row's four views into its holder: the constructor looks each one up by id
 * in the inflated row and assigns the holder's fields, and unbind sets them to null so the holder
 * drops its view references. A lookup that finds no view of the expected type fails when the
 * binding is built, not later when the field is used.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.baike;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class RecommendBaikeFragment$PlantViewHolder_ViewBinding implements Unbinder {
  private RecommendBaikeFragment.PlantViewHolder target;

  @UiThread
  public RecommendBaikeFragment$PlantViewHolder_ViewBinding(
      RecommendBaikeFragment.PlantViewHolder target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredView(source, R.id.item_baike_search_root, "field 'mRoot'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_name, "field 'nameView'", TextView.class);
    target.genusView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_genus, "field 'genusView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendBaikeFragment.PlantViewHolder target = this.target;
    // Clearing this.target before the fields means a repeated unbind throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.imageView = null;
    target.nameView = null;
    target.genusView = null;
  }
}
