/*
 * Connects BaikeImageViewerActivity's annotated fields and click handlers to views in its layout,
 * and undoes that on unbind. The constructor looks up each view by id, assigns the fields and
 * installs debounced click listeners on the menu and back views that call menu() and
 * onBackClick(). unbind nulls the same fields and removes those listeners. ButterKnife.bind(this)
 * in the activity's onCreate reaches this class after setContentView, so the layout is already in
 * place when the lookups run.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeImageViewerActivity_ViewBinding implements Unbinder {
  private BaikeImageViewerActivity target;

  private View menuViewSource;

  private View backViewSource;

  @UiThread
  public BaikeImageViewerActivity_ViewBinding(BaikeImageViewerActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaikeImageViewerActivity_ViewBinding(final BaikeImageViewerActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.baikeImageViewerContainer = Utils.findRequiredViewAsType(source, R.id.baike_image_viewer_container, "field 'baikeImageViewerContainer'", FrameLayout.class);
    target.baikeImageViewerAvatar = Utils.findRequiredViewAsType(source, R.id.baike_image_viewer_avatar, "field 'baikeImageViewerAvatar'", ImageView.class);
    target.baikeImageViewerUsername = Utils.findRequiredViewAsType(source, R.id.baike_image_viewer_username, "field 'baikeImageViewerUsername'", TextView.class);
    target.baikeImageViewerTime = Utils.findRequiredViewAsType(source, R.id.baike_image_viewer_time, "field 'baikeImageViewerTime'", TextView.class);
    target.baikeImageViewerAddress = Utils.findRequiredViewAsType(source, R.id.baike_image_viewer_address, "field 'baikeImageViewerAddress'", TextView.class);
    target.rl_pan_top = Utils.findRequiredViewAsType(source, R.id.rl_pan_top, "field 'rl_pan_top'", RelativeLayout.class);
    target.ll_pan_bottom = Utils.findRequiredViewAsType(source, R.id.ll_pan_bottom, "field 'll_pan_bottom'", LinearLayout.class);
    // menuView is both the mMenuView field and a click source, so it is found once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.menuView, "field 'mMenuView' and method 'menu'");
    target.mMenuView = Utils.castView(view, R.id.menuView, "field 'mMenuView'", ImageView.class);
    menuViewSource = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after one already handled,
    // so a quick double tap runs menu() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menu();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TextView.class);
    // backView has no field; only its click is bound, to onBackClick.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onBackClick'");
    backViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeImageViewerActivity target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baikeImageViewerContainer = null;
    target.baikeImageViewerAvatar = null;
    target.baikeImageViewerUsername = null;
    target.baikeImageViewerTime = null;
    target.baikeImageViewerAddress = null;
    target.rl_pan_top = null;
    target.ll_pan_bottom = null;
    target.mMenuView = null;
    target.mTitleView = null;

    // The listeners are removed so the views no longer hold references to the activity.
    menuViewSource.setOnClickListener(null);
    menuViewSource = null;
    backViewSource.setOnClickListener(null);
    backViewSource = null;
  }
}
