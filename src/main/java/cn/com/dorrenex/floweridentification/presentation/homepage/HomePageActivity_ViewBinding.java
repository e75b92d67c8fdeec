/*
 * Binds HomePageActivity's views by id into its fields and attaches debounced click handlers: two
 * views call onEditClicked and two call onBackClicked. All lookups happen in the constructor.
 * unbind nulls the fields, detaches the four listeners, and may run only once, with target serving
 * as the bound/cleared marker.
 */
package cn.com.dorrenex.floweridentification.presentation.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.RefreshRotateImageView;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableLayout;

import com.google.android.material.tabs.TabLayout;

import common.ui.widget.LoadStateView;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind sees null and throws.
   */
  private HomePageActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View editView;

  private View editWhiteView;

  private View backWhiteView;

  private View backBlackView;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type; the
    // description string appears in that error.
    target.homepageName = Utils.findRequiredViewAsType(source, R.id.homepage_name, "field 'homepageName'", TextView.class);
    target.homepageSignature = Utils.findRequiredViewAsType(source, R.id.homepage_signature, "field 'homepageSignature'", TextView.class);
    target.homepageCorrectCount = Utils.findRequiredViewAsType(source, R.id.homepage_correct_count, "field 'homepageCorrectCount'", TextView.class);
    target.homepageTotalCount = Utils.findRequiredViewAsType(source, R.id.homepage_total_count, "field 'homepageTotalCount'", TextView.class);
    target.homepageTablayout = Utils.findRequiredViewAsType(source, R.id.homepage_tablayout, "field 'homepageTablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.homepage_viewpager, "field 'viewPager'", ViewPager.class);
    target.homepageToolbar = Utils.findRequiredViewAsType(source, R.id.homepage_toolbar, "field 'homepageToolbar'", RelativeLayout.class);
    target.homepageToolbarWhite = Utils.findRequiredViewAsType(source, R.id.homepage_toolbar_white, "field 'homepageToolbarWhite'", RelativeLayout.class);
    target.homepageAvatar = Utils.findRequiredViewAsType(source, R.id.homepage_avatar, "field 'homepageAvatar'", ImageView.class);
    target.homepageBgimage = Utils.findRequiredViewAsType(source, R.id.homepage_bgimage, "field 'homepageBgimage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.loadStateView = Utils.findRequiredViewAsType(source, R.id.homepage_loadstateview, "field 'loadStateView'", LoadStateView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.homepage_scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    // The raw view is fetched first because it is needed both as the typed field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.homepage_edit, "field 'homepageEdit' and method 'onEditClicked'");
    target.homepageEdit = Utils.castView(view, R.id.homepage_edit, "field 'homepageEdit'", TextView.class);
    editView = view;
    // Rapid repeat clicks are filtered. Both edit views share one handler, and the clicked view is
    // passed on so the target can tell which one fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEditClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.homepage_edit_white, "field 'homepageEditWhite' and method 'onEditClicked'");
    target.homepageEditWhite = Utils.castView(view, R.id.homepage_edit_white, "field 'homepageEditWhite'", TextView.class);
    editWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEditClicked(clicked);
      }
    });
    target.refreshRotateImageView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshRotateImageView'", RefreshRotateImageView.class);
    // The back views get a handler but no field on the target.
    view = Utils.findRequiredView(source, R.id.back_white, "method 'onBackClicked'");
    backWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_black, "method 'onBackClicked'");
    backBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no references to views.
    target.homepageName = null;
    target.homepageSignature = null;
    target.homepageCorrectCount = null;
    target.homepageTotalCount = null;
    target.homepageTablayout = null;
    target.viewPager = null;
    target.homepageToolbar = null;
    target.homepageToolbarWhite = null;
    target.homepageAvatar = null;
    target.homepageBgimage = null;
    target.tvTitle = null;
    target.loadStateView = null;
    target.scrollableLayout = null;
    target.homepageEdit = null;
    target.homepageEditWhite = null;
    target.refreshRotateImageView = null;

    // Detaching the listeners drops their references to target.
    editView.setOnClickListener(null);
    editView = null;
    editWhiteView.setOnClickListener(null);
    editWhiteView = null;
    backWhiteView.setOnClickListener(null);
    backWhiteView = null;
    backBlackView.setOnClickListener(null);
    backBlackView = null;
  }
}
