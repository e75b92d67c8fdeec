/*
 * Binds the single label of BaikeSearchActivity's keyword header row: the constructor looks up the
 * required TextView inside the row view and stores it on the holder, and unbind nulls it again.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeSearchActivity$KeywordsHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call throws IllegalStateException.
   */
  private BaikeSearchActivity.KeywordsHeaderViewHolder target;

  @UiThread
  public BaikeSearchActivity$KeywordsHeaderViewHolder_ViewBinding(BaikeSearchActivity.KeywordsHeaderViewHolder target, View source) {
    this.target = target;

    target.itemBaikeSearchKeywordsText = Utils.findRequiredViewAsType(source, R.id.item_baike_search_keywords_text, "field 'itemBaikeSearchKeywordsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeSearchActivity.KeywordsHeaderViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.itemBaikeSearchKeywordsText = null;
  }
}
