/*
 * Binds the article screen's views to the activity's fields, wires three click handlers, and
 * undoes both in unbind. The constructor looks up each view by id under the given root, which
 * defaults to the window's decor view, and casts it to the field's type. It also keeps its own
 * references to the three clickable views. That lets unbind detach their listeners after it has
 * nulled the activity's fields. unbind may run only once; a second call throws because target has
 * already been cleared.
 */
package cn.com.dorrenex.floweridentification.presentation.article;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.KeyboardListenerFrameLayout;
import cn.com.dorrenex.floweridentification.widget.StateWebView;

import emoji.widget.EmojiEditText;

public class ArticleActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here is what marks the bindings as already cleared.
     */
    private ArticleActivity target;

    /**
     * Kept apart from the activity's fields so unbind can still reach the view and remove its
     * listener after those fields are nulled.
     */
    private View sendView;
    private View commentView;
    private View inputCoverView;

    @UiThread
    public ArticleActivity_ViewBinding(ArticleActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted text names the field in that failure message.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_detail_contentWebView, "field 'mWebView'", StateWebView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.news_detail_rootView, "field 'mRootView'", KeyboardListenerFrameLayout.class);
        target.mFlKeybordPanel = Utils.findRequiredViewAsType(source, R.id.fl_keybord_panel, "field 'mFlKeybordPanel'", FrameLayout.class);
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.input_panel_editText, "field 'mEtInput'", EmojiEditText.class);
        View view;
        // Looked up as a plain View first, so one reference serves both the cast field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'submitComment'");
        target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
        sendView = view;
        // A DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap sends a
        // single comment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_comment, "field 'mLlComment' and method 'commentClick'");
        target.mLlComment = Utils.castView(view, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commentClick();
            }
        });
        target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_diary_comment_count, "field 'mTvCommentCount'", TextView.class);
        // mInputCover is a plain View field, so no cast step is needed here.
        view = Utils.findRequiredView(source, R.id.view_input_cover, "field 'mInputCover' and method 'inputCoverClick'");
        target.mInputCover = view;
        inputCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputCoverClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any later unbind call hits the exception above.
        this.target = null;

        target.mWebView = null;
        target.mRootView = null;
        target.mFlKeybordPanel = null;
        target.mEtInput = null;
        target.mTvSend = null;
        target.mLlComment = null;
        target.mTvCommentCount = null;
        target.mInputCover = null;

        // Removing the listeners stops these views from holding handlers that capture the
        // activity.
        sendView.setOnClickListener(null);
        sendView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        inputCoverView.setOnClickListener(null);
        inputCoverView = null;
    }
}
