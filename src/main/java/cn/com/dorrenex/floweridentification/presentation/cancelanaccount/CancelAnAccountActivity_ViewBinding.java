/*
 * Connects CancelAnAccountActivity to its layout. Each of the eight annotated fields is looked up
 * by id under a root view, and the three reason rows and the button get a debouncing click
 * listener that forwards to onViewClicked. The one-argument constructor uses the activity window's
 * decor view as the root. unbind() clears every field, removes the listeners and may run only
 * once.
 */
package cn.com.dorrenex.floweridentification.presentation.cancelanaccount;

import android.view.View;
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

public class CancelAnAccountActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeated call is detected.
     */
    private CancelAnAccountActivity target;

    /**
     * These views are kept so unbind can remove their click listeners after the activity's fields
     * are cleared.
     */
    private View oneCauseView;
    private View twoCauseView;
    private View threeCauseView;
    private View cancleButtonView;

    @UiThread
    public CancelAnAccountActivity_ViewBinding(CancelAnAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CancelAnAccountActivity_ViewBinding(final CancelAnAccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout and uses the text to name the
        // field and method, then castView checks that the view is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.one_cause, "field 'oneCause' and method 'onViewClicked'");
        target.oneCause = Utils.castView(view, R.id.one_cause, "field 'oneCause'", LinearLayout.class);
        oneCauseView = view;
        // DebouncingOnClickListener ignores repeat clicks until the main thread re-enables it, so
        // a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.two_cause, "field 'twoCause' and method 'onViewClicked'");
        target.twoCause = Utils.castView(view, R.id.two_cause, "field 'twoCause'", LinearLayout.class);
        twoCauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.three_cause, "field 'threeCause' and method 'onViewClicked'");
        target.threeCause = Utils.castView(view, R.id.three_cause, "field 'threeCause'", LinearLayout.class);
        threeCauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The edit text needs only its field, so it is found and cast in one step and gets no
        // listener.
        target.cancelEditText = Utils.findRequiredViewAsType(source, R.id.cancel_editText, "field 'cancelEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cancle_button, "field 'cancleButton' and method 'onViewClicked'");
        target.cancleButton = Utils.castView(view, R.id.cancle_button, "field 'cancleButton'", TextView.class);
        cancleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.oneCauseImage = Utils.findRequiredViewAsType(source, R.id.one_cause_image, "field 'oneCauseImage'", ImageView.class);
        target.twoCauseImage = Utils.findRequiredViewAsType(source, R.id.two_cause_image, "field 'twoCauseImage'", ImageView.class);
        target.threeCauseImage = Utils.findRequiredViewAsType(source, R.id.three_cause_image, "field 'threeCauseImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CancelAnAccountActivity target = this.target;
        // Calling unbind twice throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oneCause = null;
        target.twoCause = null;
        target.threeCause = null;
        target.cancelEditText = null;
        target.cancleButton = null;
        target.oneCauseImage = null;
        target.twoCauseImage = null;
        target.threeCauseImage = null;

        // Each listener holds the activity through target, so removing the listeners stops the
        // views from keeping the activity reachable.
        oneCauseView.setOnClickListener(null);
        oneCauseView = null;
        twoCauseView.setOnClickListener(null);
        twoCauseView = null;
        threeCauseView.setOnClickListener(null);
        threeCauseView = null;
        cancleButtonView.setOnClickListener(null);
        cancleButtonView = null;
    }
}
