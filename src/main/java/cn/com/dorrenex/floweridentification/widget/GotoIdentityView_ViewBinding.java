/*
 * Binds GotoIdentityView's four view fields by ID and clears them again on unbind. The
 * two-argument constructor searches the given source view, and the one-argument form searches the
 * target itself. A second unbind throws, because the first one clears the target reference.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class GotoIdentityView_ViewBinding implements Unbinder {
  private GotoIdentityView target;

  @UiThread
  public GotoIdentityView_ViewBinding(GotoIdentityView target) {
    this(target, target);
  }

  @UiThread
  public GotoIdentityView_ViewBinding(GotoIdentityView target, View source) {
    this.target = target;

    // Each lookup requires the ID to exist under source with the given type, and the description
    // string names the field in the error.
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    target.mTvUploadFail = Utils.findRequiredViewAsType(source, R.id.tv_upload_fail, "field 'mTvUploadFail'", TextView.class);
    target.mLlUploadSucess = Utils.findRequiredViewAsType(source, R.id.ll_upload_sucess, "field 'mLlUploadSucess'", LinearLayout.class);
    target.mTvToSee = Utils.findRequiredViewAsType(source, R.id.tv_to_see, "field 'mTvToSee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GotoIdentityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLoading = null;
    target.mTvUploadFail = null;
    target.mLlUploadSucess = null;
    target.mTvToSee = null;
  }
}
