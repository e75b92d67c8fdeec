/*
 * Connects BaikeImageUploadPreviewV2Activity to its layout: the constructor looks up the grid and
 * three text views by id into the activity's fields, and attaches click listeners on the three row
 * containers that call setPlantName, setAddress and setTime. Every lookup is required, so a
 * missing id fails during binding. unbind clears the fields and listeners and may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BaikeImageUploadPreviewV2Activity_ViewBinding implements Unbinder {
  private BaikeImageUploadPreviewV2Activity target;

  /**
   * The three clickable rows are kept so unbind can detach their listeners.
   */
  private View viewPlantName;

  private View viewAddress;

  private View viewTime;

  @UiThread
  public BaikeImageUploadPreviewV2Activity_ViewBinding(
      BaikeImageUploadPreviewV2Activity target) {
    // Binds against the window's decor view, which holds everything set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaikeImageUploadPreviewV2Activity_ViewBinding(final BaikeImageUploadPreviewV2Activity target,
      View source) {
    this.target = target;

    View view;
    target.mGvPhotos = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGvPhotos'", GridView.class);
    target.mPlantName = Utils.findRequiredViewAsType(source, R.id.tv_plant_name, "field 'mPlantName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_plant_name, "method 'setPlantName'");
    viewPlantName = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPlantName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'setAddress'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'setTime'");
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeImageUploadPreviewV2Activity target = this.target;
    // A second call throws, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvPhotos = null;
    target.mPlantName = null;
    target.mAddress = null;
    target.mTime = null;

    viewPlantName.setOnClickListener(null);
    viewPlantName = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
  }
}
