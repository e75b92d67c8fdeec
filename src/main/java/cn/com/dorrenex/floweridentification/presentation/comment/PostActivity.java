/*
 * Shows one article's comment list above a bottom input bar and posts new comments to that
 * article. The article id arrives as an intent extra and is read in initContentViews.
 * createInputFragment builds a PostFragment with that id and keeps it, so a successful post can
 * reload the list from page 0. A post is sent only when the id is present and the text is not
 * blank after full-width spaces are trimmed. Success also posts an ADD ArticleActivityEvent on the
 * default EventBus.
 */
package cn.com.dorrenex.floweridentification.presentation.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.ArticleActivityEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.StringUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.ArticleComment;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * 文章评论页面
 */
public class PostActivity extends BottomInputActivity {
    /**
     * Key of the article id extra: start and startInNewTask write it, and initContentViews reads
     * it.
     */
    public static final String EXTRA_ARTICLE_ID = "articleId";
    private PostFragment fragment;
    private long articleId;

    public static void start(Context context, long articleId) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    public static void startInNewTask(Context context, long articleId) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        // FLAG_ACTIVITY_NEW_TASK is needed when the given context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean isFragmentEnabled() {
        return true;
    }

    private void publishComment(final String content) {
        UserDetailInfo me = AccountCenter.getInstance().getUserDetailInfo();
        // When no user details are stored, the comment is sent with an empty region code.
        ArticleComment articleComment = new ArticleComment(content, me == null ? "" : me.getRegionCode());
        Call<Response<Long>> call = Services.articleService.publishArticleComment(articleId, articleComment);
        call.enqueue(new ListenerCallback<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> response) {
                // Reloads the list from page 0 first, then posts the ADD event carrying the
                // article id.
                refreshComments();
                EventBus.getDefault().post(new ArticleActivityEvent(HANDLER.ADD, articleId));
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    private void refreshComments() {
        // fragment is set in createInputFragment. Requesting page 0 also resets the fragment's
        // maxId to 0.
        fragment.fetchData(0);
    }

    @Override
    protected Fragment createInputFragment() {
        fragment = PostFragment.newInstance(articleId);
        return fragment;
    }

    @Override
    protected void initContentViews() {
        Intent intent = getIntent();
        // -1 marks a missing extra; onSendInput refuses to post while the id is still -1.
        articleId = intent.getLongExtra(EXTRA_ARTICLE_ID, -1L);
    }

    @Override
    protected void onSendInput() {
        // Checked first, so a missing id stops the send before the input is read.
        if (articleId == -1L) {
            ToastUtils.showShortToast(getString(R.string.article_id_is_invalid));
            return;
        }

        String content = getInputContent();
        // Blankness is judged after stripping full-width spaces, so input made only of them counts
        // as empty. The untrimmed content is what gets posted.
        if (TextUtils.isEmpty(StringUtils.trimFullWidthSpaces(content))) {
            ToastUtils.showShortToast(getString(R.string.content_not_empty));
            return;
        }


        publishComment(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getResources().getString(R.string.comment));
    }
}
