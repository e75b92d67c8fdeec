/*
 * Connects the search activity to its layout. The constructor finds the edit field, clear icon,
 * suggestion list and result container, assigns them to the activity's fields, and routes clicks
 * on the clear and cancel views to onViewClicked. unbind reverses this by nulling the fields and
 * detaching both click listeners, and it may be called only once.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SearchPoiActivity_ViewBinding implements Unbinder {
  private SearchPoiActivity target;

  private View clearView;
  private View cancelView;

  @UiThread
  public SearchPoiActivity_ViewBinding(SearchPoiActivity target) {
    // With no explicit root the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchPoiActivity_ViewBinding(final SearchPoiActivity target, View source) {
    this.target = target;

    View view;
    target.baikeSearchEditText = Utils.findRequiredViewAsType(source, R.id.baike_search_editText, "field 'baikeSearchEditText'", EditText.class);
    // The clear view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.baike_search_clear, "field 'baikeSearchClear' and method 'onViewClicked'");
    target.baikeSearchClear = Utils.castView(view, R.id.baike_search_clear, "field 'baikeSearchClear'", ImageView.class);
    clearView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.baikeKeywordSuggestsResult = Utils.findRequiredViewAsType(source, R.id.baike_keyword_suggests_result, "field 'baikeKeywordSuggestsResult'", RecyclerView.class);
    target.baikeSearchResultContainer = Utils.findRequiredViewAsType(source, R.id.baike_search_result_container, "field 'baikeSearchResultContainer'", FrameLayout.class);
    // Cancel has no field, so only the reference kept for unbind holds it.
    view = Utils.findRequiredView(source, R.id.baike_search_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPoiActivity target = this.target;
    // Setting target to null first makes a second call throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baikeSearchEditText = null;
    target.baikeSearchClear = null;
    target.baikeKeywordSuggestsResult = null;
    target.baikeSearchResultContainer = null;

    // Removing the listeners stops the views from keeping this binding and the activity reachable.
    clearView.setOnClickListener(null);
    clearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
