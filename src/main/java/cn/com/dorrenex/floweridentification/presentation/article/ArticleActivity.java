/*
 * Shows one article by id. onCreate reads the id from the launching intent and binds the layout,
 * then loadArticleDetail fetches the article and fills the state web view and the comment counter.
 * A bottom input panel lets a logged-in user post a comment: a keyboard listener on the root
 * layout drives showInputMethod and resetInputPanel, and a cover view over the input sends
 * logged-out users to a login dialog. The counter stays current through ArticleActivityEvent
 * messages on the shared EventBus, which this screen posts after publishing and receives while
 * registered between onCreate and onDestroy. The title and the menu key open a collection and
 * share menu.
 */
package cn.com.dorrenex.floweridentification.presentation.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.ArticleActivityEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.comment.PostActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.SoftKeyboardUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.StringUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.KeyboardListenerFrameLayout;
import cn.com.dorrenex.floweridentification.widget.StateWebView;
import cn.com.dorrenex.floweridentification.widget.dialog.BottomMenu;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import common.ui.inter.OnReloadListener;
import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import emoji.widget.EmojiEditText;

import java.util.AbstractMap;

import zenvavik.bean.Article;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.ArticleComment;
import zenvavik.service.Services;

/**
 * 资讯详情页面
 */
public class ArticleActivity extends TitledActivity {

    /**
     * Intent extra key used by both start and onCreate, so the id set by one is the id read by the
     * other.
     */
    private static final String EXTRA_ARTICLE_ID = "articleId";
    private static final String TAG = "ArticleActivity";
    @BindView(R.id.news_detail_rootView)
    KeyboardListenerFrameLayout mRootView;
    @BindView(R.id.news_detail_contentWebView)
    StateWebView mWebView;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.input_panel_editText)
    EmojiEditText mEtInput;
    @BindView(R.id.fl_keybord_panel)
    FrameLayout mFlKeybordPanel;
    @BindView(R.id.tv_diary_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.tv_send)
    TextView mTvSend;

    /**
     * Overlay on the input area; onResume shows it for logged-out users, so their taps reach
     * inputCoverClick instead of the edit text.
     */
    @BindView(R.id.view_input_cover)
    View mInputCover;

    /**
     * Null until loadArticleDetail succeeds; the share, menu and comment actions check it and do
     * nothing before then.
     */
    private Article article;
    /**
     * Copy of the article vote's followed flag, taken on load; showShareMenu uses it to pick the
     * collection or cancel-collection item.
     */
    private boolean followed;
    /**
     * Read in onCreate; it is -1 when the intent carries no id, and submitComment rejects that
     * value.
     */
    private long articleId;

    /**
     * Returns the panel to its idle state and discards any typed text; it runs when the keyboard
     * hides, right after a send, and when publishing finishes either way.
     */
    private void resetInputPanel() {
        mFlKeybordPanel.setSelected(false);
        mEtInput.setCursorVisible(false);
        mEtInput.setText("");
        hideInputMethod();
    }

    /**
     * Tells the root layout the keyboard is gone before hiding it, so the layout's keyboard state
     * matches the screen.
     */
    private void hideInputMethod() {
        mRootView.setKeyboardIsShowing(false);
        SoftKeyboardUtils.hideKeyboard(mEtInput);
    }

    /**
     * Builds the intent on the application context and adds FLAG_ACTIVITY_NEW_TASK, so callers
     * that are not activities can also open this screen.
     */
    public static void start(Context context, long articleId) {
        Intent intent = new Intent(context.getApplicationContext(), ArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs on first create and again from the web view's reload listener, so a failed load can be
     * retried.
     */
    private void setUpContent() {
        setTitle(R.string.news_detail);
        loadArticleDetail();
    }

    private void loadArticleDetail() {
        Services.articleService.getArticleDetail(articleId).enqueue(new ListenerCallback<Response<Article>>() {

            @Override
            public void onResponse(Response<Article> response) {
                // Replaces any earlier article, so a reload also refreshes followed and the
                // counter.
                article = response.getPayload();
                followed = article.getVote().isFollowed(); //是否收藏
                mWebView.setState(StateWebView.LOAD_STATE.NO_FAIL);
                // Only type 2 loads the article's URL and switches the web view to its HTTP
                // client; type 1 and any other type render the HTML contents, so type 3, for
                // example, falls through to setContent.
                if (article.getType() == 1) {
                    mWebView.setContent(article.getContents());
                } else if (article.getType() == 2) {
                    mWebView.loadUrl(article.getUrl());
                    mWebView.setWebViewClient(StateWebView.CLIENT_TYPE.HTTP);
                } else {
                    mWebView.setContent(article.getContents());
                }
                // Overwrites the counter with the server total; later events adjust this shown
                // number locally by one.
                int commentNum = article.getVote().getTotalCommentsNum();
                mTvCommentCount.setText(String.valueOf(commentNum));
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                LogUtil.error(TAG, error.getMessage());
                NetWorkErrorUtils.showError(error);
                // Puts the web view in its failure state, from which its reload listener calls
                // setUpContent again.
                mWebView.setState(StateWebView.LOAD_STATE.FAIL);
            }
        });
    }

    private void publishComment(String content) {
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        // Sends an empty region code rather than null when no user detail info is stored.
        ArticleComment publishParams = new ArticleComment(content, userDetailInfo == null ? "" : userDetailInfo.getRegionCode());
        Services.articleService.publishArticleComment(articleId, publishParams).enqueue(new ListenerCallback<Response<Long>>() {
            // On success, the ADD event for this article reaches onEventCatched in this activity,
            // which raises the counter by one, and reaches any other registered subscriber too.
            @Override
            public void onResponse(Response<Long> response) {
                //接口返回后 发布事件
                EventBus.getDefault().post(new ArticleActivityEvent(HANDLER.ADD, articleId));

                ToastUtils.showShortToastById(R.string.publication_success);
                //隐藏输入面板
                resetInputPanel();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // Failures are logged and shown, and the panel is reset anyway, so the draft is
                // not kept for a retry.
                LogUtil.error(TAG, error.getMessage());
                NetWorkErrorUtils.showError(error);
                resetInputPanel();
            }
        });
    }

    /**
     * Opens a bottom menu with one collection item chosen by followed, plus the article's share
     * info.
     */
    private void showShareMenu() {
        if (article == null) {
            return;
        }
        // Points the static save state at this article before the menu opens; onMenuClick sets the
        // same values before sharing.
        SaveShareUtil.saveType = 3;
        SaveShareUtil.saveUserId = article.getId();

        BottomMenu bottomMenu = DialogUtils.createBottomMenuWithItems(this,
                followed ? new BottomMenu.BOTTOM_MENU_ITEM[]{BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION} :
                        new BottomMenu.BOTTOM_MENU_ITEM[]{BottomMenu.BOTTOM_MENU_ITEM.COLLECTION});
        bottomMenu.setShareInfo(new ShareInfo(article, LanguageUtil.getLanguageParams()));

        bottomMenu.setOnSettingItemClickListener(new BottomMenu.OnSettingItemClickListener() {
            @Override
            public void onItemClick(BottomMenu.BOTTOM_MENU_ITEM title) {
            }
        });

        bottomMenu.show();

    }

    /**
     * Tapping the title opens the same menu as the hardware menu key.
     */
    @Override
    protected void onTitleClick() {
        showShareMenu();
    }


    /**
     * Sharing is skipped until the article has loaded.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (article != null) {
            SaveShareUtil.saveType = 3;
            SaveShareUtil.saveUserId = article.getId();
            DialogUtils.share(ArticleActivity.this, new ShareInfo(article, LanguageUtil.getLanguageParams()));
        }
    }

    /**
     * Opens the full comment list for the article; taps before the article has loaded are ignored.
     */
    @OnClick(R.id.ll_comment)
    public void commentClick() {
        if (article != null) {
            PostActivity.start(this, article.getId());
        }

    }

    /**
     * Reached only while the cover is visible, that is, when onResume found the user logged out.
     */
    @OnClick(R.id.view_input_cover)
    public void inputCoverClick() {
        DialogUtils.showLoginRequiredDialog(this);
    }

    /**
     * Back steps through the web view's own page history first and leaves the screen only when
     * there is none.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load, so ADD or DELETE events for this article update the
        // counter from the start; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_news_detail);
        // Binding must follow setContentView, since it looks up views in the layout just set.
        ButterKnife.bind(this);
        showMenu();
        mLlComment.setVisibility(View.VISIBLE);
        // Hiding the keyboard resets the panel, which also clears the draft text; showing it only
        // changes the panel's selected and cursor state.
        mRootView.setOnKeyboardListener(new KeyboardListenerFrameLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardViewClick(View focusView) {
            }

            @Override
            public void onKeyboardShow() {
                showInputMethod();
            }

            @Override
            public void onKeyboardHide() {
                resetInputPanel();
            }
        });
        mRootView.setInterceptTouchEventEnable(false);
        mWebView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                setUpContent();
            }
        });
        // The id must be set before setUpContent, which passes it to the request.
        articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, -1);
        setUpContent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it edits the counter view. Events for other article ids
     * are ignored; DELETE lowers the count by one, ADD raises it by one, and any other handler
     * leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventCatched(ArticleActivityEvent event) {
        if (articleId == event.articleId) {//判断是否是同一个文章Id
            if (event.handler.equals(HANDLER.DELETE)) {
                updateCommentCount(-1);
            } else if (event.handler.equals(HANDLER.ADD)) {
                updateCommentCount(+1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the share menu and is consumed by returning true; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showShareMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard when the screen loses focus, so it is not left open over the next
        // screen.
        hideInputMethod();

    }

    /**
     * Counterpart of resetInputPanel, but it keeps the typed text.
     */
    private void showInputMethod() {
        mRootView.setKeyboardIsShowing(true);
        mFlKeybordPanel.setSelected(true);
        mEtInput.setCursorVisible(true);
    }

    private void recordClickEvent(String eventClickName) {
        UmOnEvent.onEventWithEntries(UmOnEvent.OTHER_CLICK_EVENT, new AbstractMap.SimpleEntry<>(UmOnEvent.OTHER_CLICK_KEY, eventClickName));
    }

    /**
     * Adds count to the number shown, reading empty text as 0: "12" with -1 gives "11", and an
     * empty counter with +1 gives "1". The text must hold a plain integer, since Integer.valueOf
     * throws on anything else.
     */
    private void updateCommentCount(int count) {
        String countString = mTvCommentCount.getText().toString();
        int newCount = Integer.valueOf(TextUtils.isEmpty(countString) ? "0" : countString) + count;
        mTvCommentCount.setText(String.valueOf(newCount));
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean dataCenterEnable = UserUtils.isLogin();
        // The cover is shown whenever the user is logged out, and taps on it open the login
        // dialog. It is re-checked on every resume so that a flag change made on another screen
        // takes effect on return.
        mInputCover.setVisibility(dataCenterEnable ? View.GONE : View.VISIBLE);
    }

    /**
     * A missing id (-1), or text that is empty once full-width spaces are trimmed, shows a toast
     * and sends nothing. The untrimmed text is what gets published.
     */
    @OnClick(R.id.tv_send)
    void submitComment() {
        String content = mEtInput.getText().toString();
        if (articleId == -1) {
            ToastUtils.showShortToast(getString(R.string.article_id_is_invalid));
            return;
        }
        if (TextUtils.isEmpty(StringUtils.trimFullWidthSpaces(content))) {
            ToastUtils.showShortToast(getString(R.string.content_not_empty));
            return;
        }
        publishComment(content);
        // The panel is reset at once, before the request returns; the callback resets it again
        // when the request finishes.
        resetInputPanel();
        mEtInput.setText("");
    }


}
