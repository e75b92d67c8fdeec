/*
 * Wires a QuestionIdentificationViewHolder to its layout. The constructor looks up four views in
 * the source view by resource id and stores each in the matching holder field. unbind later sets
 * those same fields to null and drops the held reference, so unbinding can happen only once.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;

public class QuestionIdentificationViewHolder_ViewBinding implements Unbinder {
  private QuestionIdentificationViewHolder target;

  @UiThread
  public QuestionIdentificationViewHolder_ViewBinding(QuestionIdentificationViewHolder target,
      View source) {
    this.target = target;

    target.mLlIdentification = Utils.findRequiredViewAsType(source, R.id.ll_identification, "field 'mLlIdentification'", LinearLayout.class);
    target.mIdentificationResult = Utils.findRequiredViewAsType(source, R.id.tv_identification_result, "field 'mIdentificationResult'", TextView.class);
    target.mIdentificationCount = Utils.findRequiredViewAsType(source, R.id.tv_identification_count, "field 'mIdentificationCount'", TextView.class);
    target.mUserList = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'mUserList'", PlantIdentificationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionIdentificationViewHolder target = this.target;
    // A second unbind finds target already null and throws here, because the first call cleared
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlIdentification = null;
    target.mIdentificationResult = null;
    target.mIdentificationCount = null;
    target.mUserList = null;
  }
}
