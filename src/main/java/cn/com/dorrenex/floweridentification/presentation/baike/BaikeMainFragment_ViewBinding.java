/*
 * Connects BaikeMainFragment's annotated fields and click methods to views inside an inflated
 * layout, and later undoes that. The constructor looks up each required id in source and stores it
 * in the fragment's field, throwing if the view is absent or of the wrong type. It then installs
 * debounced click listeners that call onSearchClicked, gotoPlantTree and gotoContribute. The three
 * clickable views are kept so unbind can detach their listeners; unbind also nulls every bound
 * field and may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeMainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private BaikeMainFragment target;

  /**
   * Views holding click listeners, kept only so unbind can remove them.
   */
  private View searchView;
  private View planttreeView, contributeView;

  @UiThread
  public BaikeMainFragment_ViewBinding(final BaikeMainFragment target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the id is missing from
    // source.
    target.mRootHistory = Utils.findRequiredViewAsType(source, R.id.root_history, "field 'mRootHistory'", LinearLayout.class);

    target.baikeHistoryItem1 = Utils.findRequiredViewAsType(source, R.id.baike_history_item1, "field 'baikeHistoryItem1'", TextView.class);
    target.baikeHistoryItem2 = Utils.findRequiredViewAsType(source, R.id.baike_history_item2, "field 'baikeHistoryItem2'", TextView.class);
    target.baikeHistoryItem3 = Utils.findRequiredViewAsType(source, R.id.baike_history_item3, "field 'baikeHistoryItem3'", TextView.class);
    target.baikeHistoryItem4 = Utils.findRequiredViewAsType(source, R.id.baike_history_item4, "field 'baikeHistoryItem4'", TextView.class);
    target.baikeHistoryItem5 = Utils.findRequiredViewAsType(source, R.id.baike_history_item5, "field 'baikeHistoryItem5'", TextView.class);
    target.baikeHistoryItem6 = Utils.findRequiredViewAsType(source, R.id.baike_history_item6, "field 'baikeHistoryItem6'", TextView.class);

    target.baikeHotItem1 = Utils.findRequiredViewAsType(source, R.id.baike_hot_item1, "field 'baikeHotItem1'", TextView.class);
    target.baikeHotItem2 = Utils.findRequiredViewAsType(source, R.id.baike_hot_item2, "field 'baikeHotItem2'", TextView.class);
    target.baikeHotItem3 = Utils.findRequiredViewAsType(source, R.id.baike_hot_item3, "field 'baikeHotItem3'", TextView.class);
    target.baikeHotItem4 = Utils.findRequiredViewAsType(source, R.id.baike_hot_item4, "field 'baikeHotItem4'", TextView.class);
    target.baikeHotItem5 = Utils.findRequiredViewAsType(source, R.id.baike_hot_item5, "field 'baikeHotItem5'", TextView.class);
    target.baikeHotItem6 = Utils.findRequiredViewAsType(source, R.id.baike_hot_item6, "field 'baikeHotItem6'", TextView.class);

    View view;
    searchView = Utils.findRequiredView(source, R.id.baike_search, "method 'onSearchClicked'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap opens
    // the search screen once.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    // Same pattern; view is a scratch local, stored in the matching field before its listener is
    // set.
    view = Utils.findRequiredView(source, R.id.rl_planttree, "method 'gotoPlantTree'");
    planttreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoPlantTree();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contribute, "method 'gotoContribute'");
    contributeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoContribute();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first; a second call finds null and throws.
    BaikeMainFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Drops the fragment's references to the view hierarchy it no longer owns.
    target.mRootHistory = null;

    target.baikeHistoryItem1 = null;
    target.baikeHistoryItem2 = null;
    target.baikeHistoryItem3 = null;
    target.baikeHistoryItem4 = null;
    target.baikeHistoryItem5 = null;
    target.baikeHistoryItem6 = null;

    target.baikeHotItem1 = null;
    target.baikeHotItem2 = null;
    target.baikeHotItem3 = null;
    target.baikeHotItem4 = null;
    target.baikeHotItem5 = null;
    target.baikeHotItem6 = null;

    // The anonymous listeners hold target, so removing them stops the views from keeping the
    // fragment reachable.
    searchView.setOnClickListener(null);
    searchView = null;

    planttreeView.setOnClickListener(null);
    planttreeView = null;
    contributeView.setOnClickListener(null);
    contributeView = null;
  }
}
