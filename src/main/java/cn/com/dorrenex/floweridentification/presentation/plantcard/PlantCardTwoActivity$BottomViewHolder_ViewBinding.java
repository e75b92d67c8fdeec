/*
 * Looks up each view of one plant row inside the row's item view and stores it into the matching
 * public field of BottomViewHolder, then clears those fields again on unbind. The constructor must
 * run before any holder field is read, and unbind can succeed only once per binding object.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantCardTwoActivity$BottomViewHolder_ViewBinding implements Unbinder {
  private PlantCardTwoActivity.BottomViewHolder target;

  @UiThread
  public PlantCardTwoActivity$BottomViewHolder_ViewBinding(PlantCardTwoActivity.BottomViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the layout lacks that id, so the row
    // layout and the holder's field list must change together.
    target.mRoot = Utils.findRequiredView(source, R.id.item_baike_search_root, "field 'mRoot'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_name, "field 'nameView'", TextView.class);
    target.genusView = Utils.findRequiredViewAsType(source, R.id.item_baike_search_genus, "field 'genusView'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_baike_search_check, "field 'check'", LinearLayout.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.item_baike_search_check_image, "field 'checkImage'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.item_baike_search_close, "field 'close'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantCardTwoActivity.BottomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above instead of
    // silently nulling the holder again.
    this.target = null;

    target.mRoot = null;
    target.imageView = null;
    target.nameView = null;
    target.genusView = null;
    target.check = null;
    target.checkImage = null;
    target.close = null;
  }
}
