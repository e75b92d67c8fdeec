/*
 * Assigns the search activity's views to its fields through ButterKnife's checked lookups, which
 * fail on a missing or mistyped view. Clicks on the clear, choose and cancel buttons go to
 * onViewClicked through debouncing listeners. unbind nulls the fields, removes those three
 * listeners and may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeSearchPlantCardActivity_ViewBinding implements Unbinder {
  private BaikeSearchPlantCardActivity target;

  /**
   * The three button views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View clearButtonView;

  private View chooseButtonView;

  private View cancelButtonView;

  @UiThread
  public BaikeSearchPlantCardActivity_ViewBinding(BaikeSearchPlantCardActivity target) {
    // The activity form uses the window's decor view as the root, so ids are searched across the
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaikeSearchPlantCardActivity_ViewBinding(final BaikeSearchPlantCardActivity target,
      View source) {
    this.target = target;

    View view;
    target.baikeSearchEditText = Utils.findRequiredViewAsType(source, R.id.baike_search_editText, "field 'baikeSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.baike_search_clear, "field 'baikeSearchClear' and method 'onViewClicked'");
    target.baikeSearchClear = Utils.castView(view, R.id.baike_search_clear, "field 'baikeSearchClear'", ImageView.class);
    clearButtonView = view;
    // The debouncing listener filters rapid repeat clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.baikeKeywordSuggestsResult = Utils.findRequiredViewAsType(source, R.id.baike_keyword_suggests_result, "field 'baikeKeywordSuggestsResult'", RecyclerView.class);
    target.baikeSearchResultContainer = Utils.findRequiredViewAsType(source, R.id.baike_search_result_container, "field 'baikeSearchResultContainer'", FrameLayout.class);
    target.baikeSearchResultEmptyLayout = Utils.findRequiredViewAsType(source, R.id.baike_search_result_empty_layout, "field 'baikeSearchResultEmptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.baike_search__choose, "field 'baikeSearchChoose' and method 'onViewClicked'");
    target.baikeSearchChoose = Utils.castView(view, R.id.baike_search__choose, "field 'baikeSearchChoose'", TextView.class);
    chooseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Cancel is bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.baike_search_cancel, "method 'onViewClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeSearchPlantCardActivity target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baikeSearchEditText = null;
    target.baikeSearchClear = null;
    target.baikeKeywordSuggestsResult = null;
    target.baikeSearchResultContainer = null;
    target.baikeSearchResultEmptyLayout = null;
    target.baikeSearchChoose = null;

    // Removes the listeners so the buttons no longer call into the released activity.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    chooseButtonView.setOnClickListener(null);
    chooseButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
