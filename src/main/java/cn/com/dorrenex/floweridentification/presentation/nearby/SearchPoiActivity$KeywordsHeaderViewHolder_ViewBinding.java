/*
 * Binds the keyword header row of the search activity's list to its views: the constructor finds
 * the single text view in the row and stores it on the holder, and unbind releases it again.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SearchPoiActivity$KeywordsHeaderViewHolder_ViewBinding implements Unbinder {
  private SearchPoiActivity.KeywordsHeaderViewHolder target;

  @UiThread
  public SearchPoiActivity$KeywordsHeaderViewHolder_ViewBinding(SearchPoiActivity.KeywordsHeaderViewHolder target,
      View source) {
    this.target = target;

    target.itemBaikeSearchKeywordsText = Utils.findRequiredViewAsType(source, R.id.item_baike_search_keywords_text, "field 'itemBaikeSearchKeywordsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPoiActivity.KeywordsHeaderViewHolder target = this.target;
    // A second unbind call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBaikeSearchKeywordsText = null;
  }
}
