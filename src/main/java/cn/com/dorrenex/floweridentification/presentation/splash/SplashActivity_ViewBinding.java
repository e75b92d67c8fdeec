/*
 * Wires SplashActivity's agreement checkbox field and the click handlers for its two protocol
 * links, and undoes both on unbind. The one-argument constructor uses the window's decor view as
 * the lookup root, so it works only after setContentView has set the layout. Each link view is
 * kept in a field so that unbind can detach its listener. unbind can run once, and a second call
 * throws.
 */
package cn.com.dorrenex.floweridentification.presentation.splash;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View viewSource;

  private View viewSource0;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.mCBProtocol = Utils.findRequiredViewAsType(source, R.id.cb_login_protocol, "field 'mCBProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_protocol, "method 'onUserProtocol'");
    viewSource = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession, so
    // a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_protocol_private, "method 'onUserProtocolPrivate'");
    viewSource0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserProtocolPrivate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCBProtocol = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource0.setOnClickListener(null);
    viewSource0 = null;
  }
}
