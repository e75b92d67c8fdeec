/*
 * Fills BindActivity's three TextView fields from views under a source view and attaches click
 * listeners that call bindPhone, bindWX and bindQQ. The views are kept in fields so unbind can
 * detach their listeners, after which it nulls every reference. The target reference marks the
 * bound state, so a second unbind throws IllegalStateException. A missing id or a view that is not
 * a TextView fails at bind time in findRequiredView or castView.
 */
package cn.com.dorrenex.floweridentification.presentation.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View phoneView;
  private View wxView;
  private View qqView;

  @UiThread
  public BindActivity_ViewBinding(BindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'mBindPhone' and method 'bindPhone'");
    target.mBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'mBindPhone'", TextView.class);
    phoneView = view;
    // The debouncing listener drops a click that follows another before the main thread posts its
    // reset, so a double tap does not start two binding flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_wx, "field 'mBindWX' and method 'bindWX'");
    target.mBindWX = Utils.castView(view, R.id.tv_bind_wx, "field 'mBindWX'", TextView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWX();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_qq, "field 'mBindQQ' and method 'bindQQ'");
    target.mBindQQ = Utils.castView(view, R.id.tv_bind_qq, "field 'mBindQQ'", TextView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindQQ();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a repeated unbind fails at the null check above.
    this.target = null;

    target.mBindPhone = null;
    target.mBindWX = null;
    target.mBindQQ = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners, which capture target.
    phoneView.setOnClickListener(null);
    phoneView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}
