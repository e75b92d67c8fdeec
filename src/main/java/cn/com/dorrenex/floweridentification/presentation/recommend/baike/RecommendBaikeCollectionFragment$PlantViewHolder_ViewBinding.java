/*
 * Looks up the plant row's root, image, name and genus views by id, assigns them to the holder's
 * fields, and releases them again on unbind. The constructor fills all four fields before the
 * holder is used. unbind drops the target first and then nulls every field, so calling it twice
 * throws.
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

public class RecommendBaikeCollectionFragment$PlantViewHolder_ViewBinding implements Unbinder {
  private RecommendBaikeCollectionFragment.PlantViewHolder target;

  @UiThread
  public RecommendBaikeCollectionFragment$PlantViewHolder_ViewBinding(
      RecommendBaikeCollectionFragment.PlantViewHolder target, View source) {
    this.target = target;

    // mRoot stays a plain View because only click listeners are set on it.
    target.mRoot = Utils.findRequiredView(source, R.id.item_baike_search_root, "field 'mRoot'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_name, "field 'nameView'", TextView.class);
    target.genusView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_genus, "field 'genusView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendBaikeCollectionFragment.PlantViewHolder target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.imageView = null;
    target.nameView = null;
    target.genusView = null;
  }
}
