/*
 * Finds the collection screen's XTabLayout and ViewPager by id in a root view, casts them and
 * stores them in the activity's fields, and nulls those fields on unbind. The one-argument form
 * searches the window's decor view, so it needs setContentView to have run first.
 */
package cn.com.dorrenex.floweridentification.presentation.collection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import com.androidkun.xtablayout.XTabLayout;

public class CollectionActivity_ViewBinding implements Unbinder {
    private CollectionActivity target;

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
        this.target = target;

        target.collectionTab = Utils.findRequiredViewAsType(source, R.id.collection_tab, "field 'collectionTab'", XTabLayout.class);
        target.collectionViewPager = Utils.findRequiredViewAsType(source, R.id.collection_view_pager, "field 'collectionViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionActivity target = this.target;
        // The target is dropped before the fields are cleared, so a second unbind throws here
        // instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.collectionTab = null;
        target.collectionViewPager = null;
    }
}
