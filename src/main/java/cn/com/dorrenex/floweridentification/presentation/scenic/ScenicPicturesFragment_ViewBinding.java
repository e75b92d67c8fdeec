/*
 * Binds the fragment's recyclerView field to the recycler_view view of its layout and throws if
 * that view is missing or is not a RecyclerView. unbind nulls that field and then the stored
 * target, so a second unbind throws IllegalStateException.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ScenicPicturesFragment_ViewBinding implements Unbinder {
  private ScenicPicturesFragment target;

  @UiThread
  public ScenicPicturesFragment_ViewBinding(ScenicPicturesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicPicturesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
