/*
 * Finds the seven views of one plant row inside a row view and stores them in a BottomViewHolder's
 * fields, then nulls them all when unbind is called; the holder must be passed in with the row
 * view it was inflated from.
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

public class PlantCardThreeActivity$BottomViewHolder_ViewBinding implements Unbinder {
  private PlantCardThreeActivity.BottomViewHolder target;

  /**
   * Each lookup goes through Utils, which throws with the field name in the message when the id is
   * missing or the view has another type, so construction either binds every field or stops.
   */
  @UiThread
  public PlantCardThreeActivity$BottomViewHolder_ViewBinding(PlantCardThreeActivity.BottomViewHolder target,
      View source) {
    this.target = target;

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
    PlantCardThreeActivity.BottomViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
