/*
 * Fills btn_pay and ll_card_all of an OrderViewHolder from the row view. Each lookup fails if the
 * id is missing or has the wrong type. unbind clears both fields, and a second unbind throws.
 */
package cn.com.dorrenex.floweridentification.presentation.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class OrderViewHolder_ViewBinding implements Unbinder {
  private OrderViewHolder target;

  @UiThread
  public OrderViewHolder_ViewBinding(OrderViewHolder target, View source) {
    this.target = target;

    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.ll_card_all = Utils.findRequiredViewAsType(source, R.id.ll_card_all, "field 'll_card_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_pay = null;
    target.ll_card_all = null;
  }
}
