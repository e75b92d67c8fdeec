/*
 * Connects a scenic-list row holder to its layout: the constructor looks up six views by id,
 * stores them in the holder's fields and routes taps on the row root to the holder's onClick.
 * unbind reverses this and may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ScenicListFragment$ScenicViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which also marks the binding as released.
   */
  private ScenicListFragment.ScenicViewHolder target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View rootView;

  @UiThread
  public ScenicListFragment$ScenicViewHolder_ViewBinding(final ScenicListFragment.ScenicViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view has
    // another type.
    target.itemScenicImage = Utils.findRequiredViewAsType(source, R.id.item_scenic_image, "field 'itemScenicImage'", ImageView.class);
    target.itemScenicName = Utils.findRequiredViewAsType(source, R.id.item_scenic_name, "field 'itemScenicName'", TextView.class);
    target.itemScenicHot = Utils.findRequiredViewAsType(source, R.id.item_scenic_hot, "field 'itemScenicHot'", RatingBar.class);
    target.itemScenicImageCount = Utils.findRequiredViewAsType(source, R.id.item_scenic_image_count, "field 'itemScenicImageCount'", TextView.class);
    target.itemScenicCommentsCount = Utils.findRequiredViewAsType(source, R.id.item_scenic_comments_count, "field 'itemScenicCommentsCount'", TextView.class);
    target.itemScenicDistance = Utils.findRequiredViewAsType(source, R.id.item_scenic_distance, "field 'itemScenicDistance'", TextView.class);
    rootView = Utils.findRequiredView(source, R.id.item_scenic_root, "method 'onClick'");
    // The debouncing listener drops taps that come in rapid succession before forwarding one to
    // the holder.
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicListFragment.ScenicViewHolder target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemScenicImage = null;
    target.itemScenicName = null;
    target.itemScenicHot = null;
    target.itemScenicImageCount = null;
    target.itemScenicCommentsCount = null;
    target.itemScenicDistance = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
