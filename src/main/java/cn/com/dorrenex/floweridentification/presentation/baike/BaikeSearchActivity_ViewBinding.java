/*
 * Connects the plant search screen's layout to its activity: views are looked up by id and stored
 * in the activity's fields, and taps on the clear, cancel and feedback views are sent to the
 * activity's onViewClicked handlers. The constructor must run once the layout is in place, and
 * unbind must be called once when the screen is torn down. The three clickable views are kept in
 * this object's own fields so that unbind can still reach them after the activity's fields are
 * cleared.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeSearchActivity_ViewBinding implements Unbinder {
  private BaikeSearchActivity target;

  private View clearView;

  private View cancelView;

  private View feedbackView;

  @UiThread
  public BaikeSearchActivity_ViewBinding(BaikeSearchActivity target) {
    // The window's decor view is the root for every lookup, so the layout must already be set, or
    // each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaikeSearchActivity_ViewBinding(final BaikeSearchActivity target, View source) {
    this.target = target;

    View view;
    target.baikeSearchEditText = Utils.findRequiredViewAsType(source, R.id.baike_search_editText, "field 'baikeSearchEditText'", EditText.class);
    // The clear view is both a field and a click source, so it is found once, cast for the field
    // and kept as clearView for unbind.
    view = Utils.findRequiredView(source, R.id.baike_search_clear, "field 'baikeSearchClear' and method 'onViewClicked'");
    target.baikeSearchClear = Utils.castView(view, R.id.baike_search_clear, "field 'baikeSearchClear'", ImageView.class);
    clearView = view;
    // The debouncing listener drops repeat taps that arrive before the previous tap is handled, so
    // the handler does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.baikeKeywordSuggestsResult = Utils.findRequiredViewAsType(source, R.id.baike_keyword_suggests_result, "field 'baikeKeywordSuggestsResult'", RecyclerView.class);
    target.baikeSearchResultContainer = Utils.findRequiredViewAsType(source, R.id.baike_search_result_container, "field 'baikeSearchResultContainer'", FrameLayout.class);
    target.baikeSearchResultEmptyLayout = Utils.findRequiredViewAsType(source, R.id.baike_search_result_empty_layout, "field 'baikeSearchResultEmptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.baike_search_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.baike_search_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Feedback calls the no-argument onViewClicked overload, while clear and cancel pass the
        // tapped view so the activity can tell them apart.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeSearchActivity target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baikeSearchEditText = null;
    target.baikeSearchClear = null;
    target.baikeKeywordSuggestsResult = null;
    target.baikeSearchResultContainer = null;
    target.baikeSearchResultEmptyLayout = null;

    // Each listener holds the activity, so it is removed before the reference is dropped;
    // otherwise a view that outlives the screen would keep the activity alive.
    clearView.setOnClickListener(null);
    clearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
