/*
 * Binds a cited-article row holder's title, checkbox frame, checkmark and thumbnail fields to
 * views found by id under the row view. Each lookup casts to the field's type and fails if the id
 * is absent. unbind nulls the fields, and calling it twice throws.
 */
package cn.com.dorrenex.floweridentification.presentation.article;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class CitedArticleAdapter$CiteArticleVH_ViewBinding implements Unbinder {
    private CitedArticleAdapter.CiteArticleVH holder;

    @UiThread
    public CitedArticleAdapter$CiteArticleVH_ViewBinding(CitedArticleAdapter.CiteArticleVH target, View source) {
        // Stored so unbind can clear the same holder; null afterwards marks the bindings as
        // cleared.
        this.holder = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.item_cite_article_title_tv, "field 'mTitleTv'", TextView.class);
        target.mCheckBoxLl = Utils.findRequiredViewAsType(source, R.id.item_cite_article_checkBox_fl, "field 'mCheckBoxLl'", FrameLayout.class);
        target.mCheckBoxSelectedIv = Utils.findRequiredViewAsType(source, R.id.item_cite_article_checkBox_selected_iv, "field 'mCheckBoxSelectedIv'", ImageView.class);
        target.mImageIv = Utils.findRequiredViewAsType(source, R.id.item_cite_article_image_iv, "field 'mImageIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitedArticleAdapter.CiteArticleVH target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any repeated unbind call throws.
        this.holder = null;

        target.mTitleTv = null;
        target.mCheckBoxLl = null;
        target.mCheckBoxSelectedIv = null;
        target.mImageIv = null;
    }
}
