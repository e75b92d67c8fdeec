/*
 * Drives the video features through the app's own screens under Robolectric: watching with likes,
 * follows and collections, commenting with emoji, recording then trimming a phone video to publish
 * it, retrying a failed upload, the trim range at its edge, and deleting an own video. Most tests
 * start from launchLoggedIn() and move between screens by clicks, confirming each started activity
 * with next(...). Outcomes are checked in visible texts, the latest toast or dialog, and in the
 * backend's tables read through stub("GET", "/stub/state/...") and table(...). The media hardware
 * and storage the app reads are supplied through Robolectric shadows, and the feed helpers come
 * from DiaryJobsTest.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.com.dorrenex.floweridentification.presentation.DialogInputFragment;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.MenuActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.PublishVideoActivity;
import cn.com.dorrenex.floweridentification.presentation.video.CameraActivity;
import cn.com.dorrenex.floweridentification.presentation.video.VideoCommentDialog;
import cn.com.dorrenex.floweridentification.presentation.video.VideoPlayActivity;
import cn.com.dorrenex.floweridentification.presentation.video.VideoSelectActivity;
import cn.com.dorrenex.floweridentification.presentation.videocut.VideoEditActivity;
import cn.com.dorrenex.floweridentification.presentation.videolist.VideoListActivity;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.TabPageIndicator;

/** The video jobs, each from the logged-in launch through the app's own screens. */
public class VideoJobsTest extends AppTestBase {

    /**
     * Position of the Me tab in main_indicator, used by myVideos.
     */
    private static final int ME_TAB = 3;

    /** Seeded video 4 of user 4, whom the signed-in user 1 neither follows nor has liked or collected. */
    private static final String OTHERS_VIDEO = "桂花飘香";

    @Test
    public void watchLikeFollowAndCollectFromTheFeedStripAndTheVideoList() throws Exception {
        MainActivity main = launchLoggedIn();
        DiaryJobsTest.diaryFeed(main);
        DiaryJobsTest.rowShowing(main, OTHERS_VIDEO).performClick();
        VideoPlayActivity play = next(VideoPlayActivity.class);
        // Played, the video's detail comes twice (videos/{id}), each counting a view.
        waitForText(play, "22次播放");
        assertTrue(visibleTexts(play).contains(OTHERS_VIDEO));

        click(play, R.id.love_icon);
        // (?s) lets the pattern run across lines of the JSON state. It looks for the record with
        // id 4 followed by a voterIds list holding just user 1.
        waitUntil("the like stored", () -> stub("GET", "/stub/state/videos").matches("(?s).*\"id\": ?4,.*?\"voterIds\": ?\\[1\\].*"));
        // (The feed strip holds the same list object here, where a device parcels it, and counts the like too.)
        waitUntil("the like counted", () -> !"0".contentEquals(((TextView) play.findViewById(R.id.love_count)).getText()));
        click(play, R.id.avatar_add);
        // Both the toast and a relations row from user 1 to user 4 are required. The trailing \b
        // stops a target id such as 40 from matching.
        waitUntil("the author followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast())
                && stub("GET", "/stub/state/relations").matches("(?s).*\"userId\": ?1, ?\"targetUserId\": ?4\\b.*"));
        click(play, R.id.share_icon);
        clickText(latestDialog(), "收藏");
        // The follows state must gain a row with targetType 5 and targetId 4, and the same pattern
        // must vanish once the collection is cancelled.
        waitUntil("the video collected", () -> context().getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast())
                && stub("GET", "/stub/state/follows").matches("(?s).*\"targetType\": ?5, ?\"targetId\": ?4\\b.*"));
        // Cancelled, the menu offers the collection again.
        click(play, R.id.share_icon);
        clickText(latestDialog(), "取消收藏");
        waitUntil("the collection cancelled", () -> context().getString(R.string.delete_collection_success).equals(ShadowToast.getTextOfLatestToast())
                && !stub("GET", "/stub/state/follows").matches("(?s).*\"targetType\": ?5, ?\"targetId\": ?4\\b.*"));
        click(play, R.id.share_icon);
        clickText(latestDialog(), "收藏");
        waitUntil("the video collected again", () -> stub("GET", "/stub/state/follows").matches("(?s).*\"targetType\": ?5, ?\"targetId\": ?4\\b.*"));

        // Closing the player returns to main, whose "more" link opens the full video list.
        play.finish();
        click(main, R.id.diary_middle_video_layout_more);
        VideoListActivity list = next(VideoListActivity.class);
        DiaryJobsTest.rowShowing(list, "月季修剪小技巧").performClick();
        VideoPlayActivity second = next(VideoPlayActivity.class);
        // The second video shows its own play count, so the list opens the video that was tapped.
        waitForText(second, "152次播放");
        assertTrue(visibleTexts(second).contains("月季修剪小技巧"));
    }

    @Test
    public void commentOnAVideoWithEmojiRefuseAnEmptyOneAndDeleteOwn() throws Exception {
        MainActivity main = launchLoggedIn();
        DiaryJobsTest.diaryFeed(main);
        DiaryJobsTest.rowShowing(main, "山茶开花延时摄影").performClick();
        VideoPlayActivity play = next(VideoPlayActivity.class);
        waitForText(play, "山茶开花延时摄影");
        click(play, R.id.comment_icon);
        // The comment sheet lives in the player's fragment manager. Its dialog's decor view holds
        // the comment list used below.
        VideoCommentDialog sheet = fragment(play.getSupportFragmentManager(), VideoCommentDialog.class);
        View list = sheet.getDialog().getWindow().getDecorView();
        waitUntil("the video's comments (videos/1/comments)", () -> shownText(list, "拍得真清楚。") != null);

        list.findViewById(R.id.iv_emoji_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The emoji holder opens the input as a child fragment of the sheet, not of the activity.
        DialogInputFragment input = fragment(sheet.getChildFragmentManager(), DialogInputFragment.class);
        View inputView = input.getDialog().getWindow().getDecorView();
        assertTrue("the emoji panel open", inputView.findViewById(R.id.dialog_input_emojiPane).isShown());
        EditText text = inputView.findViewById(R.id.dialog_input_editText);
        text.setText("颜色真正");
        // Emoji icons are taken to be shown ImageViews tagged with an Integer. The first one found
        // is tapped.
        find(inputView, ImageView.class, icon -> icon.getTag() instanceof Integer && icon.isShown()).performClick();
        String written = text.getText().toString();
        // The tapped emoji must lengthen the text beyond the four typed characters. The whole
        // string, emoji included, is then looked for in the backend's comments.
        assertTrue("an emoji added", written.length() > "颜色真正".length());
        inputView.findViewById(R.id.dialog_input_send).performClick();
        waitUntil("the comment posted", () -> stub("GET", "/stub/state/comments").contains(written));
        waitUntil("the comment listed", () -> findText(list, s -> s.contains("颜色真正")) != null);

        // The cover reopens the input, and a send right after it is expected to be refused with
        // the empty-comment toast.
        list.findViewById(R.id.view_input_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input.getDialog().findViewById(R.id.dialog_input_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // After the refusal the fragment is still added, so it is dismissed by hand.
        assertTrue("the input stays open", input.isAdded());
        input.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A long press on the seeded comment row offers a delete entry. The row must leave both
        // the backend state and the list.
        findRow(list, "拍得真清楚。").performLongClick();
        clickText(latestDialog(), "删除");
        waitUntil("the own comment deleted", () -> !stub("GET", "/stub/state/comments").contains("拍得真清楚。"));
        waitUntil("it gone from the list", () -> shownText(list, "拍得真清楚。") == null);
    }

    @Test
    public void publishARecordedVideoTrimmedFromThePhonesVideos() throws Exception {
        // The menu offers video only to a vip: the signed-in user 1 is made one.
        stub("POST", "/stub/users/1/vip");
        MainActivity main = launchLoggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The recording's bytes, 29 of them, are what the test expects to find in the recorded
        // file and in the upload size.
        byte[] footage = "frames of a blooming camellia".getBytes(StandardCharsets.UTF_8);
        File clip = new File(context().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), footage);
        // The clip's path goes in flower.camera.video for the recording, and the finally block
        // clears it whatever happens.
        System.setProperty("flower.camera.video", clip.getPath());
        // The phone has a back camera that records high quality video.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing with a QUALITY_HIGH MPEG-4/H.264 profile of
        // 1280x720 at 30 fps, with AAC audio at 44100 Hz in stereo.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                8000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 128000, 44100, 2));
        try {
            // The user's info (users/info) says the user is a vip.
            waitUntil("the user's info", () -> UserUtils.getCurrentUserAsUser() != null && UserUtils.getCurrentUserAsUser().getVip() != 0);
            click(main, R.id.iv_publish);
            click(next(MenuActivity.class), R.id.menu_publish_video);
            CameraActivity camera = next(CameraActivity.class);
            // The surface is reported as created before recording, and the two taps that follow
            // start and then stop it.
            surfaceCreated(camera.findViewById(R.id.camera_surface_view));
            click(camera, R.id.camera_record);
            click(camera, R.id.camera_record);
            // A finishing camera screen means the recording was passed on. The latest toast is put
            // in the message to help diagnose a failure.
            assertTrue("the recording handed on (last toast: " + ShadowToast.getTextOfLatestToast() + ")", camera.isFinishing());
        } finally {
            System.clearProperty("flower.camera.video");
        }
        PublishVideoActivity publish = next(PublishVideoActivity.class);
        String recorded = publish.getIntent().getData().getPath();
        // The recorded file must hold exactly the clip's bytes.
        assertArrayEquals(footage, Files.readAllBytes(new File(recorded).toPath()));

        // The phone's videos hold the recording, four minutes long (the media framework here decodes nothing).
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // Every query returns the same single row whatever the uri. MatrixCursor requires
                // the row's length to match the requested columns, so the app must ask for five of
                // them in the order id, path, name, size and duration. The duration is 240000 ms,
                // i.e. four minutes.
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{1, recorded, "recorded.mp4", footage.length, 240000});
                return cursor;
            }

            public String getType(Uri uri) {
                return "video/mp4";
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // The retriever and the extractor are given the same four-minute duration and a 320x240
        // AVC track, since nothing is decoded here.
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_DURATION, "240000");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(recorded), MediaFormat.createVideoFormat("video/avc", 320, 240), footage);
        // The recorded video is removed first, so the empty area offers the album picker.
        click(publish, R.id.iv_delete);
        click(publish, R.id.ll_root);
        clickText(latestDialog(), "从相册选取（三分钟内）");
        VideoSelectActivity select = next(VideoSelectActivity.class);
        RecyclerView videos = select.findViewById(R.id.video_recycle);
        // Exactly one row is expected, the single one the provider returns.
        waitUntil("the phone's video", () -> videos.getChildCount() == 1);
        videos.getChildAt(0).performClick();
        VideoEditActivity edit = next(VideoEditActivity.class);
        // At most three minutes are kept.
        waitUntil("the part kept", () -> findText(edit.findViewById(R.id.video_edit_range), t -> t.endsWith("（180秒）")) != null);
        click(edit, R.id.title_right_tv);
        waitUntil("the trimmed video", edit::isFinishing);
        // Results between activities built by Robolectric are delivered by hand, in order: edit to
        // select, then select to publish.
        shadowOf(select).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(publish).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        String trimmed = shadowOf(select).getResultIntent().getData().toString();
        // Trimming must produce a new file rather than reuse the recording.
        assertNotEquals(recorded, trimmed);

        // A 64x48 frame is registered for the trimmed source at time 1.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(trimmed), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        assertTrue("the trimmed video and the text fields shown", publish.findViewById(R.id.publish_video_image).isShown()
                && publish.findViewById(R.id.publish_video_title).isShown());
        ((EditText) publish.findViewById(R.id.publish_video_title)).setText("茶花开了");
        ((EditText) publish.findViewById(R.id.publish_video_des)).setText("剪出开花的三分钟。");
        click(publish, R.id.title_right_tv);
        waitUntil("the video published", () -> stub("GET", "/stub/state/videos").contains("茶花开了"));
        waitUntil("the publish screen closed", publish::isFinishing);
        // The upload's size must equal the footage's 29 bytes. The \b keeps, e.g., 290 from
        // matching.
        assertTrue("the trimmed footage uploaded", stub("GET", "/stub/state/vodUploads").matches("(?s).*\"size\": ?" + footage.length + "\\b.*"));
        myVideos(main, "茶花开了");
    }

    @Test
    public void aFailedVideoUploadLetsTheUserPublishAgain() throws Exception {
        MainActivity main = launchLoggedIn();
        // The stand-in refuses an empty file.
        File empty = new File(context().getCacheDir(), "empty.mp4");
        Files.write(empty.toPath(), new byte[0]);
        // The publish screen is opened directly with an empty file, which the backend refuses.
        main.startActivity(new android.content.Intent(main, PublishVideoActivity.class).setData(Uri.fromFile(empty)));
        PublishVideoActivity publish = next(PublishVideoActivity.class);
        ((EditText) publish.findViewById(R.id.publish_video_title)).setText("茶花开了");
        ((EditText) publish.findViewById(R.id.publish_video_des)).setText("空的视频。");
        click(publish, R.id.title_right_tv);
        waitUntil("the failure shown", () -> "上传视频失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        click(publish, R.id.title_right_tv);
        // The retry after the failure toast makes a second upload, so the table holds both
        // attempts.
        waitUntil("a second upload", () -> table("vodUploads").size() == 2);
    }

    @Test
    public void trimStartDraggedToTheEndKeepsOneSecond() throws Exception {
        File clip = new File(context().getCacheDir(), "walk.mp4");
        Files.write(clip.toPath(), "frames of a garden walk".getBytes(StandardCharsets.UTF_8));
        // The clip reports a 240000 ms duration, so the range runs from 00:00 to 04:00.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "240000");
        VideoEditActivity edit = org.robolectric.Robolectric.buildActivity(VideoEditActivity.class,
                new android.content.Intent(context(), VideoEditActivity.class).putExtra("path", clip.getPath())).setup().get();
        android.widget.SeekBar start = edit.findViewById(R.id.video_edit_start);
        waitUntil("the bars laid out", () -> start.getWidth() > 0);
        // the person drags the start bar to the very end of the video
        tap(start, start.getWidth() - 1, start.getHeight() / 2f);
        assertEquals("03:59 - 04:00（1秒）", ((TextView) edit.findViewById(R.id.video_edit_range)).getText().toString());
    }

    @Test
    public void deleteOneOfMyVideosOnTheMeTab() throws Exception {
        MainActivity main = launchLoggedIn();
        myVideos(main, "阳台茉莉");
        View item = findRow(main.getWindow().getDecorView(), "阳台茉莉");
        // A long press opens a menu whose first entry (position 0) is clicked through its
        // ListView, then the confirm dialog's positive button.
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

    /** The Me tab's list switched to my videos (videos/my), once it shows the title. */
    private static void myVideos(MainActivity main, String title) {
        ((TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(ME_TAB).performClick();
        // Runs the main looper so the tab switch has taken effect before the type selector is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.my_activity_type_ly);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup holds the entry that switches the list to videos.
        popup.getContentView().findViewById(R.id.my_activity_type_text).performClick();
        waitUntil("my video " + title, () -> visibleTexts(main).toString().contains(title));
    }

    /**
     * Searches depth first, checking each view before its children. It returns the first view that
     * sits directly in a RecyclerView and whose texts include text exactly, so the outermost
     * matching row wins. If none matches it returns null.
     */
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
