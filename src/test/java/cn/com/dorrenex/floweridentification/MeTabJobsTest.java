/*
 * Drives the Me tab's screens end to end under Robolectric, the way a person would, and checks
 * each outcome in three places: toasts and visible texts, the DataCenter preference singleton, and
 * the stub server's state read back through stub("GET", "/stub/state/..."), row or table. Most
 * tests start from meTab, fromMeTab or collections, which build on one another to reach a screen
 * from a freshly launched, logged-in main screen. Server answers arrive asynchronously, so any
 * check that depends on one sits behind waitUntil or waitForText. Started screens are read from
 * the shadow application's queue with getNextStartedActivity, which hands out intents oldest
 * first.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.address.AddressActivity;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.presentation.collection.CollectionActivity;
import cn.com.dorrenex.floweridentification.presentation.feedback.FeedbackActivity;
import cn.com.dorrenex.floweridentification.presentation.myIdentification.MyIdentificationActivity;
import cn.com.dorrenex.floweridentification.presentation.mypic.MyPicActivity;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NotificationCenterActivity;
import cn.com.dorrenex.floweridentification.presentation.socialcontact.SocialContactActivity;
import cn.com.dorrenex.floweridentification.presentation.language.SetLanguageActivity;
import cn.com.dorrenex.floweridentification.presentation.personal.ModifyActivity;
import cn.com.dorrenex.floweridentification.presentation.personal.PersonalInfoActivity;
import cn.com.dorrenex.floweridentification.presentation.report.ReportActivity;
import cn.com.dorrenex.floweridentification.presentation.setting.SettingActivity;
import cn.com.dorrenex.floweridentification.utils.LocaleChangeDetector;

import com.xiaomi.mipush.sdk.MiPushMessage;
import robu.dfer.mipushlib.MiPushReceiver;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryDetailsActivity2;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicIntroduceActivity;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity;
import cn.com.dorrenex.floweridentification.presentation.articlelist.ArticleListActivity;
import cn.com.dorrenex.floweridentification.presentation.comment.PostActivity;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailActivity2;
import cn.com.dorrenex.floweridentification.presentation.video.VideoPlayActivity;
import zenvavik.bean.post.Report;

/** The Me tab's jobs: its people, collections, notifications and settings. */
public class MeTabJobsTest extends AppTestBase {

    /**
     * Choosing the English radio button and then the title's right text must do four things: set
     * the US language flag, clear the follow-the-system flag, restart MainActivity with
     * FLAG_ACTIVITY_CLEAR_TASK, and finish the language screen. The flag is tested with a mask, so
     * other flags may be set alongside it.
     */
    @Test
    public void choosingEnglishIsSavedAndRestartsMain() {
        // The screen is built directly with setup() instead of through the Me tab, so this test
        // does not depend on logging in.
        SetLanguageActivity activity = Robolectric.buildActivity(SetLanguageActivity.class,
                new Intent(context(), SetLanguageActivity.class)).setup().get();
        click(activity, R.id.rb_english);
        click(activity, R.id.title_right_tv);
        assertTrue(DataCenter.getInstance().isLanguageUs());
        assertFalse(DataCenter.getInstance().isLanguageIdWithSystem());
        // The restart must be the oldest intent still in the application's started-activity queue.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    /**
     * While the language screen is open, a system ACTION_LOCALE_CHANGED broadcast must also
     * restart MainActivity, with an intent that LocaleChangeDetector reports as locale-driven.
     */
    @Test
    public void systemLocaleChangeRestartsMainFromAnotherScreen() {
        Robolectric.buildActivity(SetLanguageActivity.class,
                new Intent(context(), SetLanguageActivity.class)).setup().get();
        context().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The broadcast is delivered on the main looper, so the looper is idled first to let the
        // receiver run before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(LocaleChangeDetector.isLocaleChanged(main));
    }

    /** The logged-in main screen turned to its Me tab. */
    private static MainActivity meTab() throws Exception {
        MainActivity main = launchLoggedIn();
        ((ViewPager) main.findViewById(R.id.main_indexviewpager)).setCurrentItem(3);
        waitUntil("the Me tab", () -> visibleTexts(main).contains("花友小林"));
        return main;
    }

    /** The screen that the Me tab's entry opens. */
    private static <T extends Activity> T fromMeTab(int entry, Class<T> screen) throws Exception {
        // Each call goes through meTab, so it launches a new logged-in main screen. The entry must
        // be a view id on the Me tab, and screen must be the class that this entry starts.
        click(meTab(), entry);
        return next(screen);
    }

    @Test
    public void nicknameEditedFromSettingsAndEmptyNameRefused() throws Exception {
        SettingActivity settings = fromMeTab(R.id.mine_top_setting, SettingActivity.class);
        click(settings, R.id.personal_baseInfoContainer);
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        waitUntil("the profile", () -> visibleTexts(info).contains("喜欢在公园里认识新的花"));
        click(info, R.id.personal_info_nameContainer);
        ModifyActivity modify = next(ModifyActivity.class);
        EditText name = modify.findViewById(R.id.modify_nameEditText);
        // The edit box opens holding the current nickname from the profile.
        assertEquals("花友小林", name.getText().toString());
        // A name made only of spaces is refused: the nickname_non_null toast appears and the
        // screen stays open.
        name.setText("  ");
        click(modify, R.id.title_right_tv);
        assertEquals(modify.getString(R.string.nickname_non_null), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        name.setText("春天的花友");
        click(modify, R.id.title_right_tv);
        // The save is awaited by waiting for the screen to finish. After that, the stub's users
        // state must hold the new name.
        waitUntil("the name to be saved", modify::isFinishing);
        assertTrue(stub("GET", "/stub/state/users").contains("春天的花友"));
    }

    @Test
    public void theAttentionNotificationSwitchSavesItsChoice() throws Exception {
        MainActivity main = launchLoggedIn();
        // The permission settings screen is opened through its static start method rather than
        // from the Me tab. One tap on the attention switch must leave the DataCenter flag on.
        cn.com.dorrenex.floweridentification.presentation.setting.SettiingPemissionActivity.start(main);
        tap(next(cn.com.dorrenex.floweridentification.presentation.setting.SettiingPemissionActivity.class).findViewById(R.id.is_allow_attention_infor));
        assertTrue(DataCenter.getInstance().isAllowAttentionInfor());
    }

    @Test
    public void feedbackSentFromSettingsAndEmptyRefused() throws Exception {
        SettingActivity settings = fromMeTab(R.id.mine_top_setting, SettingActivity.class);
        click(settings, R.id.tv_feedback);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        // Submitting with empty content shows the feedback_content_not_null toast, and the
        // feedbacks state must not contain "userId" yet.
        click(feedback, R.id.feedback_submitBtn);
        assertEquals(feedback.getString(R.string.feedback_content_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(stub("GET", "/stub/state/feedbacks").contains("userId"));
        ((EditText) feedback.findViewById(R.id.feddback_contentEditText)).setText("识别结果很准，希望多些多肉");
        click(feedback, R.id.feedback_submitBtn);
        waitUntil("the feedback to be sent", feedback::isFinishing);
        // Once the screen finishes after the second submit, the typed text must be in the
        // feedbacks state.
        assertTrue(stub("GET", "/stub/state/feedbacks").contains("识别结果很准，希望多些多肉"));
    }

    /** My collections from the Me tab, turned to a tab that shows the item. */
    private static CollectionActivity collections(String tab, String item) throws Exception {
        // The collection tab is chosen by its visible title. The helper returns only after the
        // given item is on screen, so callers get a list that has already loaded.
        CollectionActivity collections = fromMeTab(R.id.mine_fragment_collection_ly, CollectionActivity.class);
        clickText(collections, tab);
        waitForText(collections, item);
        return collections;
    }

    @Test
    public void myIdentificationRequestsShowMyQuestion() throws Exception {
        MyIdentificationActivity mine = fromMeTab(R.id.mine_fragment_identification_ly, MyIdentificationActivity.class);
        // My request with the names people proposed and their votes.
        waitForText(mine, "月季 2");
    }

    @Test
    public void myDiariesListedAtTheBottomOfMe() throws Exception {
        // The Me tab itself lists the user's diaries below its entries, so no other screen is
        // opened for this check.
        MainActivity main = meTab();
        waitForText(main, "#春日花事# 今天在湖边看到一大片月季，开得正好。");
    }

    @Test
    public void notificationCenterShowsTheCommentNotice() throws Exception {
        NotificationCenterActivity center = fromMeTab(R.id.mine_top_notify, NotificationCenterActivity.class);
        waitForText(center, "评论：真好看！在哪个公园？");
    }

    @Test
    public void fanFollowedBackFromTheirHomePage() throws Exception {
        SocialContactActivity fans = fromMeTab(R.id.mine_fragment_user_fen_si_ly, SocialContactActivity.class);
        waitForText(fans, "赏花人");
        // listRow gives the list row that holds the text; clicking it opens that person's home
        // page.
        listRow(fans, "赏花人").performClick();
        HomePageActivity1 home = next(HomePageActivity1.class);
        waitForText(home, "赏花人");
        click(home, R.id.attention_image);
        waitUntil("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Spaces are removed from the relations JSON so the match does not depend on how it is
        // formatted. The pair userId 1 to targetUserId 4 must now be present.
        assertTrue(stub("GET", "/stub/state/relations").replace(" ", "").contains("\"userId\":1,\"targetUserId\":4"));
    }

    @Test
    public void unfollowFromMyFollows() throws Exception {
        SocialContactActivity follows = fromMeTab(R.id.mine_fragment_user_attention, SocialContactActivity.class);
        waitForText(follows, "园艺老周");
        // The "已关注" text is looked up only inside that person's row, so no other row's button is
        // pressed. The row changing to "关注TA" marks the unfollow as done, and the pair 1 to 3 must
        // then be absent.
        clickText(listRow(follows, "园艺老周"), "已关注");
        waitForText(follows, "关注TA");
        assertFalse(stub("GET", "/stub/state/relations").replace(" ", "").contains("\"userId\":1,\"targetUserId\":3"));
    }

    @Test
    public void uncollectAnArticleFromMyCollections() throws Exception {
        CollectionActivity collections = collections("文章", "月季和玫瑰怎么区分？");
        // A long press on the row opens a menu dialog, and "删除收藏" opens a second, confirm dialog.
        // That is why latestDialog is called again to reach its positive button. No follows entry
        // with targetType 3 may remain afterwards.
        listRow(collections, "月季和玫瑰怎么区分？").performLongClick();
        clickText(latestDialog(), "删除收藏");
        latestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        waitUntil("the article gone", () -> !visibleTexts(collections).contains("月季和玫瑰怎么区分？"));
        assertFalse(stub("GET", "/stub/state/follows").replace(" ", "").contains("\"targetType\":3"));
    }

    @Test
    public void holdACollectedPlantToUncollectItWithoutOpeningIt() throws Exception {
        CollectionActivity collections = fromMeTab(R.id.mine_fragment_collection_ly, CollectionActivity.class);
        clickText(collections, "百科");
        final View[] row = new View[1];
        // The plant's text starts with "桂花" but may go on after it, so it is matched by prefix.
        // The one-element array lets the lambda pass the found view out to the test.
        waitUntil("the plant", () -> (row[0] = findText(collections.getWindow().getDecorView(), s -> s.startsWith("桂花"))) != null);
        // The match is a text view inside the row. Climbing parents until the next parent is the
        // RecyclerView yields the row view itself, and that is what receives the hold.
        while (!(row[0].getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row[0] = (View) row[0].getParent();
        }
        hold(row[0]);
        // The hold must not also count as a tap that opens the plant's detail screen.
        assertEquals("no screen opened by the hold", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        clickText(latestDialog(), "删除收藏");
        latestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        waitUntil("the plant gone", () -> findText(collections.getWindow().getDecorView(), s -> s.startsWith("桂花")) == null);
        assertFalse(stub("GET", "/stub/state/follows").replace(" ", "").contains("\"targetType\":4"));
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void hold(View view) {
        // This plays a real long press. ACTION_DOWN lands at (1, 1), then the main looper's clock
        // runs 200 ms past the long-press timeout so the long-press callback fires before the
        // finger lifts. For example, with a 500 ms timeout the clock moves 700 ms.
        long down = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        // ACTION_UP reuses the same down time, so both events belong to one gesture. The final
        // idle runs whatever the lift posts.
        view.onTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAContributedPhoto() throws Exception {
        MyPicActivity pics = fromMeTab(R.id.mine_fragment_contribute_ly, MyPicActivity.class);
        waitForText(pics, "桂花");
        // The delete icon is taken from inside the photo's own row. The confirm dialog must then
        // yield the delete_success toast, and the photo must be gone from plantPhotos.
        listRow(pics, "桂花").findViewById(R.id.iv_delete).performClick();
        latestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        waitUntil("the photo gone", () -> !visibleTexts(pics).contains("桂花"));
        assertEquals(pics.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(stub("GET", "/stub/state/plantPhotos").contains("桂花"));
    }

    @Test
    public void settingsSwitchesCacheShareAndAbout() throws Exception {
        SettingActivity settings = fromMeTab(R.id.mine_top_setting, SettingActivity.class);
        settle(); // the stored switch states have come (their answers would set the switches again)
        // The push and share switches are each tapped once and are expected to end up stored as
        // pushDisabled and shareDisabled true on the server. The save-photo switch is checked
        // against its value before the tap, so the assertion holds whichever state it starts in.
        tap(settings.findViewById(R.id.tui_song_notify));
        tap(settings.findViewById(R.id.share_map));
        boolean savePhoto = DataCenter.getInstance().isSavePhoto();
        tap(settings.findViewById(R.id.is_save_photo));
        assertEquals(!savePhoto, DataCenter.getInstance().isSavePhoto());
        waitUntil("both switches stored", () -> stub("GET", "/stub/state/users").replace(" ", "").contains("\"pushDisabled\":true")
                && stub("GET", "/stub/state/users").replace(" ", "").contains("\"shareDisabled\":true"));
        // A file placed in the cache directory must be deleted by clean_cache, which also shows
        // "清除成功".
        java.io.File cached = new java.io.File(settings.getCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        click(settings, R.id.clean_cache);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        click(settings, R.id.tv_share);
        // The share entry opens a dialog that must show the text of
        // umeng_socialize_text_weixin_key.
        assertNotNull(shownText(latestDialog(), settings.getString(R.string.umeng_socialize_text_weixin_key)));
        click(settings, R.id.tv_about);
        next(cn.com.dorrenex.floweridentification.presentation.about.AboutActivity.class);
    }

    @Test
    public void settingsLeftBeforeTheSwitchStatesCome() throws Exception {
        click(meTab(), R.id.mine_top_setting);
        // The intent started from the setting entry is rebuilt here with create() only, so the
        // screen can be backed out and destroyed before its stored switch states answer. settle
        // then lets those late answers run, and the test passes as long as nothing throws and the
        // activity is destroyed.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<SettingActivity> settings =
                Robolectric.buildActivity(SettingActivity.class, started).create();
        // the person backs out at once; the stored switch states come after the screen is gone
        settings.get().onBackPressed();
        settings.destroy();
        settle();
        assertTrue(settings.get().isDestroyed());
    }

    @Test
    public void genderSignatureRegionAndAvatarEditedInTheProfile() throws Exception {
        // Storage write permission is granted up front for the avatar step at the end of this
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(fromMeTab(R.id.mine_top_setting, SettingActivity.class), R.id.personal_baseInfoContainer);
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        waitUntil("the profile", () -> visibleTexts(info).contains("喜欢在公园里认识新的花"));
        click(info, R.id.personal_info_genderContainer);
        ModifyActivity gender = next(ModifyActivity.class);
        click(gender, R.id.modify_maleContainer);
        click(gender, R.id.title_right_tv);
        // row("users", 1) reads user 1 from the stub state. Choosing the male option must store
        // gender 1.
        waitUntil("the gender saved", () -> row("users", 1).get("gender").getAsInt() == 1);
        click(info, R.id.personal_info_signatureContainer);
        ModifyActivity signature = next(ModifyActivity.class);
        ((EditText) signature.findViewById(R.id.modify_signatureEditText)).setText("多肉爱好者");
        click(signature, R.id.title_right_tv);
        waitUntil("the signature saved", () -> "多肉爱好者".equals(row("users", 1).get("signature").getAsString()));

        click(info, R.id.personal_info_addressContainer);
        // The region is picked in two levels, a province and then a city, inside AddressActivity.
        // The screen finishes after the city is chosen, and the stored regionCode must then be
        // "320100".
        org.robolectric.android.controller.ActivityController<AddressActivity> address = nextController(AddressActivity.class);
        waitForText(address.get(), "江苏省");
        clickText(address.get(), "江苏省");
        nextOnTop(address);
        waitForText(address.get(), "南京市");
        clickText(address.get(), "南京市");
        waitUntil("the region saved", () -> address.get().isFinishing());
        assertEquals("320100", row("users", 1).get("regionCode").getAsString());

        click(info, R.id.personal_info_avatarContainer);
        // Choosing a new picture starts an ACTION_GET_CONTENT intent. The test answers it with the
        // file Uri of a local picture, as the picker would.
        clickText(latestDialog(), info.getString(R.string.head_photo_new_select));
        java.io.File picked = picture();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The crop intent must resolve to an activity the package declares. The crop is played by
        // copying the picture to the UCrop EXTRA_OUTPUT_URI path and returning RESULT_OK.
        assertNotNull("the crop screen", context().getPackageManager().resolveActivity(crop, 0));
        android.net.Uri cropped = crop.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI);
        java.nio.file.Files.copy(picked.toPath(), new java.io.File(cropped.getPath()).toPath());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload must replace the avatar value "avatar-1" and leave exactly one entry in the
        // uploads table.
        waitUntil("the avatar uploaded and saved", () -> !"avatar-1".equals(row("users", 1).get("avatar").getAsString()));
        assertEquals(1, table("uploads").size());
    }

    @Test
    public void avatarShotOnceTheCameraIsAllowedGoesToTheCrop() throws Exception {
        click(fromMeTab(R.id.mine_top_setting, SettingActivity.class), R.id.personal_baseInfoContainer);
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        click(info, R.id.personal_info_avatarContainer);
        clickText(latestDialog(), info.getString(R.string.head_photo_new_take));
        // Dismissing the "i_know" explanation dialog leads to PermissionsActivity being started to
        // ask for the camera.
        clickText(latestDialog(), info.getString(R.string.i_know));
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cn.com.dorrenex.floweridentification.presentation.PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // The camera's output file goes through the media store's scan (target SDK 29); here it keeps its file path.
        android.content.ContentProvider media = new android.content.ContentProvider() {
            // call answers any method by putting a file Uri built from the given path under
            // EXTRA_STREAM. Every other provider method returns null or 0.
            public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
                android.os.Bundle out = new android.os.Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(path)));
                return out;
            }

            public boolean onCreate() {
                return true;
            }

            public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
                return null;
            }

            public String getType(android.net.Uri uri) {
                return null;
            }

            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        android.content.pm.ProviderInfo mediaInfo = new android.content.pm.ProviderInfo();
        mediaInfo.authority = "media";
        media.attachInfo(context(), mediaInfo);
        // The provider is registered under the "media" authority, so content resolver calls to
        // that authority reach this object.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", media);
        // The permission screen's result carries the granted extra, after which a MediaStore
        // ACTION_IMAGE_CAPTURE intent must be started.
        shadowOf(info).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra("cn.com.dorrenex.floweridentification.permission_granted", true));
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A real picture is written to the camera's EXTRA_OUTPUT path before the result is
        // returned. REPLACE_EXISTING lets the copy overwrite a file already at that path.
        java.nio.file.Files.copy(picture().toPath(), new java.io.File(shot.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the crop screen", crop);
        assertNotNull("the crop screen", context().getPackageManager().resolveActivity(crop, 0));
    }

    @Test
    public void reportAndUncollectACollectedVideo() throws Exception {
        CollectionActivity collections = collections("视频", "山茶开花延时摄影");
        listRow(collections, "山茶开花延时摄影").performLongClick();
        // The same long-press menu offers report. After the ad reason is submitted, waitForReport
        // expects a report of TYPE_VIDEO for item 1.
        clickText(latestDialog(), collections.getString(R.string.report));
        ReportActivity report = next(ReportActivity.class);
        click(report, R.id.report_reason1_ad);
        click(report, R.id.report_submit);
        waitForReport(Report.TYPE_VIDEO, 1);
        // The collection list is still open under the finished report screen, so the row is
        // long-pressed again to uncollect it. No follows entry with targetType 5 may remain
        // afterwards.
        listRow(collections, "山茶开花延时摄影").performLongClick();
        clickText(latestDialog(), "删除收藏");
        latestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        waitUntil("the video gone", () -> !visibleTexts(collections).contains("山茶开花延时摄影"));
        waitUntil("the collection removed", () -> !stub("GET", "/stub/state/follows").replace(" ", "").contains("\"targetType\":5"));
    }

    @Test
    public void unreadNoticesDotTheMeTab() throws Exception {
        MainActivity main = launchLoggedIn();
        View tab = ((cn.com.dorrenex.floweridentification.widget.TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(3);
        // getTabView(3) is the Me tab's indicator view. Its cd_information dot must become visible
        // once unread notices have loaded.
        waitUntil("the dot on the Me tab", () -> tab.findViewById(R.id.cd_information).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushedMessagesOpenTheirScreensAndAreMarkedViewed() throws Exception {
        // Each route is a path placed in the pushed deep link. The second column is the screen
        // that route must open after MainActivity; null means an update_msg dialog is expected
        // instead.
        launchLoggedIn();
        // Each route of XingeUtils that opens a screen; personal stands for the routes it has no
        // screen for, which get the tip to update the app.
        Object[][] routes = {{"diaries/1", DiaryDetailsActivity2.class}, {"messages", NotificationCenterActivity.class},
                {"questions/1", IdentificationDetailActivity2.class}, {"articles/1", ArticleActivity.class},
                {"articles/1/comments", PostActivity.class}, {"articles/knowledge/1/comments", PostActivity.class},
                {"articles/news/1/comments", PostActivity.class}, {"feature/1", ArticleListActivity.class},
                {"topics/1", TopicActivity.class}, {"topics/1/introduce", TopicIntroduceActivity.class},
                {"feedback/history", FeedbackActivity.class}, {"videos/1", VideoPlayActivity.class}, {"personal/4", null}};
        for (Object[] route : routes) {
            MiPushMessage message = new MiPushMessage();
            message.setNotifyId(1);
            message.getExtra().put("xm_action", "sampleapp://hua.sampleapp.example.com/m/" + route[0] + "?from=push");
            message.getExtra().put("mid", "1");
            // Every route uses a new receiver and a message with notify id 1 and mid 1. The
            // message is first delivered and then clicked, so both callbacks run for each route.
            MiPushReceiver receiver = new MiPushReceiver();
            receiver.onNotificationMessageArrived(context(), message);
            receiver.onNotificationMessageClicked(context(), message);
            // MainActivity is started first for every route, and only after it the route's own
            // screen.
            next(MainActivity.class);
            if (route[1] != null) {
                next((Class<? extends Activity>) route[1]);
            } else {
                assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                        shownText(dialog.getWindow().getDecorView(), context().getString(R.string.update_msg)) != null));
            }
        }
        // After all the clicks, message 1 must be marked viewed in the stub state.
        waitUntil("the message marked viewed", () -> row("messages", 1).get("viewed").getAsBoolean());
    }
}
