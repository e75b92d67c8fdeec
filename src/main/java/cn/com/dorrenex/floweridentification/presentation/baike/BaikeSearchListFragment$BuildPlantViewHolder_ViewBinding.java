/*
 * Fills the build-plant row holder's root view and label fields from the inflated row, and clears
 * them again on unbind. The holder calls the constructor itself when it is created. Both lookups
 * are required, so a row layout that lacks either id throws at once.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeSearchListFragment$BuildPlantViewHolder_ViewBinding implements Unbinder {
  private BaikeSearchListFragment.BuildPlantViewHolder target;

  @UiThread
  public BaikeSearchListFragment$BuildPlantViewHolder_ViewBinding(
      BaikeSearchListFragment.BuildPlantViewHolder target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mBuildPlant = Utils.findRequiredViewAsType(source, R.id.tv_build_plant, "field 'mBuildPlant'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeSearchListFragment.BuildPlantViewHolder target = this.target;
    // Calling unbind twice throws rather than nulling fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mBuildPlant = null;
  }
}
