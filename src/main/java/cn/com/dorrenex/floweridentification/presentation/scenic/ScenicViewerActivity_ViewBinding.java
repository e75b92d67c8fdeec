/*
 * Wires the scenic viewer screen's views into its activity. It looks up the container, the
 * previous and next arrows, and the favourite icon and label by id, and stores them in the
 * activity's fields. Clicks on the previous arrow, the next arrow and the favourite row all go to
 * one shared handler, onViewClicked. The constructor does every lookup at once and fails fast if a
 * view is missing or has the wrong type. unbind reverses this by clearing the activity's fields
 * and detaching the three click listeners, and it can be called only once.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ScenicViewerActivity_ViewBinding implements Unbinder {
  private ScenicViewerActivity target;

  /**
   * Click targets are kept apart from the activity's fields so unbind can still remove their
   * listeners after those fields are nulled; the favourite layout has no activity field at all.
   */
  private View viewScenicViewerNext;

  private View viewScenicViewerPre;

  private View viewScenicViewerFavoriteLayout;

  @UiThread
  public ScenicViewerActivity_ViewBinding(ScenicViewerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScenicViewerActivity_ViewBinding(final ScenicViewerActivity target, View source) {
    this.target = target;

    View view;
    target.scenicViewerContainer = Utils.findRequiredViewAsType(source, R.id.scenic_viewer_container, "field 'scenicViewerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.scenic_viewer_pre, "field 'scenicViewerPre' and method 'onViewClicked'");
    target.scenicViewerPre = Utils.castView(view, R.id.scenic_viewer_pre, "field 'scenicViewerPre'", ImageView.class);
    viewScenicViewerPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners pass the clicked view, so onViewClicked has to tell the buttons
        // apart by that view's id.
        target.onViewClicked(v);
      }
    });
    target.scenicViewerFavorite = Utils.findRequiredViewAsType(source, R.id.scenic_viewer_favorite, "field 'scenicViewerFavorite'", ImageView.class);
    target.scenicViewerFavoriteText = Utils.findRequiredViewAsType(source, R.id.scenic_viewer_favorite_text, "field 'scenicViewerFavoriteText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scenic_viewer_next, "field 'scenicViewerNext' and method 'onViewClicked'");
    target.scenicViewerNext = Utils.castView(view, R.id.scenic_viewer_next, "field 'scenicViewerNext'", ImageView.class);
    viewScenicViewerNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scenic_viewer_favorite_layout, "method 'onViewClicked'");
    viewScenicViewerFavoriteLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicViewerActivity target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenicViewerContainer = null;
    target.scenicViewerPre = null;
    target.scenicViewerFavorite = null;
    target.scenicViewerFavoriteText = null;
    target.scenicViewerNext = null;

    viewScenicViewerPre.setOnClickListener(null);
    viewScenicViewerPre = null;
    viewScenicViewerNext.setOnClickListener(null);
    viewScenicViewerNext = null;
    viewScenicViewerFavoriteLayout.setOnClickListener(null);
    viewScenicViewerFavoriteLayout = null;
  }
}
