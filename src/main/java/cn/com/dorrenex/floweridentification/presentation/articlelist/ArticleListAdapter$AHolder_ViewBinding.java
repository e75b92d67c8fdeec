/*
 * Wires an ArticleListAdapter.AHolder to the views of its item layout. The constructor looks up
 * five views by id and stores them in the holder's fields, then puts a debounced click listener on
 * the user layout that calls launchSepcialColumn. unbind reverses this and works once per binding.
 */
package cn.com.dorrenex.floweridentification.presentation.articlelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ArticleListAdapter$AHolder_ViewBinding implements Unbinder {

    private ArticleListAdapter.AHolder target;
    private View userLayout;


    @UiThread
    public ArticleListAdapter$AHolder_ViewBinding(final ArticleListAdapter.AHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has another
        // type; the string names the field in that error.
        target.headPortrait = Utils.findRequiredViewAsType(source, R.id.ia_head_portrait, "field 'headPortrait'", ImageView.class);
        target.summaryImg = Utils.findRequiredViewAsType(source, R.id.ia_summary_img, "field 'summaryImg'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.ia_title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.ia_name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.ia_time, "field 'time'", TextView.class);
        View view;
        // The user layout is kept in a field so unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.ia_user_layout, "method 'launchSepcialColumn'");
        userLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.launchSepcialColumn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleListAdapter.AHolder target = this.target;
        // A second unbind call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.headPortrait = null;
        target.summaryImg = null;
        target.title = null;
        target.name = null;
        target.time = null;


        // Removing the listener drops the anonymous listener's reference to the holder.
        userLayout.setOnClickListener(null);
        userLayout = null;
    }
}
