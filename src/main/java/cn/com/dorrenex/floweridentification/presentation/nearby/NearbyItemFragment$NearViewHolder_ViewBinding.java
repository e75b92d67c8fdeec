/*
 * Binds the six views of a NearViewHolder from its item view by id and later clears them. The
 * constructor looks each view up and casts it, and unbind drops every reference. unbind may run
 * only once per binding, because a second call finds the target already cleared and throws.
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

public class NearbyItemFragment$NearViewHolder_ViewBinding implements Unbinder {
  private NearbyItemFragment.NearViewHolder target;

  @UiThread
  public NearbyItemFragment$NearViewHolder_ViewBinding(NearbyItemFragment.NearViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given type, so the
    // layout must contain all six ids.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_loc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tv_loc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyItemFragment.NearViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.tv_title = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_time = null;
    target.tv_loc = null;
  }
}
