/*
 * Binds ShowPhotosActivity's annotated fields to the views with matching ids, and wires the left
 * title area's click to onLeftLl. Construction does all the lookups at once and fails if a
 * required view is missing. unbind reverses this by nulling every field and removing the click
 * listener, and it may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.showphoto;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import common.ui.widget.StateNPSImageView;

public class ShowPhotosActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private ShowPhotosActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View titleLeftLlView;

  @UiThread
  public ShowPhotosActivity_ViewBinding(ShowPhotosActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPhotosActivity_ViewBinding(final ShowPhotosActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.show_photos_ivp, "field 'mViewPager'", ViewPager.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.main_title_rl, "field 'mTitleView'", RelativeLayout.class);
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'mLeftIv'", StateNPSImageView.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.title_left_tv, "field 'mLeftTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'mRightTv'", TextView.class);
    target.mLineView = Utils.findRequiredView(source, R.id.title_line, "field 'mLineView'");
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.title_right_iv, "field 'mRightIv'", StateNPSImageView.class);
    target.mSelectRl = Utils.findRequiredViewAsType(source, R.id.show_photos_select_rl, "field 'mSelectRl'", RelativeLayout.class);
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.show_photos_select_siv, "field 'mSelectIv'", StateNPSImageView.class);
    target.mBeautifyTv = Utils.findRequiredViewAsType(source, R.id.show_photos_beautify_tv, "field 'mBeautifyTv'", TextView.class);
    target.mSelectTv = Utils.findRequiredViewAsType(source, R.id.show_photos_select_tv, "field 'mSelectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_ll, "method 'onLeftLl'");
    titleLeftLlView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
    // calls onLeftLl only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftLl();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPhotosActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitleView = null;
    target.mLeftIv = null;
    target.mLeftTv = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mLineView = null;
    target.mRightIv = null;
    target.mSelectRl = null;
    target.mSelectIv = null;
    target.mBeautifyTv = null;
    target.mSelectTv = null;

    // Removing the listener lets the view stop referring to the activity through the anonymous
    // click handler.
    titleLeftLlView.setOnClickListener(null);
    titleLeftLlView = null;
  }
}
