/*
 * Binds and releases the two views of BaikeSearchPlantCardListFragment.BuildPlantViewHolder. The
 * constructor looks up root_view and tv_build_plant inside the given item view and stores them on
 * the holder, and unbind() sets both fields back to null.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeSearchPlantCardListFragment$BuildPlantViewHolder_ViewBinding implements Unbinder {
    private BaikeSearchPlantCardListFragment.BuildPlantViewHolder target;

    @UiThread
    public BaikeSearchPlantCardListFragment$BuildPlantViewHolder_ViewBinding(BaikeSearchPlantCardListFragment.BuildPlantViewHolder target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mBuildPlant = Utils.findRequiredViewAsType(source, R.id.tv_build_plant, "field 'mBuildPlant'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaikeSearchPlantCardListFragment.BuildPlantViewHolder target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mBuildPlant = null;
    }
}
