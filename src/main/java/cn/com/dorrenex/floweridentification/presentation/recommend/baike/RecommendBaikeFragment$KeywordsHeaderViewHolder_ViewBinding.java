/*
 * Binds a keywords header row to its text view: the constructor looks up the required view by id
 * and stores it in the holder, and unbind clears it again.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.baike;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class RecommendBaikeFragment$KeywordsHeaderViewHolder_ViewBinding implements Unbinder {
  private RecommendBaikeFragment.KeywordsHeaderViewHolder target;

  @UiThread
  public RecommendBaikeFragment$KeywordsHeaderViewHolder_ViewBinding(
      RecommendBaikeFragment.KeywordsHeaderViewHolder target, View source) {
    this.target = target;

    target.itemBaikeSearchKeywordsText = Utils.findRequiredViewAsType(source, R.id.item_baike_search_keywords_text, "field 'itemBaikeSearchKeywordsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendBaikeFragment.KeywordsHeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBaikeSearchKeywordsText = null;
  }
}
