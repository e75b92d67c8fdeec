/*
 * Fills a GropeVH's image and title fields from the row view passed in, looked up by
 * item_thumbImageView and item_titleTextView, and sets both to null on unbind. There is only the
 * two-argument constructor, since the source must be the holder's own row view.
 */
package cn.com.dorrenex.floweridentification.presentation.grope;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class GropeRecyclerAdapter$GropeVH_ViewBinding implements Unbinder {
  private GropeRecyclerAdapter.GropeVH target;

  @UiThread
  public GropeRecyclerAdapter$GropeVH_ViewBinding(GropeRecyclerAdapter.GropeVH target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_thumbImageView, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_titleTextView, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GropeRecyclerAdapter.GropeVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail with IllegalStateException instead of
    // running again.
    this.target = null;

    target.imageView = null;
    target.titleTextView = null;
  }
}
