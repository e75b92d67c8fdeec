/*
 * Binds the title text and the delete icon of an article row into the holder's fields, and clears
 * those fields again on unbind.
 */
package cn.com.dorrenex.floweridentification.presentation.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class AddArticleAdapter$AddArticleViewHolder_ViewBinding implements Unbinder {
    private AddArticleAdapter.AddArticleViewHolder target;

    @UiThread
    public AddArticleAdapter$AddArticleViewHolder_ViewBinding(AddArticleAdapter.AddArticleViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the given class; the
        // quoted text names the field in the error raised when the view is missing.
        target.mArticleTitleTv = Utils.findRequiredViewAsType(source, R.id.add_article_title_tv, "field 'mArticleTitleTv'", TextView.class);
        target.mArticleDeleteIv = Utils.findRequiredViewAsType(source, R.id.add_article_delete_iv, "field 'mArticleDeleteIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddArticleAdapter.AddArticleViewHolder target = this.target;
        // unbind works once: target is nulled right after, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mArticleTitleTv = null;
        target.mArticleDeleteIv = null;
    }

}
