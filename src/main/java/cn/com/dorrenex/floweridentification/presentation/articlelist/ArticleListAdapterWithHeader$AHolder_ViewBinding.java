/*
 * Binds an ArticleListAdapterWithHeader.AHolder to the title, portrait and time views of its row
 * layout, using the ia2 ids; unbind nulls the same three fields and throws if the binding was
 * already cleared.
 */
package cn.com.dorrenex.floweridentification.presentation.articlelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ArticleListAdapterWithHeader$AHolder_ViewBinding implements Unbinder {

    private ArticleListAdapterWithHeader.AHolder target;


    @UiThread
    public ArticleListAdapterWithHeader$AHolder_ViewBinding(ArticleListAdapterWithHeader.AHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.ia2_title, "field 'title'", TextView.class);
        target.portrait = Utils.findRequiredViewAsType(source, R.id.ia2_portrait, "field 'portrait'", ImageView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.ia2_time, "field 'time'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleListAdapterWithHeader.AHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the null check above, so the fields are
        // released once only.
        this.target = null;
        target.title = null;
        target.portrait = null;
        target.time = null;
    }
}
