/*
 * Looks up the three notification switches by id and stores them in the activity's fields; unbind
 * clears the target and nulls those fields. No click listeners are set here, because the activity
 * attaches its own check listeners.
 */
package cn.com.dorrenex.floweridentification.presentation.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.WiperSwitch;

public class SettiingPemissionActivity_ViewBinding implements Unbinder {
  private SettiingPemissionActivity target;

  @UiThread
  public SettiingPemissionActivity_ViewBinding(SettiingPemissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettiingPemissionActivity_ViewBinding(SettiingPemissionActivity target, View source) {
    this.target = target;

    // Throws at construction if an id is missing or the view found is not a WiperSwitch.
    target.isAllowCommontInfor = Utils.findRequiredViewAsType(source, R.id.is_allow_commont_infor, "field 'isAllowCommontInfor'", WiperSwitch.class);
    target.isAllowLikeInfor = Utils.findRequiredViewAsType(source, R.id.is_allow_like_infor, "field 'isAllowLikeInfor'", WiperSwitch.class);
    target.isAllowAttentionInfor = Utils.findRequiredViewAsType(source, R.id.is_allow_attention_infor, "field 'isAllowAttentionInfor'", WiperSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettiingPemissionActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isAllowCommontInfor = null;
    target.isAllowLikeInfor = null;
    target.isAllowAttentionInfor = null;
  }
}
