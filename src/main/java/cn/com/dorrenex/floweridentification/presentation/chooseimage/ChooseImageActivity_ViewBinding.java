/*
 * Connects a ChooseImageActivity to its grid and text views by finding each by id in a root view,
 * casting it and storing it in the activity's fields, then clears those fields on unbind. The
 * one-argument constructor uses the window's decor view as that root.
 */
package cn.com.dorrenex.floweridentification.presentation.chooseimage;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ChooseImageActivity_ViewBinding implements Unbinder {
    private ChooseImageActivity target;

    @UiThread
    public ChooseImageActivity_ViewBinding(ChooseImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseImageActivity_ViewBinding(ChooseImageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is not under source or the view has another
        // type, so the layout must hold both ids with these widget types.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.aci_imgGridView, "field 'mGridView'", GridView.class);
        target.mChooseImageBackTv = Utils.findRequiredViewAsType(source, R.id.aci_loadingTextView, "field 'mChooseImageBackTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseImageActivity target = this.target;
        // A binding can be cleared only once, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
        target.mChooseImageBackTv = null;
    }
}
