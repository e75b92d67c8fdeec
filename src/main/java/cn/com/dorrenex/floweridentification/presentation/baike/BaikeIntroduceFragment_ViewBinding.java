/*
 * Binds BaikeIntroduceFragment's webView and mLoadStateView fields to views found by id in the
 * fragment's inflated view. unbind, which onDestroyView calls, sets both back to null, and they
 * stay null until the next bind.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.StateWebView;

import common.ui.widget.LoadStateView;

public class BaikeIntroduceFragment_ViewBinding implements Unbinder {
  private BaikeIntroduceFragment target;

  @UiThread
  public BaikeIntroduceFragment_ViewBinding(BaikeIntroduceFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", StateWebView.class);
    target.mLoadStateView = Utils.findRequiredViewAsType(source, R.id.baike_loadStateView, "field 'mLoadStateView'", LoadStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeIntroduceFragment target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mLoadStateView = null;
  }
}
