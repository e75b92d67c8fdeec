/*
 * Connects VersionUpdateActivity's annotated fields to views in its layout and routes clicks on
 * the OK, cancel and install views to toLoad, toFinish and toInstall. Construction looks up each
 * required view by ID in the given root, failing if one is missing or of the wrong type, and keeps
 * the three clickable views so unbind can detach their listeners. unbind nulls the activity's view
 * fields and listeners and may run only once.
 */
package cn.com.dorrenex.floweridentification.utils.update;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class VersionUpdateActivity_ViewBinding implements Unbinder {
    private VersionUpdateActivity target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    private View okView;
    private View cancelView;
    private View installView;

    @UiThread
    public VersionUpdateActivity_ViewBinding(VersionUpdateActivity target) {
        // Uses the window's decor view as the root, so setContentView must already have run, as it
        // does in onCreate before initFromIntent.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VersionUpdateActivity_ViewBinding(final VersionUpdateActivity target, View source) {
        this.target = target;

        target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.update_code_value, "field 'mCodeTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.update_content_value, "field 'mContentTv'", TextView.class);
        View view;
        // The description names the field and method and appears in the exception thrown when the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.update_ok, "field 'mOkTv' and method 'toLoad'");
        target.mOkTv = Utils.castView(view, R.id.update_ok, "field 'mOkTv'", TextView.class);
        okView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread message, so a fast double tap calls toLoad once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toLoad();
            }
        });
        // Same lookup and debounced click wiring as the OK view, routed to toFinish.
        view = Utils.findRequiredView(source, R.id.update_cancel, "field 'mCancelTv' and method 'toFinish'");
        target.mCancelTv = Utils.castView(view, R.id.update_cancel, "field 'mCancelTv'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toFinish();
            }
        });
        target.mUpdateLl = Utils.findRequiredViewAsType(source, R.id.update_select_ll, "field 'mUpdateLl'", LinearLayout.class);
        target.mDownLoadingLl = Utils.findRequiredViewAsType(source, R.id.update_loading_ll, "field 'mDownLoadingLl'", LinearLayout.class);
        // Same wiring again, routed to toInstall.
        view = Utils.findRequiredView(source, R.id.update_install, "field 'mInstallTv' and method 'toInstall'");
        target.mInstallTv = Utils.castView(view, R.id.update_install, "field 'mInstallTv'", TextView.class);
        installView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toInstall();
            }
        });
        target.mTvForceMsg = Utils.findRequiredViewAsType(source, R.id.update_force_msg, "field 'mTvForceMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VersionUpdateActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCodeTv = null;
        target.mContentTv = null;
        target.mOkTv = null;
        target.mCancelTv = null;
        target.mUpdateLl = null;
        target.mDownLoadingLl = null;
        target.mInstallTv = null;
        target.mTvForceMsg = null;

        // Removing the listeners drops their references to the activity held by the views.
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        installView.setOnClickListener(null);
        installView = null;
    }
}
