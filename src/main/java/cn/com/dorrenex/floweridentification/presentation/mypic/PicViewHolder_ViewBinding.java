/*
 * Fills each PicViewHolder field with the view found by its id in the row, checking the type
 * wherever the field is typed. unbind sets every field back to null, and the binding holds its
 * target until then.
 */
package cn.com.dorrenex.floweridentification.presentation.mypic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PicViewHolder_ViewBinding implements Unbinder {
  private PicViewHolder target;

  @UiThread
  public PicViewHolder_ViewBinding(PicViewHolder target, View source) {
    // Each lookup throws if its id is missing from the row or the view has the wrong type, and the
    // error message names the field.
    this.target = target;

    target.mDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDelete'", ImageView.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mPhoto'", ImageView.class);
    target.mPlantName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mPlantName'", TextView.class);
    target.mShootAddress = Utils.findRequiredViewAsType(source, R.id.tv_shoot_address, "field 'mShootAddress'", TextView.class);
    target.mShootTime = Utils.findRequiredViewAsType(source, R.id.tv_shoot_time, "field 'mShootTime'", TextView.class);
    target.mUploadTime = Utils.findRequiredViewAsType(source, R.id.tv_upload_time, "field 'mUploadTime'", TextView.class);
    target.mReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mReason'", TextView.class);
    target.mIvFail = Utils.findRequiredViewAsType(source, R.id.iv_fail, "field 'mIvFail'", ImageView.class);
    // findRequiredView needs no type check here, because mLineFailReason is declared as a plain
    // View.
    target.mLineFailReason = Utils.findRequiredView(source, R.id.line_fail_reason, "field 'mLineFailReason'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so a repeated unbind throws instead of
    // running again.
    this.target = null;

    target.mDelete = null;
    target.mPhoto = null;
    target.mPlantName = null;
    target.mShootAddress = null;
    target.mShootTime = null;
    target.mUploadTime = null;
    target.mReason = null;
    target.mIvFail = null;
    target.mLineFailReason = null;
  }
}
