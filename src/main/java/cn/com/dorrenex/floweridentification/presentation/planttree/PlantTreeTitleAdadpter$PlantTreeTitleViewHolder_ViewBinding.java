/*
 * Looks up the title text, arrow image and root view of one breadcrumb row by id and assigns them
 * to the view holder's fields, failing if a required view is missing; unbind clears those fields.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantTreeTitleAdadpter$PlantTreeTitleViewHolder_ViewBinding implements Unbinder {
  private PlantTreeTitleAdadpter.PlantTreeTitleViewHolder target;

  @UiThread
  public PlantTreeTitleAdadpter$PlantTreeTitleViewHolder_ViewBinding(
      PlantTreeTitleAdadpter.PlantTreeTitleViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mRoot = Utils.findRequiredView(source, R.id.ll_root, "field 'mRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantTreeTitleAdadpter.PlantTreeTitleViewHolder target = this.target;
    // A second unbind throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvArrow = null;
    target.mRoot = null;
  }
}
