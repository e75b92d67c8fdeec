/*
 * Fills the three view fields of a column row holder and clears them on unbind. The constructor
 * looks up each required view by id in the row and casts it to its field's type.
 */
package cn.com.dorrenex.floweridentification.presentation.specialcolumn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SpecialColumnAdapter$SCHolder_ViewBinding implements Unbinder {
  private SpecialColumnAdapter.SCHolder target;

  @UiThread
  public SpecialColumnAdapter$SCHolder_ViewBinding(SpecialColumnAdapter.SCHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.isc_title, "field 'title'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.isc_summary, "field 'summary'", TextView.class);
    target.headerPortrait = Utils.findRequiredViewAsType(source, R.id.isc_head_portrait, "field 'headerPortrait'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialColumnAdapter.SCHolder target = this.target;
    // Clearing target before the fields makes a second unbind find null and throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.title = null;
    target.summary = null;
    target.headerPortrait = null;
  }
}
