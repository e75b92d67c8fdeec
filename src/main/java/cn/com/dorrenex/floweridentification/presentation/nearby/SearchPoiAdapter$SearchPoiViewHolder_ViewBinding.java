/*
 * Binds a place row's root, icon, name and detail views to the fields of SearchPoiAdapter's view
 * holder; the detail text goes into the view with the genus id. unbind nulls all four fields and
 * throws if called again.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SearchPoiAdapter$SearchPoiViewHolder_ViewBinding implements Unbinder {
  private SearchPoiAdapter.SearchPoiViewHolder target;

  @UiThread
  public SearchPoiAdapter$SearchPoiViewHolder_ViewBinding(SearchPoiAdapter.SearchPoiViewHolder target,
      View source) {
    this.target = target;

    // The root is kept as a plain View because only its click listener is used.
    target.mRoot = Utils.findRequiredView(source, R.id.item_baike_search_root, "field 'mRoot'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_name, "field 'nameView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_genus, "field 'contentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPoiAdapter.SearchPoiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.imageView = null;
    target.nameView = null;
    target.contentView = null;
  }
}
