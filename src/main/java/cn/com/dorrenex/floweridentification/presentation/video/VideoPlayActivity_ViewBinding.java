/*
 * Looks up the activity's three views by id, stores them in its fields, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; the lookup fails through
 * findRequiredViewAsType when a view is missing or of another type.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import common.ui.widget.StateNPSImageView;

public class VideoPlayActivity_ViewBinding implements Unbinder {

    private VideoPlayActivity target;

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoPlayActivity target = this.target;
        // target is nulled before the fields are cleared, so unbind works once and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoRecyclerView = null;
        target.titleBarContainer = null;
        target.backIcon = null;
    }

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
        this.target = target;

        target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_recycler_view, "field 'videoRecyclerView'", RecyclerView.class);
        target.titleBarContainer = Utils.findRequiredViewAsType(source, R.id.title_bar_container, "field 'titleBarContainer'", LinearLayout.class);
        target.backIcon = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'backIcon'", StateNPSImageView.class);
    }
}
