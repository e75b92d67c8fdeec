/*
 * Connects the login screen's layout views to fields and click handlers on a MobileLoginActivity,
 * and later disconnects them. The constructor finds each required view by id under the source view
 * and stores it in the activity's fields. For each clickable view it installs a
 * DebouncingOnClickListener that calls one activity method, and it keeps its own reference to that
 * view. unbind may run only once; afterwards the activity fields are null and those listeners are
 * removed.
 */
package cn.com.dorrenex.floweridentification.presentation.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class MobileLoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private MobileLoginActivity target;

  /**
   * Each view* field holds a view that got a click listener, so unbind can still detach it after
   * the activity fields are cleared; the close, protocol and free-login views have no activity
   * field of their own.
   */
  private View viewMobileClear;

  private View viewGetVcode;

  private View viewLogin;

  private View viewLoginWeiXin;

  private View viewLoginQQ;

  private View viewClose;

  private View viewUserProtocol;

  private View viewUserProtocolPrivate;

  private View viewFreeLogin;

  @UiThread
  public MobileLoginActivity_ViewBinding(MobileLoginActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileLoginActivity_ViewBinding(final MobileLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error message.
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.login_moblie_et, "field 'mMobileEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_moblie_clear_iv, "field 'mMobileClearView' and method 'onClear'");
    target.mMobileClearView = view;
    viewMobileClear = view;
    // The debouncing listener ignores further clicks until the main thread re-enables them, so a
    // fast double tap runs onClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    target.mVcodeEt = Utils.findRequiredViewAsType(source, R.id.login_vcode_et, "field 'mVcodeEt'", EditText.class);
    // The same view is both a field and a click target, so it is found once untyped, then cast to
    // TextView for the field and used untyped for the listener.
    view = Utils.findRequiredView(source, R.id.login_moblie_get_vcode_tv, "field 'mGetVcodeTv' and method 'onGetVCode'");
    target.mGetVcodeTv = Utils.castView(view, R.id.login_moblie_get_vcode_tv, "field 'mGetVcodeTv'", TextView.class);
    viewGetVcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onLogin'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin_sfiv, "field 'mLoginWeiXinTv' and method 'loginWinxin'");
    target.mLoginWeiXinTv = Utils.castView(view, R.id.login_weixin_sfiv, "field 'mLoginWeiXinTv'", ImageView.class);
    viewLoginWeiXin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWinxin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq_sfiv, "field 'mLoginQQTv' and method 'loginQQ'");
    target.mLoginQQTv = Utils.castView(view, R.id.login_qq_sfiv, "field 'mLoginQQTv'", ImageView.class);
    viewLoginQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginQQ();
      }
    });
    // The views from here through mCBProtocol are only stored and get no listener.
    target.mIntercepterView = Utils.findRequiredView(source, R.id.login_intercepter_view, "field 'mIntercepterView'");
    target.mOtherLoginContent = Utils.findRequiredViewAsType(source, R.id.other_login_content, "field 'mOtherLoginContent'", LinearLayout.class);
    target.mOtherLoginText = Utils.findRequiredViewAsType(source, R.id.other_login_text, "field 'mOtherLoginText'", LinearLayout.class);
    target.mCBProtocol = Utils.findRequiredViewAsType(source, R.id.cb_login_protocol, "field 'mCBProtocol'", CheckBox.class);
    // The close button is looked up only for its click, so the binding keeps it in viewClose
    // alone.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_protocol, "method 'onUserProtocol'");
    viewUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_protocol_private, "method 'onUserProtocolPrivate'");
    viewUserProtocolPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocolPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.free_login_btn, "method 'onFreeLogin'");
    viewFreeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreeLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileLoginActivity target = this.target;
    // A second unbind throws IllegalStateException here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds the layout's views after unbinding.
    target.mMobileEt = null;
    target.mMobileClearView = null;
    target.mVcodeEt = null;
    target.mGetVcodeTv = null;
    target.mLoginBtn = null;
    target.mLoginWeiXinTv = null;
    target.mLoginQQTv = null;
    target.mIntercepterView = null;
    target.mOtherLoginContent = null;
    target.mOtherLoginText = null;
    target.mCBProtocol = null;

    // Each listener is removed before its reference is dropped; the anonymous listeners capture
    // target, so a view would otherwise keep the activity reachable.
    viewMobileClear.setOnClickListener(null);
    viewMobileClear = null;
    viewGetVcode.setOnClickListener(null);
    viewGetVcode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLoginWeiXin.setOnClickListener(null);
    viewLoginWeiXin = null;
    viewLoginQQ.setOnClickListener(null);
    viewLoginQQ = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewUserProtocolPrivate.setOnClickListener(null);
    viewUserProtocolPrivate = null;
    viewFreeLogin.setOnClickListener(null);
    viewFreeLogin = null;
  }
}
