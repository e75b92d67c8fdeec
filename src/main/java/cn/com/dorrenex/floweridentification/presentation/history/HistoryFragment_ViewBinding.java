/*
 * Finds the six annotated views of HistoryFragment in the inflated layout and sets them on the
 * fragment, then clears them on unbind; each lookup uses ButterKnife's findRequired helpers, which
 * fail when the id is absent or the view has the wrong type.
 */
package cn.com.dorrenex.floweridentification.presentation.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.HistoryOnekeyRestoreView;

public class HistoryFragment_ViewBinding implements Unbinder {
    private HistoryFragment target;

    @UiThread
    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;

        target.mEmptyView = Utils.findRequiredView(source, R.id.fh_emptyView, "field 'mEmptyView'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.fh_loadingView, "field 'mLoadingView'");
        target.mTimeHeader = Utils.findRequiredViewAsType(source, R.id.time_header, "field 'mTimeHeader'", LinearLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fh_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRestoreView = Utils.findRequiredViewAsType(source, R.id.restore_view, "field 'mRestoreView'", HistoryOnekeyRestoreView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, the fragment's view fields are null and no longer refer to the old view
        // tree.
        target.mEmptyView = null;
        target.mLoadingView = null;
        target.mTimeHeader = null;
        target.mTvTime = null;
        target.mRecyclerView = null;
        target.mRestoreView = null;
    }
}
