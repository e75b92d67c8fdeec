/*
 * Binds the fragment's recycler view field from the inflated layout and clears it on unbind, which
 * throws if called twice.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ScenicMessagesFragment_ViewBinding implements Unbinder {
  private ScenicMessagesFragment target;

  @UiThread
  public ScenicMessagesFragment_ViewBinding(ScenicMessagesFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no recycler_view or that view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicMessagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
