/*
 * Wires GropeActivity's RecyclerView field from the view with id gropeList and clears it again on
 * unbind. The one-argument constructor searches the window's decor view, and
 * findRequiredViewAsType is given the field name for its error message.
 */
package cn.com.dorrenex.floweridentification.presentation.grope;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class GropeActivity_ViewBinding implements Unbinder {
  private GropeActivity target;

  @UiThread
  public GropeActivity_ViewBinding(GropeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GropeActivity_ViewBinding(GropeActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gropeList, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GropeActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
