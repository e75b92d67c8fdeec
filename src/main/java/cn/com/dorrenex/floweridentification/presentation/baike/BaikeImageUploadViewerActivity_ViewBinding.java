/*
 * Wires BaikeImageUploadViewerActivity to its layout: it looks up the toolbar and the fragment
 * container by id and sends taps on the delete view to onDeleteClicked, while unbind clears both
 * fields and that listener.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.Toolbar;

public class BaikeImageUploadViewerActivity_ViewBinding implements Unbinder {
  private BaikeImageUploadViewerActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewDelete;

  @UiThread
  public BaikeImageUploadViewerActivity_ViewBinding(
      BaikeImageUploadViewerActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaikeImageUploadViewerActivity_ViewBinding(final BaikeImageUploadViewerActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.baike_toolbar, "field 'toolbar'", Toolbar.class);
    target.baikeImageViewerContainer = Utils.findRequiredViewAsType(source, R.id.baike_image_viewer_container, "field 'baikeImageViewerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.baike_delete, "method 'onDeleteClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeImageUploadViewerActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.baikeImageViewerContainer = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
