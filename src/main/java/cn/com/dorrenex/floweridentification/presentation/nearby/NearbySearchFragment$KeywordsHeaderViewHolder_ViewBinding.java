/*
 * Binds the keyword header row's single text view into its holder and later releases it; unbind
 * nulls the stored holder before the field, so a second unbind call throws IllegalStateException.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class NearbySearchFragment$KeywordsHeaderViewHolder_ViewBinding implements Unbinder {
  private NearbySearchFragment.KeywordsHeaderViewHolder target;

  @UiThread
  public NearbySearchFragment$KeywordsHeaderViewHolder_ViewBinding(
      NearbySearchFragment.KeywordsHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the row layout lacks this id or the view is not
    // a TextView, and the quoted field name is used in that failure's message.
    target.itemBaikeSearchKeywordsText = Utils.findRequiredViewAsType(source, R.id.item_baike_search_keywords_text, "field 'itemBaikeSearchKeywordsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbySearchFragment.KeywordsHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBaikeSearchKeywordsText = null;
  }
}
