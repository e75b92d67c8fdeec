/*
 * Binds the suggestion row's holder to its text view in the constructor and clears that reference
 * in unbind. After the first unbind the target is null, so a repeated call fails fast with
 * IllegalStateException instead of clearing twice.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SearchResultFragment$KeywordsItemViewHolder_ViewBinding implements Unbinder {
  private SearchResultFragment.KeywordsItemViewHolder target;

  @UiThread
  public SearchResultFragment$KeywordsItemViewHolder_ViewBinding(
      SearchResultFragment.KeywordsItemViewHolder target, View source) {
    this.target = target;

    // If the row layout lacks this TextView, binding fails here with an error naming the field.
    target.tvRecommendSearch = Utils.findRequiredViewAsType(source, R.id.tv_recommend_search, "field 'tvRecommendSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment.KeywordsItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendSearch = null;
  }
}
