/*
 * Binds FeedbackActivity's two text fields and its submit button, attaching a debounced click
 * listener that calls submitFeedback. unbind clears these bindings again and may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.feedback;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view2131296832;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches under the window's decor view, so it must run after the content view is set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mFeedbackContentEditText = Utils.findRequiredViewAsType(source, R.id.feddback_contentEditText, "field 'mFeedbackContentEditText'", EditText.class);
    target.mEtContactInfo = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'mEtContactInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_submitBtn, "method 'submitFeedback'");
    view2131296832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second call throws here instead of dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackContentEditText = null;
    target.mEtContactInfo = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
  }
}
