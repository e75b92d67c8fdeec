/*
 * Wires ReportActivity's eight reason rows and its submit button to views in its layout, and
 * undoes this in unbind. The one-argument constructor uses the window's decor view as the root.
 * Each lookup is required and fails with an error naming the field or method when the id is
 * missing. Clicks on the submit button reach the activity's submit through a debouncing listener.
 * unbind nulls the target first, so a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the button.
   */
  private View viewSubmit;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.mReasonVulgar = Utils.findRequiredView(source, R.id.report_reasonVulgar, "field 'mReasonVulgar'");
    target.mReasonAd = Utils.findRequiredView(source, R.id.report_reason1_ad, "field 'mReasonAd'");
    target.mReasonPolitics = Utils.findRequiredView(source, R.id.report_reason_politics, "field 'mReasonPolitics'");
    target.mReasonIllegal = Utils.findRequiredView(source, R.id.report_reason_illegal, "field 'mReasonIllegal'");
    target.mReasonFake = Utils.findRequiredView(source, R.id.report_reason_fake, "field 'mReasonFake'");
    target.mReasonUseless = Utils.findRequiredView(source, R.id.report_reason_useless_content, "field 'mReasonUseless'");
    target.mReasonWithoutAuth = Utils.findRequiredView(source, R.id.report_reason_without_auth, "field 'mReasonWithoutAuth'");
    target.mReasonCustomer = Utils.findRequiredView(source, R.id.report_reason_customer, "field 'mReasonCustomer'");
    view = Utils.findRequiredView(source, R.id.report_submit, "method 'submit'");
    viewSubmit = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has handled
    // an accepted one, which limits duplicate report requests from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReasonVulgar = null;
    target.mReasonAd = null;
    target.mReasonPolitics = null;
    target.mReasonIllegal = null;
    target.mReasonFake = null;
    target.mReasonUseless = null;
    target.mReasonWithoutAuth = null;
    target.mReasonCustomer = null;

    // Removing the listener drops the button's path back to the activity through target.submit.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
