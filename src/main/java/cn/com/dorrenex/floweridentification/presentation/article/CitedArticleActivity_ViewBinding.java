/*
 * Connects the cited-article activity's fields and its search box callbacks to its views, and
 * undoes both in unbind. The search EditText is looked up once and gets two hooks: an
 * editor-action listener that forwards to onEditorAction and a TextWatcher that forwards to
 * onTextChanged. The other fields are plain lookups by id with a type cast. unbind clears the
 * fields, detaches both hooks, and throws if called again.
 */
package cn.com.dorrenex.floweridentification.presentation.article;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import common.ui.widget.LoadStateView;

import ptr.ptrview.HFRecyclerView;

public class CitedArticleActivity_ViewBinding implements Unbinder {
    private CitedArticleActivity target;

    private View editTextView;
    /**
     * Kept because removeTextChangedListener needs the very instance that was added.
     */
    private TextWatcher textWatcher;

    @UiThread
    public CitedArticleActivity_ViewBinding(CitedArticleActivity target) {
        // Searches the whole window, so the content view must be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CitedArticleActivity_ViewBinding(final CitedArticleActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cite_article_searchContent_et, "field 'mSearchContentEt', method 'onEditorAction', and method 'onTextChanged'");
        target.mSearchContentEt = Utils.castView(view, R.id.cite_article_searchContent_et, "field 'mSearchContentEt'", EditText.class);
        editTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Passes the activity's result straight back: true marks the action as consumed.
                return target.onEditorAction(actionId);
            }
        });
        // Only onTextChanged forwards to the activity; the other two callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.mSearchHintLl = Utils.findRequiredViewAsType(source, R.id.cite_article_search_ll, "field 'mSearchHintLl'", LinearLayout.class);
        target.mHfRecyclerView = Utils.findRequiredViewAsType(source, R.id.cite_article_hfRecyclerView, "field 'mHfRecyclerView'", HFRecyclerView.class);
        target.mLoadStateView = Utils.findRequiredViewAsType(source, R.id.cite_article_loadStateView, "field 'mLoadStateView'", LoadStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitedArticleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind throws.
        this.target = null;

        target.mSearchContentEt = null;
        target.mSearchHintLl = null;
        target.mHfRecyclerView = null;
        target.mLoadStateView = null;

        ((TextView) editTextView).setOnEditorActionListener(null);
        ((TextView) editTextView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        editTextView = null;
    }
}
