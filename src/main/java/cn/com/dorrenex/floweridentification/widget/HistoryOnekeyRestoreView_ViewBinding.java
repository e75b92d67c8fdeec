/*
 * Fills the two view fields of HistoryOnekeyRestoreView by looking up their ids under a source
 * view, and sets them back to null on unbind.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class HistoryOnekeyRestoreView_ViewBinding implements Unbinder {
    private HistoryOnekeyRestoreView target;

    @UiThread
    public HistoryOnekeyRestoreView_ViewBinding(HistoryOnekeyRestoreView target) {
        // Uses the target itself as the search root; the view's own init binds against its
        // inflated content instead.
        this(target, target);
    }

    @UiThread
    public HistoryOnekeyRestoreView_ViewBinding(HistoryOnekeyRestoreView target, View source) {
        this.target = target;

        // The lookup throws if the id is absent under the source or the view is not of the given
        // type.
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mPbRestore = Utils.findRequiredViewAsType(source, R.id.pb_restore, "field 'mPbRestore'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryOnekeyRestoreView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCount = null;
        target.mPbRestore = null;
    }
}
