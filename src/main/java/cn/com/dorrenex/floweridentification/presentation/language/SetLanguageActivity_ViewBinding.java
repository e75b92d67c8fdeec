/*
 * Connects SetLanguageActivity's four view fields to views found by id under a source view, which
 * defaults to the window's decor view, and clears them again on unbind. findRequiredViewAsType
 * fails when a view is missing or has the wrong type, so the layout must contain all four ids. The
 * activity reference also marks the bound state.
 */
package cn.com.dorrenex.floweridentification.presentation.language;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SetLanguageActivity_ViewBinding implements Unbinder {
  private SetLanguageActivity activity;

  @UiThread
  public SetLanguageActivity_ViewBinding(SetLanguageActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SetLanguageActivity_ViewBinding(SetLanguageActivity activity, View source) {
    this.activity = activity;

    activity.mRgSetLanguage = Utils.findRequiredViewAsType(source, R.id.rg_set_language,
        "field 'mRgSetLanguage'", RadioGroup.class);
    activity.mRbSystem = Utils.findRequiredViewAsType(source, R.id.rb_system, "field 'mRbSystem'",
        RadioButton.class);
    activity.mRbChinese = Utils.findRequiredViewAsType(source, R.id.rb_simple_chinese, "field 'mRbChinese'",
        RadioButton.class);
    activity.mRbEnglish = Utils.findRequiredViewAsType(source, R.id.rb_english, "field 'mRbEnglish'",
        RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLanguageActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a repeated unbind hits the check above and throws instead
    // of running twice.
    this.activity = null;

    activity.mRgSetLanguage = null;
    activity.mRbSystem = null;
    activity.mRbChinese = null;
    activity.mRbEnglish = null;
  }
}
