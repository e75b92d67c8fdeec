/*
 * Binds and releases the single date TextView of a history time-header holder. The rules are the
 * same as for the row binding: the lookup is required, and unbind works only once.
 */
package cn.com.dorrenex.floweridentification.presentation.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class HistoryAdapter$TimeViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.TimeViewHolder target;

  @UiThread
  public HistoryAdapter$TimeViewHolder_ViewBinding(HistoryAdapter.TimeViewHolder target,
      View source) {
    this.target = target;

    // This throws if the header layout has no tv_time TextView.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.TimeViewHolder target = this.target;
    // The target is cleared first, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
  }
}
