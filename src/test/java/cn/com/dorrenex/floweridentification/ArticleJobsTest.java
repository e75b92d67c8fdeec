/*
 * Drives the article tasks end to end under Robolectric, each test starting from the logged-in
 * main screen and tapping its way through the article feed, article, column, comment and web
 * screens. Most tests then poll the state read back through stub until the expected comment,
 * follow, vote or share entry shows up or disappears. openArticle and articleFeed put a test on an
 * opened article, while waitForContents and webView reach the WebView inside a screen to read what
 * it last loaded. Feed and tab navigation is borrowed from DiaryJobsTest and DiscoverJobsTest.
 */
package cn.com.dorrenex.floweridentification;

import static cn.com.dorrenex.floweridentification.DiaryJobsTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.com.dorrenex.floweridentification.presentation.JingDongWebActivity;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity2;
import cn.com.dorrenex.floweridentification.presentation.articlelist.ArticleListActivity;
import cn.com.dorrenex.floweridentification.presentation.comment.PostActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.article.RecommendArticleFragment;
import cn.com.dorrenex.floweridentification.presentation.specialcolumn.SpecialColumnActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.widget.ProgressWebViewWrap;

/** The article jobs, each from the logged-in launch through the app's screens. */
@Config(qualifiers = "w360dp-h1600dp")
public class ArticleJobsTest extends AppTestBase {

    /**
     * Title that articleFeed waits for and two tests open; the special column test asserts that it
     * is absent from that column's list.
     */
    private static final String ARTICLE = "多肉植物浇水指南";

    @Test
    public void browseArticleFeed() throws Exception {
        MainActivity main = articleFeed();
        // The feed has already shown ARTICLE inside articleFeed, so this waits for a second title
        // and checks more than the first row.
        waitUntil("the other articles", () -> findText(main.getWindow().getDecorView(), s -> s.contains("秋天去哪里看银杏")) != null);
    }

    @Test
    public void readArticleCommentAndCollect() throws Exception {
        // Opens the watering guide from the feed and returns only once its body text is in the
        // page's web view.
        ArticleActivity2 article = openArticle(ARTICLE, "春秋生长季每周浇水一次");

        // Tapping the input cover shows the comment dialog, whose edit text and send button are
        // then looked up in the latest dialog's view.
        click(article, R.id.view_input_cover);
        View dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_editText)).setText("宁干勿湿，记住了");
        dialog.findViewById(R.id.dialog_input_send).performClick();
        waitUntil("the comment stored", () -> stub("GET", "/stub/state/comments").contains("宁干勿湿，记住了"));

        click(article, R.id.title_detailMenu);
        clickText(latestDialog(), "收藏");
        // In the regex, (?s) lets .* span line breaks, ' ?' allows an optional space after each
        // colon, and \b after the id keeps targetId 2 from matching 20 or 21; a follows entry with
        // targetType 3 and targetId 2 ends the wait.
        waitUntil("the collection stored", () -> stub("GET", "/stub/state/follows").matches("(?s).*\"targetType\": ?3,\\s*\"targetId\": ?2\\b.*"));
    }

    @Test
    public void specialColumnsListTheirArticlesAndOneIsShared() throws Exception {
        MainActivity main = launchLoggedIn();
        // start only launches the screen; next then picks up the activity it started.
        SpecialColumnActivity.start(main);
        SpecialColumnActivity columns = next(SpecialColumnActivity.class);
        waitForText(columns, "秋天去哪里看银杏");
        // After the toggle the screen lists columns, among them 四季花历, which the next wait looks
        // for.
        click(columns, R.id.text_toggle_1);
        waitForText(columns, "四季花历");
        clickText(columns, "四季花历");
        ArticleListActivity column = next(ArticleListActivity.class);
        waitForText(column, "跟着季节去赏花。");
        waitForText(column, "秋天去哪里看银杏");
        // The column shows only its own articles, so the watering guide from the feed must not
        // appear here.
        assertNull(shownText(column.getWindow().getDecorView(), ARTICLE));
        rowShowing(column, "秋天去哪里看银杏").performClick();
        ArticleActivity article = next(ArticleActivity.class);
        // A column row opens ArticleActivity rather than ArticleActivity2; waitForContents takes
        // any Activity, so it serves both.
        waitForContents(article, "银杏叶最黄的时候");

        click(article, R.id.menuView);
        // The share target is found by the text of a string resource, and the share is then
        // recorded with targetType 3 and targetId 3.
        clickText(latestDialog(), article.getString(R.string.umeng_socialize_text_weixin_key));
        waitUntil("the share recorded", () -> stub("GET", "/stub/state/shares").matches("(?s).*\"targetType\": ?3,\\s*\"targetId\": ?3\\b.*"));
    }

    @Test
    public void likeAndDeleteCommentsAndUncollectAnArticle() throws Exception {
        ArticleActivity2 article = openArticle("月季和玫瑰怎么区分？", "玫瑰一年多只开一次");
        click(article, R.id.title_detailMenu);
        // The menu entry's text comes from a string resource, and a confirm dialog follows that is
        // answered with 确定.
        clickText(latestDialog(), article.getString(R.string.bottom_menu_cancel_collection));
        clickText(latestDialog(), "确定");
        // Negated match: the wait ends once no follows entry pairs targetType 3 with targetId 1.
        waitUntil("the collection removed", () -> !stub("GET", "/stub/state/follows").matches("(?s).*\"targetType\": ?3,\\s*\"targetId\": ?1\\b.*"));

        click(article, R.id.ll_comment_cover);
        PostActivity comments = next(PostActivity.class);
        // The like is a tap on the row's belaud container, not on the row itself.
        rowShowing(comments, "学到了，原来月季和玫瑰不一样。").findViewById(R.id.comment_belaudContainer).performClick();
        // [^}]* keeps the match inside the object with id 3, so another comment's voterIds cannot
        // satisfy it, and \b1\b requires user 1 as a whole number in that array, not 10 or 21.
        waitUntil("the comment's vote stored", () -> stub("GET", "/stub/state/comments").matches("(?s).*\"id\": ?3,[^}]*\"voterIds\": ?\\[[^\\]]*\\b1\\b.*"));

        click(comments, R.id.view_input_cover);
        View dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_editText)).setText("月季的刺少一些");
        dialog.findViewById(R.id.dialog_input_send).performClick();
        // Long-pressing the just-sent comment opens the dialog that holds 删除.
        rowShowing(comments, "月季的刺少一些").performLongClick();
        clickText(latestDialog(), "删除");
        // Ends only when the text is gone from every stored comment.
        waitUntil("the own comment deleted", () -> !stub("GET", "/stub/state/comments").contains("月季的刺少一些"));
    }

    @Test
    public void linksInAnArticleOpenTheirScreensAndShopPages() throws Exception {
        ArticleActivity2 article = openArticle(ARTICLE, "春秋生长季每周浇水一次");
        // a tap on a link in the page comes to the web view's client
        android.webkit.WebView page = webView(article.findViewById(R.id.news_detail_contentWebView));
        // Calling the view's web client directly plays the part of a tap on a link; the
        // custom-scheme link opens the column list screen showing the same column text as in the
        // column test.
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sampleapp://hua.sampleapp.example.com/m/feature/2");
        waitForText(next(ArticleListActivity.class), "跟着季节去赏花。");

        // A link under the test base URL opens WebActivity, which must load exactly that URL.
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, baseUrl() + "/m/spring");
        WebActivity web = next(WebActivity.class);
        assertEquals(baseUrl() + "/m/spring", org.robolectric.Shadows.shadowOf(webView(web.findViewById(R.id.aw_webView))).getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.title_left_tv).isShown());

        // the page's script asks for a Taobao item, then a JD item
        ProgressWebViewWrap wrap = web.findViewById(R.id.aw_webView);
        // With 1 the item page loads in a further WebActivity; with 2 the URL goes to
        // JingDongWebActivity instead.
        wrap.openUrl(1, "https://item.taobao.com/item.htm?id=7");
        WebActivity taobao = next(WebActivity.class);
        assertEquals("https://item.taobao.com/item.htm?id=7", org.robolectric.Shadows.shadowOf(webView(taobao.findViewById(R.id.aw_webView))).getLastLoadedUrl());
        wrap.openUrl(2, "https://item.jd.com/7.html");
        // The URL is searched for in the extras' string form, so the check does not depend on the
        // extra's key.
        assertTrue(next(JingDongWebActivity.class).getIntent().getExtras().toString().contains("https://item.jd.com/7.html"));
    }

    @Test
    public void shareARecommendedAppsWebPage() throws Exception {
        // discoverTab switches the freshly launched main screen to its discover tab.
        MainActivity main = DiscoverJobsTest.discoverTab(launchLoggedIn());
        waitUntil("the recommended apps", () -> visibleTexts(main).contains("植物日历"));
        ((android.view.ViewGroup) main.findViewById(R.id.commont_app_rcy)).getChildAt(0).performClick();
        WebActivity web = next(WebActivity.class);
        assertEquals("花园小游戏", ((android.widget.TextView) web.findViewById(R.id.title_name_tv)).getText().toString());
        click(web, R.id.title_right_iv);
        clickText(latestDialog(), web.getString(R.string.umeng_socialize_text_weixin_key));
        // Any shares entry with shareType 1 ends this wait; target type and id are not checked
        // here.
        waitUntil("the share recorded", () -> stub("GET", "/stub/state/shares").matches("(?s).*\"shareType\": ?1,.*"));
    }

    /** From the article feed, the article's screen with its contents shown. */
    private static ArticleActivity2 openArticle(String title, String contents) throws Exception {
        // rowShowing yields the feed row carrying the title, and the click on it opens
        // ArticleActivity2.
        rowShowing(articleFeed(), title).performClick();
        ArticleActivity2 article = next(ArticleActivity2.class);
        waitForContents(article, contents);
        return article;
    }

    /** Waits until the article screen's web view holds the text. */
    private static void waitForContents(android.app.Activity article, String text) {
        waitUntil("the article's contents in its web view", () -> {
            // Reads the last loadDataWithBaseURL call recorded on the web view's shadow; it is
            // null until the screen has loaded anything, hence the null check before
            // data.contains.
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page =
                    org.robolectric.Shadows.shadowOf(webView(article.findViewById(R.id.news_detail_contentWebView))).getLastLoadDataWithBaseURL();
            return page != null && page.data.contains(text);
        });
    }

    /**
     * Depth-first search that returns the first WebView at or under the view, or null; it is
     * needed because aw_webView is a ProgressWebViewWrap holding the WebView further down.
     */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for a leaf that is not a WebView, or a group none of whose children holds one.
        return null;
    }

    private static MainActivity articleFeed() throws Exception {
        MainActivity main = launchLoggedIn();
        // The diary feed helper runs first, and the 文章 tab is then clicked on the same main
        // screen.
        DiaryJobsTest.diaryFeed(main);
        clickText(main.getWindow().getDecorView(), "文章");
        // Waits for at least three loaded articles, null-checking both the fragment and its data
        // while the feed is still loading.
        waitUntil("the article feed", () -> {
            RecommendArticleFragment feed = fragment(main.getSupportFragmentManager(), RecommendArticleFragment.class);
            return feed != null && feed.getData() != null && feed.getData().size() >= 3;
        });
        // The row for ARTICLE is looked up before returning, so callers start from a feed that
        // shows it.
        rowShowing(main, ARTICLE);
        return main;
    }
}
