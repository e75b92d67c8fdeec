package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.dorrenex.floweridentification.presentation.DialogInputFragment;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.video.VideoCommentDialog;
import cn.com.dorrenex.floweridentification.presentation.video.VideoPlayActivity;
import cn.com.dorrenex.floweridentification.presentation.videolist.VideoListActivity;
import cn.com.dorrenex.floweridentification.widget.TabPageIndicator;

/** The video jobs, each from the logged-in launch through the app's own screens. */
public class VideoJobsTest extends AppTestBase {

    private static final int ME_TAB = 3;

    /** Seeded video 4 of user 4, whom the signed-in user 1 neither follows nor has liked or collected. */
    private static final String OTHERS_VIDEO = "桂花飘香";

    @Test
    public void watchLikeFollowAndCollectFromTheFeedStripAndTheVideoList() throws Exception {
        MainActivity main = launchLoggedIn();
        DiaryJobsTest.diaryFeed(main);
        DiaryJobsTest.diaryRow(main, OTHERS_VIDEO).performClick();
        VideoPlayActivity play = next(VideoPlayActivity.class);
        // Played, the video's detail comes twice (videos/{id}), each counting a view.
        waitForText(play, "22次播放");
        assertTrue(visibleTexts(play).contains(OTHERS_VIDEO));

        click(play, R.id.love_icon);
        waitUntil("the like stored", () -> stub("GET", "/stub/state/videos").matches("(?s).*\"id\": ?4,.*?\"voterIds\": ?\\[1\\].*"));
        // (The feed strip holds the same list object here, where a device parcels it, and counts the like too.)
        waitUntil("the like counted", () -> !"0".contentEquals(((TextView) play.findViewById(R.id.love_count)).getText()));
        click(play, R.id.avatar_add);
        waitUntil("the author followed", () -> stub("GET", "/stub/state/relations").matches("(?s).*\"userId\": ?1, ?\"targetUserId\": ?4\\b.*"));
        click(play, R.id.share_icon);
        clickText(latestDialog(), "收藏");
        waitUntil("the video collected", () -> stub("GET", "/stub/state/follows").matches("(?s).*\"targetType\": ?5, ?\"targetId\": ?4\\b.*"));

        play.finish();
        click(main, R.id.diary_middle_video_layout_more);
        VideoListActivity list = next(VideoListActivity.class);
        DiaryJobsTest.diaryRow(list, "月季修剪小技巧").performClick();
        VideoPlayActivity second = next(VideoPlayActivity.class);
        waitForText(second, "152次播放");
        assertTrue(visibleTexts(second).contains("月季修剪小技巧"));
    }

    @Test
    public void commentOnAVideoWithEmojiRefuseAnEmptyOneAndDeleteOwn() throws Exception {
        MainActivity main = launchLoggedIn();
        DiaryJobsTest.diaryFeed(main);
        DiaryJobsTest.diaryRow(main, "山茶开花延时摄影").performClick();
        VideoPlayActivity play = next(VideoPlayActivity.class);
        waitForText(play, "山茶开花延时摄影");
        click(play, R.id.comment_icon);
        VideoCommentDialog sheet = fragment(play.getSupportFragmentManager(), VideoCommentDialog.class);
        View list = sheet.getDialog().getWindow().getDecorView();
        waitUntil("the video's comments (videos/1/comments)", () -> shownText(list, "拍得真清楚。") != null);

        list.findViewById(R.id.iv_emoji_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogInputFragment input = fragment(sheet.getChildFragmentManager(), DialogInputFragment.class);
        View inputView = input.getDialog().getWindow().getDecorView();
        assertTrue("the emoji panel open", inputView.findViewById(R.id.dialog_input_emojiPane).isShown());
        EditText text = inputView.findViewById(R.id.dialog_input_editText);
        text.setText("颜色真正");
        find(inputView, ImageView.class, icon -> icon.getTag() instanceof Integer && icon.isShown()).performClick();
        String written = text.getText().toString();
        assertTrue("an emoji added", written.length() > "颜色真正".length());
        inputView.findViewById(R.id.dialog_input_send).performClick();
        waitUntil("the comment posted", () -> stub("GET", "/stub/state/comments").contains(written));
        waitUntil("the comment listed", () -> findText(list, s -> s.contains("颜色真正")) != null);

        list.findViewById(R.id.view_input_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input.getDialog().findViewById(R.id.dialog_input_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue("the input stays open", input.isAdded());
        input.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        findRow(list, "拍得真清楚。").performLongClick();
        clickText(latestDialog(), "删除");
        waitUntil("the own comment deleted", () -> !stub("GET", "/stub/state/comments").contains("拍得真清楚。"));
        waitUntil("it gone from the list", () -> shownText(list, "拍得真清楚。") == null);
    }

    @Test
    public void deleteOneOfMyVideosOnTheMeTab() throws Exception {
        MainActivity main = launchLoggedIn();
        ((TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(ME_TAB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.my_activity_type_ly);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.my_activity_type_text).performClick();
        waitUntil("my video", () -> visibleTexts(main).toString().contains("阳台茉莉"));
        View item = findRow(main.getWindow().getDecorView(), "阳台茉莉");
        item.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_positive).performClick();
        waitUntil("the video deleted", () -> !stub("GET", "/stub/state/videos").contains("阳台茉莉"));
        waitUntil("it gone from the list", () -> !visibleTexts(main).toString().contains("阳台茉莉"));
    }

    private static View findRow(View v, String text) {
        if (v.getParent() instanceof RecyclerView && textsOf(v).contains(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = findRow(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
