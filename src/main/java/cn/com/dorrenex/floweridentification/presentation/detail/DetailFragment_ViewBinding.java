/*
 * Attaches a DetailFragment to its inflated layout: a camera view, the result image, confidence
 * and HTML text views, and share-related views are assigned to fragment fields. Four views get
 * debounced click listeners that call onReferenceClick, onAboutClick, onShareClick and
 * onCloseClick. The response info container is both the msgView field and a click target, so it is
 * looked up once and reused. unbind nulls the fields, detaches each listener and throws if called
 * twice.
 */
package cn.com.dorrenex.floweridentification.presentation.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import com.fenmenix.iflowercamera.SimpleCamera;

public class DetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private DetailFragment target;

    /**
     * One field per clickable view, so unbind can detach exactly the listeners it installed.
     */
    private View viewAbout;
    private View viewClose;
    private View viewShare;
    private View viewInfoContainer;

    @UiThread
    public DetailFragment_ViewBinding(final DetailFragment target, View source) {
        this.target = target;

        // Lookups throw if the id is missing or the view cannot be cast to the requested class.
        target.mSimpleCamera = Utils.findRequiredViewAsType(source, R.id.fd_simpleCamera, "field 'mSimpleCamera'", SimpleCamera.class);
        target.mSmallImageView = Utils.findRequiredViewAsType(source, R.id.responseImgView, "field 'mSmallImageView'", ImageView.class);
        target.mConfidenceView = Utils.findRequiredViewAsType(source, R.id.responseConfidenceView, "field 'mConfidenceView'", TextView.class);
        target.mHtmlTextView = Utils.findRequiredViewAsType(source, R.id.responseHtmlTextView, "field 'mHtmlTextView'", TextView.class);
        // The lookup description names both uses, so a missing view reports the field and the
        // method together.
        viewInfoContainer = Utils.findRequiredView(source, R.id.responseInfoContainer, "field 'msgView' and method 'onReferenceClick'");
        // The same instance serves as msgView and as the reference click target.
        target.msgView = viewInfoContainer;
        viewInfoContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onReferenceClick();
            }
        });
        // Looked up without a type cast; any View satisfies this field.
        target.mShareHelperView = Utils.findRequiredView(source, R.id.invisibleView, "field 'mShareHelperView'");
        target.mSharePic = Utils.findRequiredViewAsType(source, R.id.lis_pic, "field 'mSharePic'", ImageView.class);
        target.mShareContentTextView = Utils.findRequiredViewAsType(source, R.id.lis_mainTextView, "field 'mShareContentTextView'", TextView.class);
        viewAbout = Utils.findRequiredView(source, R.id.ad_aboutView, "method 'onAboutClick'");
        viewAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAboutClick();
            }
        });
        viewShare = Utils.findRequiredView(source, R.id.ad_share, "method 'onShareClick'");
        viewShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareClick();
            }
        });
        viewClose = Utils.findRequiredView(source, R.id.responseCloseView, "method 'onCloseClick'");
        // Each clickable view gets its own listener instance so they can be removed independently.
        viewClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field first makes a repeated unbind fail fast on the check above.
        this.target = null;

        target.mSimpleCamera = null;
        target.mSmallImageView = null;
        target.mConfidenceView = null;
        target.mHtmlTextView = null;
        target.msgView = null;
        target.mShareHelperView = null;
        target.mSharePic = null;
        target.mShareContentTextView = null;

        // Listeners are removed before the view references are dropped; otherwise the views would
        // keep closures that reach the fragment.
        viewInfoContainer.setOnClickListener(null);
        viewInfoContainer = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
