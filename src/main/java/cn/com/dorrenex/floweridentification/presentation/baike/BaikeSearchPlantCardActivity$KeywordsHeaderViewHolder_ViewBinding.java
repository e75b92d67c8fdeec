/*
 * Looks up the keyword TextView in a header row's inflated view and assigns it to a
 * KeywordsHeaderViewHolder, using ButterKnife's checked lookup, which fails if the view is missing
 * or has the wrong type. unbind clears that reference again.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeSearchPlantCardActivity$KeywordsHeaderViewHolder_ViewBinding implements Unbinder {
  private BaikeSearchPlantCardActivity.KeywordsHeaderViewHolder target;

  @UiThread
  public BaikeSearchPlantCardActivity$KeywordsHeaderViewHolder_ViewBinding(
      BaikeSearchPlantCardActivity.KeywordsHeaderViewHolder target, View source) {
    this.target = target;

    target.itemBaikeSearchKeywordsText = Utils.findRequiredViewAsType(source, R.id.item_baike_search_keywords_text, "field 'itemBaikeSearchKeywordsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeSearchPlantCardActivity.KeywordsHeaderViewHolder target = this.target;
    // Unbinding can happen only once: the target is nulled on the next line, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBaikeSearchKeywordsText = null;
  }
}
