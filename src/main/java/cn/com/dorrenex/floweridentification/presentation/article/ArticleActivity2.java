/*
 * Shows one article by id as a subclass of BottomInputActivity, filling in its hooks
 * initContentViews, onSendInput, onInputShown and onInputDismissed. onCreate adds the article
 * layout and looks up the web view and comment panel; initContentViews reads the id and starts
 * loadArticleDetail, which fills the web view and the comment counter. The menu key and the detail
 * menu open a bottom menu that can collect or uncollect the article, keeping the followed field
 * and the article's vote flag in step. ArticleActivityEvent messages on EventBus keep the counter
 * current. onPause takes transient audio focus and posts the article, and onResume and onDestroy
 * give the focus back.
 */
package cn.com.dorrenex.floweridentification.presentation.article;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.ArticleActivityEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.events.MyColletionArticleBean;
import cn.com.dorrenex.floweridentification.listener.DeleteCollectionListner;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.presentation.comment.PostActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.widget.StateWebView;
import cn.com.dorrenex.floweridentification.widget.dialog.BottomMenu;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import common.ui.inter.OnReloadListener;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import zenvavik.bean.Article;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.ArticleComment;
import zenvavik.service.Services;

public class ArticleActivity2 extends BottomInputActivity {

    /**
     * Intent extra key used by both start and initContentViews.
     */
    private static final String EXTRA_ARTICLE_ID = "articleId";

    /**
     * Looked up in onCreate from the added layout, while commentPanel and commentCountView come
     * from the input layout returned by getInputLayout.
     */
    private StateWebView webView;
    private LinearLayout commentPanel;
    private TextView commentCountView;

    /**
     * Null until the detail request succeeds; the share, menu, comment and collection paths check
     * it or run only after that.
     */
    private Article article;
    /**
     * Mirrors article.getVote().isFollowed(): set on load, and changed together with the vote flag
     * after a successful collect or uncollect, so the menu offers the right item next time.
     */
    private boolean followed;
    /**
     * It is -1 when the launching intent carries no id.
     */
    private long articleId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that are not activities open this screen.
     */
    public static void start(Context context, long articleId) {
        Intent intent = new Intent(context.getApplicationContext(), ArticleActivity2.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads the id before setUpContent, because the request is built from it.
     */
    @Override
    protected void initContentViews() {
        articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, -1);
        setUpContent();
    }

    /**
     * Also the target of the web view's reload listener, so a failed load can be retried.
     */
    private void setUpContent() {
        setTitle(R.string.news_detail);
        loadArticleDetail();
    }

    private void loadArticleDetail() {
        Services.articleService.getArticleDetail(articleId).enqueue(new ListenerCallback<Response<Article>>() {

            @Override
            public void onResponse(Response<Article> response) {
                article = response.getPayload();
                followed = article.getVote().isFollowed();
                webView.setState(StateWebView.LOAD_STATE.NO_FAIL);
                // Type 2 loads the article's URL with the HTTP web view client; type 1 and every
                // other type render the HTML contents, so type 0, for example, shows the contents.
                if (article.getType() == 1) {
                    webView.setContent(article.getContents());
                } else if (article.getType() == 2) {
                    webView.loadUrl(article.getUrl());
                    webView.setWebViewClient(StateWebView.CLIENT_TYPE.HTTP);
                } else {
                    webView.setContent(article.getContents());
                }
                // Server total; later events change this shown number locally by one.
                int commentNum = article.getVote().getTotalCommentsNum();
                commentCountView.setText(String.valueOf(commentNum));
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
                // The failure state gives the web view its reload path back to setUpContent.
                webView.setState(StateWebView.LOAD_STATE.FAIL);
            }
        });
    }

    private void publishComment(String content) {
        UserDetailInfo info = AccountCenter.getInstance().getUserDetailInfo();
        // Sends an empty region code when no user detail info is stored.
        ArticleComment publishParams = new ArticleComment(content, info == null ? "" : info.getRegionCode());
        Services.articleService.publishArticleComment(articleId, publishParams).enqueue(new ListenerCallback<Response<Long>>() {
            // Success posts ADD for this id, which onEventCatched here turns into +1 on the
            // counter.
            @Override
            public void onResponse(Response<Long> response) {
                EventBus.getDefault().post(new ArticleActivityEvent(HANDLER.ADD, articleId));
                ToastUtils.showShortToastById(R.string.publication_success);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    /**
     * Builds a one-item menu, CANCEL_COLLECTION when followed and COLLECTION otherwise, plus the
     * article's share info.
     */
    private void showShareMenu() {
        if (article == null) {
            return;
        }
        // Points the static save state at this article before the menu opens; onRightClick sets
        // the same values before sharing.
        SaveShareUtil.saveType = 3;
        SaveShareUtil.saveUserId = article.getId();

        BottomMenu bottomMenu = DialogUtils.createBottomMenuWithItems(this,
                followed ? new BottomMenu.BOTTOM_MENU_ITEM[]{BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION} :
                        new BottomMenu.BOTTOM_MENU_ITEM[]{BottomMenu.BOTTOM_MENU_ITEM.COLLECTION});
        bottomMenu.setShareInfo(new ShareInfo(article, LanguageUtil.getLanguageParams()));

        bottomMenu.setOnSettingItemClickListener(new BottomMenu.OnSettingItemClickListener() {
            @Override
            public void onItemClick(BottomMenu.BOTTOM_MENU_ITEM title) {
                // Uncollecting asks for confirmation first; collecting goes straight to the
                // request.
                if (title == BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION) {
                    showCancelCollectionDialog(confirmed -> {
                        if (confirmed) {
                            // Type 3 is the same value written to SaveShareUtil.saveType above. On
                            // success both the vote flag and followed become false; on failure
                            // neither changes, so the menu keeps offering CANCEL_COLLECTION.
                            RemoteModule.deleteCollectionByType(ArticleActivity2.this, 3, article.getId(), new RemoteModule.OnRequestResultListener() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        article.getVote().setFollowed(false);
                                        followed = false;
                                    }
                                }
                            });
                        }
                    });

                } else if (title == BottomMenu.BOTTOM_MENU_ITEM.COLLECTION) {

                    // Success sets both flags to true, so the next menu shows CANCEL_COLLECTION;
                    // on failure they stay false.
                    RemoteModule.collectWithCallback(ArticleActivity2.this, 3, article.getId(), new RemoteModule.OnRequestResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                article.getVote().setFollowed(true);
                                followed = true;
                            }
                        }
                    });
                }
            }
        });

        bottomMenu.show();

    }

    /**
     * Turns the confirm dialog into a yes/no callback: the OK button reports true to listener and
     * the cancel button reports false.
     */
    private void showCancelCollectionDialog(DeleteCollectionListner listener) {

        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        };
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteResult(true);
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteResult(false);
            }
        };

        DialogUtils.showConfirmDialogWithDismiss(ArticleActivity2.this,"","确定取消收藏吗？",
                getResources().getString(R.string.dialog_ok),getResources().getString(R.string.dialog_cancel),
                R.color.button_color,cancelListener,okListener,onDismissListener);


    }

    /**
     * Adds count to the number shown, treating empty text as 0: "5" with +1 gives "6".
     * Integer.valueOf throws if the text is not a plain integer.
     */
    private void updateCommentCount(int count) {
        String countString = commentCountView.getText().toString();
        int newCount = Integer.valueOf(TextUtils.isEmpty(countString) ? "0" : countString) + count;
        commentCountView.setText(String.valueOf(newCount));
    }

    /**
     * The detail menu opens the collection and share menu.
     */
    @Override
    protected void onDetailMenuClick() {
        showShareMenu();
    }

    /**
     * The right action shares directly, but only once the article has loaded.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        if (article != null) {
            SaveShareUtil.saveType = 3;
            SaveShareUtil.saveUserId = article.getId();
            DialogUtils.share(ArticleActivity2.this, new ShareInfo(article, LanguageUtil.getLanguageParams()));
        }
    }

    /**
     * Publishes whatever getInputContent returns, under this article's id.
     */
    @Override
    protected void onSendInput() {
        publishComment(getInputContent());
    }

    /**
     * Back walks the web view's page history before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's lifetime so counter events for this article are applied;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        addContentLayout(R.layout.activity_article2);
        // Must come after addContentLayout, which adds the layout holding this view.
        webView = (StateWebView) findViewById(R.id.news_detail_contentWebView);
        showDetailMenu();
        setTitleText(getResources().getString(R.string.detail));
        webView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                setUpContent();
            }
        });
        // The comment panel and counter sit in the input layout; tapping its cover opens the
        // comment list once the article has loaded.
        RelativeLayout parent = getInputLayout();
        commentPanel = (LinearLayout) parent.findViewById(R.id.ll_comment);
        commentPanel.setVisibility(View.VISIBLE);
        commentCountView = (TextView) parent.findViewById(R.id.tv_comment_count);
        ((LinearLayout) parent.findViewById(R.id.ll_comment_cover)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article != null) {
                    PostActivity.start(ArticleActivity2.this, article.getId());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Gives back any focus still held from the last onPause if the activity ends without
        // resuming.
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Runs on the main thread because it edits the counter. It ignores other article ids; DELETE
     * subtracts one and ADD adds one.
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
        // The menu key opens the share menu and is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showShareMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Kept in fields so onResume and onDestroy can abandon focus with the same listener object
     * that onPause requested it with.
     */
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    @Override
    protected void onPause() {

        //停止音乐的运行
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {

            }
        };

        // Transient focus on the music stream asks other focus holders to pause while the screen
        // is in the background; the listener ignores focus changes.
        audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        );

        super.onPause();
        // Posts the current article, with its followed state, to MyColletionArticleBean
        // subscribers; article is still null here if the detail never loaded.
        EventBus.getDefault().post(new MyColletionArticleBean(article));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releases the focus taken in onPause; the fields stay set, so onDestroy may release it
        // again.
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    protected boolean isFragmentEnabled() {
        return false;
    }

    /**
     * Hides the comment panel while the input is open, and onInputDismissed shows it again, so
     * only one of the two fills the bottom of the screen.
     */
    @Override
    protected void onInputShown() {
        super.onInputShown();
        commentPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onInputDismissed() {
        super.onInputDismissed();
        commentPanel.setVisibility(View.VISIBLE);
    }
}
