/*
 * Binds the keywords header holder's text view from the inflated row by id and clears it again on
 * unbind. findRequiredViewAsType looks up the id and casts the view to TextView. unbind nulls both
 * the target reference and the field, so a second unbind throws IllegalStateException.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.baike;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class RecommendBaikeCollectionFragment$KeywordsHeaderViewHolder_ViewBinding implements Unbinder {
  private RecommendBaikeCollectionFragment.KeywordsHeaderViewHolder target;

  @UiThread
  public RecommendBaikeCollectionFragment$KeywordsHeaderViewHolder_ViewBinding(
      RecommendBaikeCollectionFragment.KeywordsHeaderViewHolder target, View source) {
    this.target = target;

    target.itemBaikeSearchKeywordsText = Utils.findRequiredViewAsType(source, R.id.item_baike_search_keywords_text, "field 'itemBaikeSearchKeywordsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendBaikeCollectionFragment.KeywordsHeaderViewHolder target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBaikeSearchKeywordsText = null;
  }
}
