/*
 * Binds the recommend fragment's views from a root view into the target fragment's fields, and
 * routes clicks on five of them to the target's onViewClicked. The constructor looks up each id
 * under source. ivPublish, viewPlaceHolder, tvSearchCancel, ivSearch and llRecommendSearch are
 * also kept in private fields here, so that unbind can remove their click listeners. The
 * constructor must run once on the UI thread. After that, unbind may be called only once: it nulls
 * every bound field and listener, and a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.RecommendCategory;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RecommendMainFragment_ViewBinding implements Unbinder {
  private RecommendMainFragment target;

  /**
   * These five View fields exist only so that unbind can still reach the clickable views and
   * remove their listeners after the target's own fields have been set to null.
   */
  private View ivPublishView;

  private View viewPlaceHolderView;

  private View tvSearchCancelView;

  private View ivSearchView;

  private View llRecommendSearchView;

  /**
   * Every lookup is a required lookup, so the layout under source must contain each id used here,
   * with a matching type, or binding fails at once.
   */
  @UiThread
  public RecommendMainFragment_ViewBinding(final RecommendMainFragment target, View source) {
    this.target = target;

    // The single view local is reused for each clickable view: it is found once, cast into the
    // target field, stored in a private field, and then given a listener.
    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_recommend, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_recommend, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onViewClicked'");
    target.ivPublish = Utils.castView(view, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    ivPublishView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed along, so one handler method on the target can serve all five
        // clickable views.
        target.onViewClicked(clicked);
      }
    });
    target.rcCategory = Utils.findRequiredViewAsType(source, R.id.rc_category, "field 'rcCategory'", RecommendCategory.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_place_holder, "field 'viewPlaceHolder' and method 'onViewClicked'");
    // viewPlaceHolder is stored as a plain View, so no cast is needed.
    target.viewPlaceHolder = view;
    viewPlaceHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llCategoryReal = Utils.findRequiredViewAsType(source, R.id.ll_category_real, "field 'llCategoryReal'", RelativeLayout.class);
    target.leaderBoardButton = Utils.findRequiredViewAsType(source, R.id.leader_board_button, "field 'leaderBoardButton'", FloatingActionButton.class);
    target.clRecommendMain = Utils.findRequiredViewAsType(source, R.id.cl_recommend_main, "field 'clRecommendMain'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onViewClicked'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    tvSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivLoc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'ivLoc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_recommend_search, "field 'llRecommendSearch' and method 'onViewClicked'");
    target.llRecommendSearch = Utils.castView(view, R.id.ll_recommend_search, "field 'llRecommendSearch'", LinearLayout.class);
    llRecommendSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivIconSearch = Utils.findRequiredViewAsType(source, R.id.iv_icon_search, "field 'ivIconSearch'", ImageView.class);
  }

  /**
   * unbind reads and clears this.target first, so a second call finds null and throws "Bindings
   * already cleared." instead of nulling fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecommendMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the views, so it holds none once its
    // view is gone.
    target.mToolBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.ivPublish = null;
    target.rcCategory = null;
    target.llCategory = null;
    target.viewPlaceHolder = null;
    target.llCategoryReal = null;
    target.leaderBoardButton = null;
    target.clRecommendMain = null;
    target.tvSearchCancel = null;
    target.tvSearchTitle = null;
    target.tvWeather = null;
    target.ivSearch = null;
    target.ivLoc = null;
    target.llRecommendSearch = null;
    target.ivIconSearch = null;

    // Each anonymous listener captures the final target. Removing the listeners stops the views
    // from keeping the fragment reachable after unbinding.
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    viewPlaceHolderView.setOnClickListener(null);
    viewPlaceHolderView = null;
    tvSearchCancelView.setOnClickListener(null);
    tvSearchCancelView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    llRecommendSearchView.setOnClickListener(null);
    llRecommendSearchView = null;
  }
}
