/*
 * Binds an ArticleListAdapterWithHeader.AHHolder by looking up its portrait, title and summary
 * views from the header layout's ids and storing them in the holder; unbind clears those fields
 * and refuses a second call.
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

public class ArticleListAdapterWithHeader$AHHolder_ViewBinding implements Unbinder {

    private ArticleListAdapterWithHeader.AHHolder target;


    @UiThread
    public ArticleListAdapterWithHeader$AHHolder_ViewBinding(ArticleListAdapterWithHeader.AHHolder target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the view is not of the given type,
        // naming the field in the message.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.iah_portrait, "field 'portraitImageView'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.iah_title, "field 'title'", TextView.class);
        target.summary = Utils.findRequiredViewAsType(source, R.id.iah_summary, "field 'summary'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleListAdapterWithHeader.AHHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.portraitImageView = null;
        target.title = null;
        target.summary = null;
    }
}
