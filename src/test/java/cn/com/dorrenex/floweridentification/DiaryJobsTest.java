/*
 * Runs Robolectric end-to-end tests of the diary features, each starting from a logged-in launch
 * of MainActivity and moving through the feed, details, reply, report, publish and topic-poster
 * screens. Each test checks two things: what the screens show, and what the stub backend stored,
 * read as JSON text from GET /stub/state/… endpoints and matched with regular expressions.
 * diaryFeed and rowShowing find the feed fragment and a list row by its text, and openDetails and
 * replyKeyboardFromTheFeed chain them into common starting points. Every test uses the 360×1600 dp
 * qualifier unless it overrides it, as the paging test does with a 480 dp height.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.PublishActivityV2;
import cn.com.dorrenex.floweridentification.presentation.recommend.ReplyActivity;
import cn.com.dorrenex.floweridentification.presentation.report.ReportActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryDetailsActivity2;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.ThumbsListActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic.DiaryTopicPosterTwoActivity;

import zenvavik.bean.Diary;
import cn.com.dorrenex.floweridentification.presentation.adapter.DiaryAdapter;
import zenvavik.bean.post.Report;

/** The diary jobs, each from the logged-in launch through the app's screens. */
@Config(qualifiers = "w360dp-h1600dp")
public class DiaryJobsTest extends AppTestBase {

    /** Seeded diary 1 of the signed-in user 1, in theme 1, liked by users 2 to 4. */
    private static final String OWN_DIARY = "今天在湖边看到一大片月季，开得正好。";

    @Test
    public void browseDiaryFeedWithBannersAndVideos() throws Exception {
        MainActivity main = launchLoggedIn();
        RecommendDiaryFragment feed = diaryFeed(main);

        List<Diary> rows = feed.getData();
        assertEquals("banner row first", DiaryAdapter.TYPE_TOP_BANNER, rows.get(0).getItemType());
        assertEquals(2, rows.get(0).getBannerBeans().size());
        assertEquals("home video row next", DiaryAdapter.TYPE_MIDDLE_VIDEO, rows.get(1).getItemType());
        assertFalse(rows.get(1).getVideosList().isEmpty());
        // The five rows are the banner row, the video row and the three seeded diaries (1 + 1 +
        // 3).
        assertEquals("the three seeded diaries", 5, rows.size());
        waitUntil("the diary on screen", () -> findText(main.getWindow().getDecorView(), s -> s.contains(OWN_DIARY)) != null);
    }

    @Test
    public void likeDiaryAndSeeWhoLikedIt() throws Exception {
        MainActivity main = launchLoggedIn();
        diaryFeed(main);
        View row = rowShowing(main, OWN_DIARY);
        row.findViewById(R.id.ll_vote_count_container).performClick();
        // The pattern needs a diary with "id": 1 and, later in the text, a voterIds array that
        // holds 1 as a whole number, so a voter id such as 12 does not match.
        waitUntil("the vote stored", () -> stub("GET", "/stub/state/diaries").matches("(?s).*\"id\": ?1,.*?\"voterIds\": ?\\[[^\\]]*\\b1\\b.*"));

        ViewGroup likers = row.findViewById(R.id.vpl_vote);
        // The last child of the vote layout is the count text. The seeded likers 2, 3 and 4 plus
        // user 1's new like give 4.
        waitUntil("the like shown", () -> ((TextView) likers.getChildAt(likers.getChildCount() - 1)).getText().toString().contains("4"));
        likers.getChildAt(likers.getChildCount() - 1).performClick();
        ThumbsListActivity list = next(ThumbsListActivity.class);
        waitUntil("the likers listed", () -> visibleTexts(list).containsAll(java.util.Arrays.asList("花友小林", "园艺老周")));
    }

    @Test
    public void viewDiaryPhotos() throws Exception {
        MainActivity main = launchLoggedIn();
        diaryFeed(main);
        ViewGroup photos = rowShowing(main, OWN_DIARY).findViewById(R.id.pw_diary);
        waitUntil("the two photos", () -> photos.getChildCount() == 2);
        // Taps the second of the two photos (index 1), so the viewer opens on a photo other than
        // the first.
        photos.getChildAt(1).performClick();
        ShowPhotosAnimActivity viewer = next(ShowPhotosAnimActivity.class);
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void readDiaryAndCommentOnIt() throws Exception {
        MainActivity main = launchLoggedIn();
        diaryFeed(main);
        rowShowing(main, OWN_DIARY).performClick();
        DiaryDetailsActivity2 details = next(DiaryDetailsActivity2.class);
        waitUntil("the diary shown", () -> visibleTexts(details).contains("真好看！在哪个公园？"));

        // The input cover opens the comment dialog. Sending it empty must first show the
        // empty-content toast and store nothing.
        click(details, R.id.view_input_cover);
        View dialog = latestDialog();
        dialog.findViewById(R.id.dialog_input_send).performClick();
        // Runs the posted main-looper work so the toast exists before it is read.
        idle();
        assertEquals("回答内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.dialog_input_editText)).setText("湖边的月季我也去看了");
        dialog.findViewById(R.id.dialog_input_send).performClick();
        waitUntil("the comment stored", () -> stub("GET", "/stub/state/comments").contains("湖边的月季我也去看了"));
        waitUntil("the comment shown", () -> visibleTexts(details).contains("湖边的月季我也去看了"));
    }

    @Test
    public void collectAndUncollectDiary() throws Exception {
        MainActivity main = launchLoggedIn();
        diaryFeed(main);
        rowShowing(main, OWN_DIARY).performClick();
        DiaryDetailsActivity2 details = next(DiaryDetailsActivity2.class);
        waitUntil("the diary shown", () -> visibleTexts(details).contains("真好看！在哪个公园？"));

        click(details, R.id.title_right_iv);
        clickText(latestDialog(), "收藏");
        // A follow entry with targetType 2 and targetId 1 is the stored collection; the later
        // check waits for that same pattern to stop matching.
        waitUntil("the collection stored", () -> stub("GET", "/stub/state/follows").matches("(?s).*\"targetType\": ?2,\\s*\"targetId\": ?1\\b.*"));
        waitUntil("the collection confirmed", () -> details.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));

        click(details, R.id.title_right_iv);
        // Cancelling a collection opens a confirmation dialog, so "确定" must be tapped before the
        // follow is removed.
        clickText(latestDialog(), details.getString(R.string.bottom_menu_cancel_collection));
        clickText(latestDialog(), "确定");
        waitUntil("the collection removed", () -> !stub("GET", "/stub/state/follows").matches("(?s).*\"targetType\": ?2,\\s*\"targetId\": ?1\\b.*"));
    }

    @Test
    public void openTopicPosterFromDiaryTagAndPostIntoIt() throws Exception {
        MainActivity main = launchLoggedIn();
        diaryFeed(main);
        TextView content = rowShowing(main, OWN_DIARY).findViewById(R.id.etv_diary_content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // The topic tag is a ClickableSpan inside the diary text, not a view of its own, so a
        // click on the TextView cannot aim at it. The first span's onClick is called directly.
        spans[0].onClick(content);
        DiaryTopicPosterTwoActivity poster = next(DiaryTopicPosterTwoActivity.class);
        waitUntil("the topic's diaries", () -> findText(poster.getWindow().getDecorView(), s -> s.contains(OWN_DIARY)) != null);

        click(poster, R.id.fab_publish_topic_two);
        PublishActivityV2 publish = next(PublishActivityV2.class);
        // Hands a picture path straight to the publish screen in place of a gallery pick.
        publish.onPhotosSelected(java.util.Collections.singletonList(picture().getAbsolutePath()));
        ((EditText) publish.findViewById(R.id.publish_content_et)).setText("话题里的第一朵郁金香");
        // The publish tap is inside the condition, so it is repeated each time the condition is
        // checked until the diary with themeId 1 shows up in the stub state.
        waitUntil("the diary posted into the topic", () -> {
            click(publish, R.id.title_right_tv);
            return stub("GET", "/stub/state/diaries").matches("(?s).*话题里的第一朵郁金香\",[^}]*\"themeId\": ?1\\b.*");
        });
        waitUntil("the new diary in the poster", () -> findText(poster.getWindow().getDecorView(), s -> s.contains("话题里的第一朵郁金香")) != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void pageDownTheFeed() throws Exception {
        // With two diaries per page the first page holds banner, video and two diaries (4 rows).
        // The next page adds the third diary (5 rows).
        setting("maxPageSize", "2");
        MainActivity main = launchLoggedIn();
        RecommendDiaryFragment feed = diaryFeed(main);
        waitUntil("the first page", () -> feed.getData().size() == 4);
        ptr.ptrview.HFRecyclerView list = find(feed.getView(), ptr.ptrview.HFRecyclerView.class);
        waitUntil("the second page", () -> {
            // Scrolls 3000 px down on each check, so the list reaches its end and asks for the
            // next page.
            list.scrollBy(0, 3000);
            return feed.getData().size() == 5;
        });
        waitUntil("the oldest diary", () -> findText(list, s -> s.contains(OWN_DIARY)) != null);
    }

    /** The reply keyboard, opened by tapping a comment under the own diary in the feed. */
    private static org.robolectric.android.controller.ActivityController<ReplyActivity> replyKeyboardFromTheFeed() throws Exception {
        MainActivity main = launchLoggedIn();
        diaryFeed(main);
        View row = rowShowing(main, OWN_DIARY);
        // A one-element array lets the lambda store the found widget, since a lambda cannot assign
        // to a local variable.
        final View[] comment = new View[1];
        // The row's texts go into the wait label, so a timeout message shows what the row held.
        waitUntil("the comment in " + textsOf(row), () -> (comment[0] = find(row, cn.com.dorrenex.floweridentification.widget.CommentWidget.class, w -> textsOf(w).contains("真好看！在哪个公园？"))) != null);
        comment[0].performClick();
        // Returns the controller instead of the activity, so a caller can recreate the screen.
        return nextController(ReplyActivity.class);
    }

    @Test
    public void replyToACommentInTheFeedOnTheReplyKeyboard() throws Exception {
        ReplyActivity reply = replyKeyboardFromTheFeed().get();
        ((EditText) reply.findViewById(R.id.input_panel_editText)).setText("周末就去湖滨看看");
        click(reply, R.id.input_panel_sendBtn);
        // The alternation accepts targetCommentId 1 before or after the reply text inside one JSON
        // object.
        waitUntil("the reply stored", () -> stub("GET", "/stub/state/comments").matches("(?s).*\"targetCommentId\": ?1,[^}]*周末就去湖滨看看.*|.*周末就去湖滨看看[^}]*\"targetCommentId\": ?1\\b.*"));
    }

    @Test
    public void emojiOnTheReplyKeyboardAfterTheScreenIsRebuilt() throws Exception {
        org.robolectric.android.controller.ActivityController<ReplyActivity> reply = replyKeyboardFromTheFeed();
        reply.recreate(); // as on turning the phone
        settle();
        click(reply.get(), R.id.input_panel_emoji);
        settle();
        EditText text = reply.get().findViewById(R.id.input_panel_editText);
        // Taps the first shown ImageView in the emoji pane whose tag is an Integer. After the
        // rebuild, a tap must still put text into the input field.
        find(reply.get().findViewById(R.id.emoji_pane_ll), android.widget.ImageView.class, icon -> icon.getTag() instanceof Integer && icon.isShown()).performClick();
        assertFalse("an emoji added", text.getText().toString().isEmpty());
    }

    @Test
    public void likeReplyToAndDeleteComments() throws Exception {
        DiaryDetailsActivity2 details = openDetails(OWN_DIARY);
        View own = rowShowing(details, "湖滨植物园，东门进去就是。");
        own.findViewById(R.id.ll_vote_count_container).performClick();
        // Comment 2 belongs to the user, and its voterIds must be exactly [1].
        waitUntil("the comment's vote stored", () -> stub("GET", "/stub/state/comments").matches("(?s).*\"id\": ?2,[^}]*\"voterIds\": ?\\[1\\].*"));

        // Tapping another user's comment opens the reply input dialog. Tapping the user's own
        // comment opens the menu with "删除".
        rowShowing(details, "真好看！在哪个公园？").performClick();
        View dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_editText)).setText("谢谢指路");
        dialog.findViewById(R.id.dialog_input_send).performClick();
        waitUntil("the reply stored", () -> stub("GET", "/stub/state/comments").matches("(?s).*\"targetCommentId\": ?1,[^}]*谢谢指路.*|.*谢谢指路[^}]*\"targetCommentId\": ?1\\b.*"));

        rowShowing(details, "湖滨植物园，东门进去就是。").performClick();
        clickText(latestDialog(), "删除");
        waitUntil("the comment deleted", () -> !stub("GET", "/stub/state/comments").contains("湖滨植物园，东门进去就是。"));
    }

    @Test
    public void deleteOwnDiary() throws Exception {
        DiaryDetailsActivity2 details = openDetails(OWN_DIARY);
        click(details, R.id.title_right_iv);
        clickText(latestDialog(), "删除");
        clickText(latestDialog(), "确定");
        waitUntil("the diary deleted", () -> !stub("GET", "/stub/state/diaries").contains(OWN_DIARY));
        // Deleting the diary also finishes the details screen.
        waitUntil("the screen closed", details::isFinishing);
    }

    @Test
    public void reportOthersDiary() throws Exception {
        DiaryDetailsActivity2 details = openDetails("阳台的山茶终于开花了，等了一整个冬天。");
        click(details, R.id.title_right_iv);
        clickText(latestDialog(), "举报");
        ReportActivity report = next(ReportActivity.class);
        // Submitting with no reason chosen must show the required-content toast before any report
        // is sent.
        click(report, R.id.report_submit);
        assertEquals(report.getString(R.string.report_content_not_null), ShadowToast.getTextOfLatestToast());
        click(report, R.id.report_reasonVulgar);
        click(report, R.id.report_submit);
        // Accepts the diary id 2 under either targetId or id.
        waitUntil("the report stored", () -> stub("GET", "/stub/state/reports").matches("(?s).*\"(targetId|id)\": ?2\\b.*"));
    }

    @Test
    public void reportOthersComment() throws Exception {
        DiaryDetailsActivity2 details = openDetails(OWN_DIARY);
        // A long press on another user's comment opens the menu that holds "举报".
        rowShowing(details, "真好看！在哪个公园？").performLongClick();
        clickText(latestDialog(), "举报");
        ReportActivity report = next(ReportActivity.class);
        click(report, R.id.report_reason_fake);
        click(report, R.id.report_submit);
        // Waits for a stored report of the comment type that targets comment 1.
        waitForReport(Report.TYPE_COMMENT, 1);
    }

    @Test
    public void holdOthersCommentToReportItWithoutOpeningTheReply() throws Exception {
        DiaryDetailsActivity2 details = openDetails(OWN_DIARY);
        View comment = rowShowing(details, "真好看！在哪个公园？");
        // Sends raw touch events in place of performLongClick, so the view's own long-press timer
        // decides between long press and tap.
        long down = android.os.SystemClock.uptimeMillis();
        comment.onTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Moves the main looper 200 ms past the long-press timeout, so the timer fires while the
        // finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        // The up event keeps the first down time and sits at the same point (1, 1). It must not
        // open the reply, so the newest dialog is the report menu.
        comment.onTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        clickText(latestDialog(), "举报");
        next(ReportActivity.class);
    }

    /**
     * Opens the details of the diary whose text is given and waits until the "觉得很赞" text is shown,
     * so callers start with the screen filled.
     */
    private DiaryDetailsActivity2 openDetails(String diary) throws Exception {
        MainActivity main = launchLoggedIn();
        diaryFeed(main);
        rowShowing(main, diary).performClick();
        DiaryDetailsActivity2 details = next(DiaryDetailsActivity2.class);
        waitUntil("the diary shown", () -> findText(details.getWindow().getDecorView(), s -> s.contains("觉得很赞")) != null);
        return details;
    }

    // ---- helpers ----------------------------------------------------------------------------

    static void idle() {
        // Runs every task now queued on the paused main looper. Without it, toasts and dialogs
        // posted by a click would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the feed fragment exists and has more than two rows, that is at least one diary
     * after the banner and video rows, then returns it.
     */
    static RecommendDiaryFragment diaryFeed(FragmentActivity activity) {
        final RecommendDiaryFragment[] feed = new RecommendDiaryFragment[1];
        waitUntil("the diary feed", () -> (feed[0] = fragment(activity.getSupportFragmentManager(), RecommendDiaryFragment.class)) != null
                && feed[0].getData() != null && feed[0].getData().size() > 2);
        return feed[0];
    }

    /** The list row (a direct child of a RecyclerView) that shows the text outside a row's comment previews. */
    static View rowShowing(Activity activity, String text) {
        final View[] row = new View[1];
        waitUntil("the row of " + text, () -> {
            View view = find(activity.getWindow().getDecorView(), TextView.class,
                    v -> v.getText().toString().contains(text) && !(v.getParent() instanceof cn.com.dorrenex.floweridentification.widget.CommentWidget));
            // The climb stops at the first ancestor directly inside a RecyclerView, which gives
            // the whole row and not the inner TextView. A row's click and its vote container live
            // on that row.
            while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                view = (View) view.getParent();
            }
            return (row[0] = view) != null;
        });
        return row[0];
    }

    @Test
    public void theTopicPostersOpenFromATopicsParameters() throws Exception {
        MainActivity main = launchLoggedIn();
        // Both poster activities get the same arguments (theme 1, a title, a label and null), and
        // each must list the seeded diary of theme 1.
        DiaryTopicPosterTwoActivity.startWithParams(main, 1, "春日花事", "话题", null);
        DiaryTopicPosterTwoActivity two = next(DiaryTopicPosterTwoActivity.class);
        waitUntil("the topic's diaries", () -> findText(two.getWindow().getDecorView(), s -> s.contains(OWN_DIARY)) != null);
        cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic.DiaryTopicPosterActivity.startWithParams(main, 1, "春日花事", "话题", null);
        Activity one = next(cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic.DiaryTopicPosterActivity.class);
        waitUntil("the topic's diaries", () -> findText(one.getWindow().getDecorView(), s -> s.contains(OWN_DIARY)) != null);
    }
}
