/*
 * Binds the keyword header row's holder to its text view and releases it again. The constructor
 * stores the looked-up view on the holder. The target field works as a once-only flag: unbind
 * nulls it, so a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SearchResultFragment$KeywordsHeaderViewHolder_ViewBinding implements Unbinder {
  private SearchResultFragment.KeywordsHeaderViewHolder target;

  @UiThread
  public SearchResultFragment$KeywordsHeaderViewHolder_ViewBinding(
      SearchResultFragment.KeywordsHeaderViewHolder target, View source) {
    this.target = target;

    // This lookup is required, so a layout without this id, or with a view that is not a TextView,
    // fails here with an error that names the field.
    target.itemBaikeSearchKeywordsText = Utils.findRequiredViewAsType(source, R.id.item_baike_search_keywords_text, "field 'itemBaikeSearchKeywordsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment.KeywordsHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBaikeSearchKeywordsText = null;
  }
}
