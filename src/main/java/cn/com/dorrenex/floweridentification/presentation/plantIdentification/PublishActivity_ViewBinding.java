/*
 * Connects PublishActivity's annotated fields to the views found by id under a root view, checking
 * each one's type. It also makes a tap on the location row call toLocation through a debouncing
 * listener. unbind undoes this by clearing the fields and removing the click listener, and a
 * second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.KeyBoardFrameLayout;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;
import cn.com.dorrenex.floweridentification.widget.NestGridView;
import cn.com.dorrenex.floweridentification.widget.PasteFormatEditText;

public class PublishActivity_ViewBinding implements Unbinder {
    private PublishActivity target;

    private View toLocationView;

    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishActivity_ViewBinding(final PublishActivity target, View source) {
        this.target = target;

        // A missing view or one of the wrong type throws; the quoted text names the field for that
        // error message.
        target.mPublishContentEt = Utils.findRequiredViewAsType(source, R.id.publish_content_et, "field 'mPublishContentEt'", PasteFormatEditText.class);
        target.mPublishImagesGv = Utils.findRequiredViewAsType(source, R.id.publish_images_gv, "field 'mPublishImagesGv'", NestGridView.class);
        // The location row is looked up once as a plain View, so it can serve both the field and
        // the click binding.
        View view = Utils.findRequiredView(source, R.id.publish_location_ll, "field 'mPublishLocationLl' and method 'toLocation'");
        target.mPublishLocationLl = Utils.castView(view, R.id.publish_location_ll, "field 'mPublishLocationLl'", LinearLayout.class);
        toLocationView = view;
        // The debouncing listener drops rapid repeated taps, so toLocation does not open
        // AddressActivity several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toLocation();
            }
        });
        target.mPublishLocationTv = Utils.findRequiredViewAsType(source, R.id.publish_location_tv, "field 'mPublishLocationTv'", TextView.class);
        target.mKeyBoardFrameLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_root, "field 'mKeyBoardFrameLayout'", KeyBoardFrameLayout.class);
        target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_keyBoardView, "field 'mKeyboardView'", KeyboardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPublishContentEt = null;
        target.mPublishImagesGv = null;
        target.mPublishLocationLl = null;
        target.mPublishLocationTv = null;
        target.mKeyBoardFrameLayout = null;
        target.mKeyboardView = null;

        // The saved reference lets the listener be removed even though the activity's field was
        // cleared above.
        toLocationView.setOnClickListener(null);
        toLocationView = null;
    }
}
