/*
 * Binds WebActivity's web view field to the view with id aw_webView when the activity is bound,
 * and clears the field again on unbind.
 */
package cn.com.dorrenex.floweridentification.presentation.webview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.ProgressWebViewWrap;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity activity;

    @UiThread
    public WebActivity_ViewBinding(WebActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(WebActivity activity, View source) {
        this.activity = activity;
        // Throws if the layout has no such view or the view is not a ProgressWebViewWrap, rather
        // than leaving the field null.
        activity.mWebView = Utils.findRequiredViewAsType(source, R.id.aw_webView, "field 'mWebView'", ProgressWebViewWrap.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity activity = this.activity;
        // A second unbind throws, because the first one already cleared the activity reference.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.mWebView = null;
    }
}
