/*
 * Fills the activity's six view fields from a root view and clears them again on unbind. Each
 * lookup uses findRequiredViewAsType, which fails if the id is missing or the view is not of the
 * stated class, so the layout must supply all six with matching types. unbind nulls the fields and
 * may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.FlowLayoutdemo;

/****************************************************
 * 主要功能：
 * 每日一花的绑定界面，绑定每日一花界面的控件
 *********************************************************/
public class OneDayOneFlawerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; it also marks whether unbinding has already
   * happened.
   */
  private OneDayOneFlawerActivity activity;

  @UiThread
  public OneDayOneFlawerActivity_ViewBinding(OneDayOneFlawerActivity activity) {
    // Uses the window's decor view as root, so any view in the activity's layout is reachable.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public OneDayOneFlawerActivity_ViewBinding(OneDayOneFlawerActivity activity, View source) {
    this.activity = activity;

    // The quoted field names appear only in the error raised when a view is missing or has the
    // wrong type.
    activity.activityOneDayOneFlawerImage = Utils.findRequiredViewAsType(source, R.id.activity_one_day_one_flawer_image, "field 'activityOneDayOneFlawerImage'", ImageView.class);
    activity.activityOneDayOneFlawerName = Utils.findRequiredViewAsType(source, R.id.activity_one_day_one_flawer_name, "field 'activityOneDayOneFlawerName'", TextView.class);
    activity.activityOneDayOneFlawerEnglish = Utils.findRequiredViewAsType(source, R.id.activity_one_day_one_flawer_english, "field 'activityOneDayOneFlawerEnglish'", TextView.class);
    activity.activityOneDayOneFlawerGloble = Utils.findRequiredViewAsType(source, R.id.activity_one_day_one_flawer_globle, "field 'activityOneDayOneFlawerGloble'", FlowLayoutdemo.class);
    activity.activityOneDayOneFlawerDes = Utils.findRequiredViewAsType(source, R.id.activity_one_day_one_flawer_des, "field 'activityOneDayOneFlawerDes'", TextView.class);
    activity.activityOneDayOneFlawerShi = Utils.findRequiredViewAsType(source, R.id.activity_one_day_one_flawer_shi, "field 'activityOneDayOneFlawerShi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneDayOneFlawerActivity activity = this.activity;
    // A second call throws because the first call nulled activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Drops the activity's references to the bound views.
    activity.activityOneDayOneFlawerImage = null;
    activity.activityOneDayOneFlawerName = null;
    activity.activityOneDayOneFlawerEnglish = null;
    activity.activityOneDayOneFlawerGloble = null;
    activity.activityOneDayOneFlawerDes = null;
    activity.activityOneDayOneFlawerShi = null;
  }
}
