/*
 * Runs the community tasks under Robolectric, each test starting from the logged-in main screen
 * (or an in-app link into it) and checking the outcome in the JSON tables read through table and
 * row. Tests drive screens by clicking views and typing into edit texts, and they hand activity
 * results and new intents over by hand. They then poll with waitUntil until the expected question,
 * answer, diary, vote or upload row appears or goes. The helpers fall into view finders, which
 * climb or search the view tree and dialogs, and table readers, which pick rows by text and by the
 * user id ME. device runs before every test so MainActivity can start.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.EditorInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.androidkun.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrenex.floweridentification.presentation.DialogInputFragment;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.address.AddressActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.ToAnswerActivity;
import cn.com.dorrenex.floweridentification.presentation.article.CitedArticleActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.search.RecommendSearchActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.search.RecommendSearchTabActivity;
import cn.com.dorrenex.floweridentification.service.LargeImageService;
import cn.com.dorrenex.floweridentification.utils.SelectPhotoUtils;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicIntroduceActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.MenuActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.PublishActivityV2;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailActivity2;
import cn.com.dorrenex.floweridentification.presentation.question.QuestionDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.question.QuestionDetailActivityV3;
import cn.com.dorrenex.floweridentification.presentation.recommend.question.RecommendQuestionFragment;
import cn.com.dorrenex.floweridentification.widget.QuestionTopicView;
import cn.com.dorrenex.floweridentification.presentation.report.ReportActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.identity.RecommendIdentificationFragment;
import cn.com.dorrenex.floweridentification.widget.RecommendCategory;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;
import zenvavik.bean.Question;

/**
 * The community jobs from the logged-in main screen (user 1 of the stand-in's data): plant-ID
 * requests and their answers, publishing, question topics and Q&A answers.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityJobsTest extends AppTestBase {

    /**
     * Id of the logged-in user; posted, answer, answerStarting and the vote and follow checks
     * count only rows or ids that belong to it.
     */
    private static final long ME = 1;

    /**
     * MainActivity starts SoLoader, which needs the application's native library folder; location
     * was granted before, so the main screen asks nothing.
     */
    @Before
    public void device() {
        // The relative path is resolved against the test process's working directory.
        context().getApplicationInfo().nativeLibraryDir = new File("target/native-libs").getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void browseIdentificationRequestsFilterAndVoteOnAName() throws Exception {
        MainActivity main = launchLoggedIn();
        // Kept for the category panel at the end; identificationList selects the requests tab on
        // this same fragment.
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        RecommendIdentificationFragment list = identificationList(main);
        // Exactly two requests are expected before any filter is applied.
        waitUntil("the requests", () -> list.getData().size() == 2);

        // label matches text that starts with the name and a space, such as the 银杏 2 expected
        // after the vote.
        View ginkgo = label(list.getView(), "银杏");
        ginkgo.performClick();
        // voters(2, 3) reads option 3 of request 2, and the tap must add ME to that option's
        // userIds.
        waitUntil("the vote to be stored", () -> voters(2, 3).contains(ME));
        waitUntil("the label to count the vote", () -> ((TextView) ginkgo).getText().toString().equals("银杏 2"));
        // A second tap on the same label takes the vote back.
        ginkgo.performClick();
        waitUntil("the vote to be cancelled", () -> !voters(2, 3).contains(ME));

        // A second tap on the selected tab opens its categories: "mine" lists my own requests only.
        category(recommend, 1, 1);
        // Only request 1, the user's own, is left after the filter.
        waitUntil("my requests", () -> list.getData().size() == 1 && list.getData().get(0).getId() == 1);
    }

    @Test
    public void openARequestAnswerVoteReplyAdoptDeleteOwnAnswerAndReport() throws Exception {
        MainActivity main = launchLoggedIn();
        RecommendIdentificationFragment list = identificationList(main);
        waitUntil("the requests", () -> list.getData().size() == 2);
        // listItem finds the row whose tag is request id 1, and the click goes to that row's root
        // layout.
        listItem(list, 1).findViewById(R.id.ll_identification_root).performClick();
        IdentificationDetailActivity2 detail = next(IdentificationDetailActivity2.class);
        // Answers load asynchronously, so the screen is polled for a text that starts with 看花瓣.
        waitUntil("the answers", () -> findText(decor(detail), s -> s.startsWith("看花瓣")) != null);

        // The input cover opens the DialogInputFragment that send fills in.
        click(detail, R.id.view_input_cover);
        send(detail, "我也觉得是月季");
        waitUntil("my answer to be stored", () -> answer("我也觉得是月季") != null);
        waitUntil("my answer to show", () -> findText(decor(detail), s -> s.startsWith("我也觉得是月季")) != null);

        // A vote on the question itself adds ME to the question row's voterIds.
        click(detail, R.id.ll_vote_count_container);
        waitUntil("the vote to be stored", () -> ids(row("questions", 1), "voterIds").contains(ME));

        // Tapping an answer row before sending makes the next send a reply to that answer; the
        // stored reply carries targetAnswerId 5, the id of the 看花瓣 answer.
        answerRow(detail, "看花瓣").performClick();
        send(detail, "谢谢");
        waitUntil("the reply to be stored", () -> answer("谢谢") != null);
        assertEquals(5, answer("谢谢").get("targetAnswerId").getAsLong());

        // The row is looked up again after the reply instead of reusing a view found before it.
        waitUntil("the answers again", () -> answerRow(detail, "看花瓣") != null);
        answerRow(detail, "看花瓣").findViewById(R.id.ll_adopt).performClick();
        // Adopting asks for confirmation, and the button is found by the text of the dialog_ok
        // string.
        dialogText(detail.getString(R.string.dialog_ok)).performClick();
        // has is checked first because adoptedAnswerId is absent before adoption.
        waitUntil("the adoption", () -> row("questions", 1).has("adoptedAnswerId")
                && row("questions", 1).get("adoptedAnswerId").getAsLong() == 5);

        // The id is read now because, once the answer is deleted, answer returns null for this
        // text.
        long mine = answer("我也觉得是月季").get("id").getAsLong();
        waitUntil("my answer again", () -> answerRow(detail, "我也觉得是月季") != null);
        answerRow(detail, "我也觉得是月季").performLongClick();
        // The long-press menu lists its entries as strings, and menuItem clicks the one equal to
        // the delete string.
        menuItem(detail.getString(R.string.delete));
        waitUntil("my answer to be deleted", () -> row("answers", mine) == null);

        answerRow(detail, "看花瓣").performLongClick();
        menuItem(detail.getString(R.string.report));
        // Reporting another user's answer only has to start ReportActivity.
        next(ReportActivity.class);
    }

    @Test
    public void publishAQuestionAndAPhotoIdRequestWithAPictureAnEmptyPostIsRefused() throws Exception {
        MainActivity main = launchLoggedIn();
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        // Idles the main looper so queued work on the recommend fragment has run before its
        // publish button is used.
        shadowOf(Looper.getMainLooper()).idle();
        View publish = recommend.getView().findViewById(R.id.iv_publish);
        publish.performClick();
        MenuActivity menu = next(MenuActivity.class);
        click(menu, R.id.menu_submit_question_ll);
        PublishActivityV2 question = next(PublishActivityV2.class);
        // Row count taken before an empty submit; the refusal toast must leave it unchanged.
        int before = table("questions").size();
        click(question, R.id.title_right_tv);
        waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(before, table("questions").size());
        ((EditText) question.findViewById(R.id.publish_content_et)).setText("月季叶子发黄怎么办？");
        click(question, R.id.title_right_tv);
        waitUntil("the question to be stored", () -> posted("月季叶子发黄怎么办？") != null);
        // A plain question is stored as TYPE_QUESTION, while the photo request below is stored as
        // TYPE_DISCERN.
        assertEquals(Question.TYPE_QUESTION, posted("月季叶子发黄怎么办？").get("type").getAsInt());
        // Publishing starts a MainActivity, and next consumes it so that later next calls see the
        // menu and publish screens.
        next(MainActivity.class);

        // The same publish button is reused, this time through the menu's photo entry.
        PublishActivityV2 photo = publishScreen(publish, R.id.menu_photo_flower_ll);
        addPicture(photo);
        ((EditText) photo.findViewById(R.id.publish_content_et)).setText("路边的小黄花");
        shadowOf(Looper.getMainLooper()).idle();
        // Each poll taps send again, so the loop ends at the first tap after which the request is
        // stored.
        waitUntil("the request to be stored", () -> {
            click(photo, R.id.title_right_tv);
            return posted("路边的小黄花") != null;
        });
        JsonObject request = posted("路边的小黄花");
        assertEquals(Question.TYPE_DISCERN, request.get("type").getAsInt());
        // The single picture from addPicture is stored with the request.
        assertEquals(1, request.getAsJsonArray("pictures").size());
    }

    @Test
    public void followAndUnfollowAQuestionTopicAndReadItsIntroduction() throws Exception {
        launchLoggedIn();
        // The xm_action extra carries an in-app link, and a MainActivity built with it starts
        // TopicActivity for the 多肉 topic.
        Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)
                .putExtra("xm_action", "sampleapp://hua.sampleapp.example.com/m/topics/多肉")).setup();
        TopicActivity topic = next(TopicActivity.class);
        waitUntil("the topic's questions", () -> findText(decor(topic), s -> s.startsWith("多肉叶子发软")) != null);
        // The topic header is found by type, and its title-right area is tapped once to follow and
        // once to unfollow.
        QuestionTopicView header = find(decor(topic), QuestionTopicView.class);
        header.getTitleRightLl().performClick();
        waitUntil("the follow", () -> ids(row("topics", 1), "focusUserIds").contains(ME));
        // The condition idles the looper and returns true, so the queued main-thread work runs
        // once.
        waitUntil("the follow to finish", () -> { shadowOf(Looper.getMainLooper()).idle(); return true; });
        // The pause and the extra idle put wall-clock time and the follow's queued work between
        // the two taps.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        header.getTitleRightLl().performClick();
        // ids returns an empty list when focusUserIds is missing, so this also passes when the
        // field is removed.
        waitUntil("the unfollow", () -> !ids(row("topics", 1), "focusUserIds").contains(ME));

        Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)
                .putExtra("xm_action", "sampleapp://hua.sampleapp.example.com/m/topics/1/introduce")).setup();
        // A second link, by topic id 1, opens the topic's introduction screen.
        next(TopicIntroduceActivity.class);
    }

    @Test
    public void answerATopicsQuestionTwiceBothGoToTheQuestion() throws Exception {
        launchLoggedIn();
        Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)
                .putExtra("xm_action", "sampleapp://hua.sampleapp.example.com/m/topics/多肉")).setup();
        TopicActivity topic = next(TopicActivity.class);
        waitUntil("the topic's questions", () -> answerRow(topic, "多肉叶子发软") != null);
        // The question row on the topic screen opens QuestionDetailActivity.
        answerRow(topic, "多肉叶子发软").performClick();
        QuestionDetailActivity detail = next(QuestionDetailActivity.class);
        // This screen answers through its own input panel and tv_send, not through the input
        // dialog that send uses.
        EditText input = detail.findViewById(R.id.input_panel_editText);
        input.setText("放到散光处");
        click(detail, R.id.tv_send);
        waitUntil("the first answer to be stored", () -> answerStarting("放到散光处") != null);
        waitUntil("the answers again", () -> findText(decor(detail), s -> s.startsWith("放到散光处")) != null);
        // The second send comes later than a double tap would (the guard reads the wall clock).
        Thread.sleep(300);
        input.setText("少浇水");
        click(detail, R.id.tv_send);
        waitUntil("the second answer to be stored", () -> answerStarting("少浇水") != null);
        // The absence of targetAnswerId means the second send is a new answer to the question, not
        // a reply to the first answer.
        assertFalse(answerStarting("少浇水").has("targetAnswerId"));
        assertEquals(answerStarting("放到散光处").get("questionId").getAsLong(), answerStarting("少浇水").get("questionId").getAsLong());
    }

    @Test
    public void readAQuestionAndAnswerItWithAPictureARegionAndACitedArticle() throws Exception {
        MainActivity main = launchLoggedIn();
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        // Tab 2 holds the questions list, while identificationList uses tab 1 for requests.
        recommend.selectTab(2);
        RecommendQuestionFragment list = fragment(recommend.getChildFragmentManager(), RecommendQuestionFragment.class);
        waitUntil("the questions", () -> findText(list.getView(), s -> s.startsWith("多肉叶子发软")) != null);
        RecyclerView recycler = find(list.getView(), RecyclerView.class);
        View row = findText(list.getView(), s -> s.startsWith("多肉叶子发软"));
        // Climbs from the matched text to the direct child of the RecyclerView, which is the view
        // whose click opens the question.
        while (row.getParent() != recycler) {
            row = (View) row.getParent();
        }
        row.performClick();
        QuestionDetailActivityV3 detail = next(QuestionDetailActivityV3.class);
        waitUntil("the answers", () -> findText(decor(detail), s -> s.startsWith("多半是浇水过多")) != null);
        waitForText(detail, "叶子");
        click(detail, R.id.question_answer_edit_ll);
        ToAnswerActivity answer = next(ToAnswerActivity.class);
        // ToAnswerActivity implements SelectPhotoUtils.PhotoInter, so addPicture can hand it a
        // photo directly.
        addPicture(answer);
        ((EditText) answer.findViewById(R.id.answer_content_et)).setText("少浇水，多晒太阳。");
        click(answer, R.id.answer_location_ll);
        pickRegion(answer, "江苏省", "南京市");

        click(answer, R.id.answer_add_article_ll);
        CitedArticleActivity cite = next(CitedArticleActivity.class);
        EditText word = cite.findViewById(R.id.cite_article_searchContent_et);
        word.setText("多肉");
        // Fires the keyboard's search action on the field, as pressing search would.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(cite, "多肉植物浇水指南");
        // Ticks the check box of the first result row, the article waited for above.
        cite.findViewById(R.id.item_cite_article_checkBox_fl).performClick();
        click(cite, R.id.title_right_tv);
        // Hands the cited screen's request intent, result code and result intent back to the
        // answer screen, which then shows the cited title.
        shadowOf(answer).receiveResult(cite.getIntent(), shadowOf(cite).getResultCode(), shadowOf(cite).getResultIntent());
        waitForText(answer, "多肉植物浇水指南");

        // The stored description is the typed text, a newline, then [1] and the cited article's
        // title.
        String cited = "少浇水，多晒太阳。\n[1]多肉植物浇水指南";
        // Publish is tapped on each poll until an answer with that full text is stored.
        waitUntil("the answer to be stored", () -> {
            click(answer, R.id.answer_publication_tv);
            return answer(cited) != null;
        });
        JsonObject stored = answer(cited);
        // Question 3 is the 多肉叶子发软 question opened from the list.
        assertEquals(3, stored.get("questionId").getAsLong());
        assertEquals(1, stored.getAsJsonArray("pictures").size());
        assertEquals("320100", stored.get("regionCode").getAsString());
    }

    @Test
    public void searchIdentificationRequestsByAKeyword() throws Exception {
        MainActivity main = launchLoggedIn();
        // The search box on the main screen opens RecommendSearchActivity.
        click(main, R.id.ll_recommend_search);
        EditText word = next(RecommendSearchActivity.class).findViewById(R.id.tv_recommend_search);
        word.setText("叶子");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action opens a results screen that reuses RecommendMainFragment for its tabs.
        RecommendSearchTabActivity results = next(RecommendSearchTabActivity.class);
        RecommendMainFragment tabs = fragment(results.getSupportFragmentManager(), RecommendMainFragment.class);
        // Tab 1 lists identification requests here as on the main screen.
        tabs.selectTab(1);
        RecommendIdentificationFragment list = fragment(tabs.getChildFragmentManager(), RecommendIdentificationFragment.class);
        // the request about the ginkgo's leaves; the question about leaves is no request
        waitUntil("the requests that hold the word", () -> list.getData().size() == 1 && list.getData().get(0).getId() == 2);
    }

    @Test
    public void publishADiaryWithAPictureAndARegionKeptAsADraft() throws Exception {
        MainActivity main = launchLoggedIn();
        // The recommend fragment's publish button, kept so the screen can be opened a second time.
        View publish = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class).getView().findViewById(R.id.iv_publish);
        PublishActivityV2 diary = publishScreen(publish, R.id.menu_publish_flower_ll);
        addPicture(diary);
        ((EditText) diary.findViewById(R.id.publish_content_et)).setText("阳台的月季开了");
        click(diary, R.id.publish_location_ll);
        pickRegion(diary, "江苏省", "南京市");
        // Going back from the screen keeps the typed text and region, which the reopened screen
        // must show again.
        diary.onBackPressed();

        PublishActivityV2 again = publishScreen(publish, R.id.menu_publish_flower_ll);
        assertEquals("阳台的月季开了", ((EditText) again.findViewById(R.id.publish_content_et)).getText().toString());
        // The chosen region shows as the province and city joined by a space.
        waitForText(again, "江苏省 南京市");
        click(again, R.id.title_right_tv);
        // findRow matches contents exactly and returns null until the diary is stored.
        waitUntil("the diary to be stored", () -> findRow("diaries", "contents", "阳台的月季开了") != null);
        JsonObject stored = findRow("diaries", "contents", "阳台的月季开了");
        assertEquals(1, stored.getAsJsonArray("pictures").size());
        assertEquals("320100", stored.get("regionCode").getAsString());
    }

    @Test
    public void publishATradePostWhoseOriginalPictureGoesUpOnWifi() throws Exception {
        MainActivity main = launchLoggedIn();
        // on Wi-Fi, with the picture service bound as the system does
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as active, the condition under which this test expects
        // the original picture to be uploaded.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Creates the service and registers its binder, so a bindService call for
        // LargeImageService from the app receives this instance.
        LargeImageService service = Robolectric.buildService(LargeImageService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), LargeImageService.class), service.onBind(null));

        // launchTransaction opens the publish screen directly, without going through the menu.
        PublishActivityV2.launchTransaction(main);
        PublishActivityV2 trade = next(PublishActivityV2.class);
        addPicture(trade);
        ((EditText) trade.findViewById(R.id.publish_content_et)).setText("多肉小苗转让");
        ((EditText) trade.findViewById(R.id.publish_shop_link_et)).setText("看这里 https://shop.example.com/item/7 ");
        waitUntil("the post to be stored", () -> {
            click(trade, R.id.title_right_tv);
            return posted("多肉小苗转让") != null;
        });
        JsonObject post = posted("多肉小苗转让");
        assertEquals(Question.TYPE_TRADE, post.get("type").getAsInt());
        // The link field held text around the URL and a trailing space, but only the bare URL is
        // stored as linkUrl.
        assertEquals("https://shop.example.com/item/7", post.get("linkUrl").getAsString());
        assertEquals(1, post.getAsJsonArray("pictures").size());
        // Polls until the single uploads row from addPicture also carries an original field.
        waitUntil("the original picture", () -> table("uploads").get(0).getAsJsonObject().has("original"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Taps publish and the entry of the menu that opens. */
    private static PublishActivityV2 publishScreen(View publish, int entry) {
        publish.performClick();
        // next returns the menu screen that the tap started, and its entry then starts
        // PublishActivityV2.
        click(next(MenuActivity.class), entry);
        return next(PublishActivityV2.class);
    }

    /** Hands the screen a photo as the picture picker does and waits for its upload. */
    private static void addPicture(SelectPhotoUtils.PhotoInter screen) throws Exception {
        // Calls the screen's picker callback with the absolute path of picture(), skipping the
        // picker's own screens.
        screen.onPhotosSelected(Collections.singletonList(picture().getAbsolutePath()));
        // Waits for exactly one uploads row; each test that calls this does so only once.
        waitUntil("the picture upload", () -> table("uploads").size() == 1);
    }

    /**
     * Picks a city in the AddressActivity that the screen opened (a province shows its cities in
     * the same, single-top screen) and comes back to the screen, which resumes.
     */
    private static void pickRegion(Activity screen, String province, String city) throws Exception {
        AddressActivity address = next(AddressActivity.class);
        waitForText(address, province);
        clickText(address, province);
        // The province tap starts AddressActivity again, and that intent is taken from the
        // application's queue of started activities.
        Intent cities = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Confirms the manifest's single-top launch mode, which is what makes delivering the
        // intent to the open screen match the real behaviour.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, context().getPackageManager().getActivityInfo(cities.getComponent(), 0).launchMode);
        // Delivers the cities intent as onNewIntent to the existing address screen instead of
        // building a new one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(address, cities);
        waitForText(address, city);
        clickText(address, city);
        // Choosing a city finishes the address screen.
        waitUntil("the region to be chosen", address::isFinishing);
        // The calling screen is resumed by hand, as it would be when the address screen closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /**
     * Returns the first row whose field, read as a string, equals the value, or null if there is
     * none.
     */
    private static JsonObject findRow(String table, String field, String value) throws Exception {
        for (JsonElement e : table(table)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * First question row with exactly this description and userId ME, or null; callers poll it
     * inside waitUntil.
     */
    private static JsonObject posted(String description) throws Exception {
        for (JsonElement e : table("questions")) {
            if (description.equals(e.getAsJsonObject().get("description").getAsString())
                    && e.getAsJsonObject().get("userId").getAsLong() == ME) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Selects tab 1 on the main recommend fragment and returns the identification fragment from
     * its child manager.
     */
    private static RecommendIdentificationFragment identificationList(MainActivity main) {
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        recommend.selectTab(1);
        return fragment(recommend.getChildFragmentManager(), RecommendIdentificationFragment.class);
    }

    /** The list row that shows the request. */
    private static View listItem(RecommendIdentificationFragment list, long questionId) {
        // Tags are compared through Long.valueOf, so a row's tag must be a Long: an Integer tag of
        // 1 would not match. Only rows currently laid out as children of the RecyclerView are
        // searched.
        RecyclerView recycler = list.getRecyclerView();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Long.valueOf(questionId).equals(recycler.getChildAt(i).getTag())) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError("no row for request " + questionId);
    }

    /** Types into the input dialog that the screen shows and taps send. */
    private static void send(FragmentActivity activity, String text) {
        // Idles first so the dialog fragment has been added before it is looked up, and again
        // after the send so the click's queued work runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogInputFragment input = fragment(activity.getSupportFragmentManager(), DialogInputFragment.class);
        assertNotNull("the input dialog", input);
        ((EditText) input.getView().findViewById(R.id.dialog_input_editText)).setText(text);
        input.getView().findViewById(R.id.dialog_input_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the answer list that shows the text. */
    private static View answerRow(Activity activity, String start) {
        // Climbs from the text to the direct child of its RecyclerView ancestor; it gives null
        // when no text starts with start, which lets callers poll for a row.
        View view = findText(decor(activity), s -> s.startsWith(start));
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Idles so a just-shown dialog is laid out, then needs a view in the latest dialog whose text
     * equals the text exactly.
     */
    private static View dialogText(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text::equals);
        assertNotNull("dialog text " + text, view);
        return view;
    }

    /** Picks an entry of the menu list dialog. */
    private static void menuItem(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        // Entries are compared through String.valueOf of each adapter item, and the click passes
        // that item's position and id as a real tap would.
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /**
     * Answer row by ME with exactly this description, or null.
     */
    private static JsonObject answer(String description) throws Exception {
        for (JsonElement e : table("answers")) {
            if (description.equals(e.getAsJsonObject().get("description").getAsString())
                    && e.getAsJsonObject().get("userId").getAsLong() == ME) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** My answer that starts with the text (an article cited earlier in the run is appended to it). */
    private static JsonObject answerStarting(String start) throws Exception {
        for (JsonElement e : table("answers")) {
            if (e.getAsJsonObject().get("description").getAsString().startsWith(start)
                    && e.getAsJsonObject().get("userId").getAsLong() == ME) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Gives an empty list for a null row or a missing field, so a contains check is then simply
     * false.
     */
    private static List<Long> ids(JsonObject row, String field) {
        List<Long> ids = new ArrayList<>();
        if (row != null && row.has(field)) {
            for (JsonElement id : row.getAsJsonArray(field)) {
                ids.add(id.getAsLong());
            }
        }
        return ids;
    }

    /** Taps the selected tab again and then a category of the panel it opens. */
    private static void category(RecommendMainFragment recommend, int tab, int position) {
        ((XTabLayout) recommend.getView().findViewById(R.id.tl_recommend)).getTabAt(tab).select();
        // Selecting the already selected tab opens the category panel, and idling lets it show
        // before isShown is checked.
        shadowOf(Looper.getMainLooper()).idle();
        RecommendCategory categories = recommend.getView().findViewById(R.id.rc_category);
        assertTrue("the category panel", categories.isShown());
        // position counts the panel's child views, so 1 is its second child.
        categories.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The users who chose the option of a request. */
    private static List<Long> voters(long questionId, long optionId) throws Exception {
        // Collects the userIds of the option with the given id, and gives an empty list if no
        // option matches.
        List<Long> ids = new ArrayList<>();
        for (JsonElement option : row("questions", questionId).getAsJsonArray("options")) {
            if (option.getAsJsonObject().get("id").getAsLong() == optionId) {
                for (JsonElement id : option.getAsJsonObject().getAsJsonArray("userIds")) {
                    ids.add(id.getAsLong());
                }
            }
        }
        return ids;
    }

    /** A name label of a request in the list. */
    private static View label(View root, String name) {
        // Matching the name plus a space lets 银杏 find a label such as 银杏 2 but not a longer name
        // that starts with 银杏.
        TextView label = findText(root, s -> s.startsWith(name + " "));
        assertNotNull("label " + name, label);
        // Requires the text to sit in a PlantIdentificationView, so a matching text elsewhere in
        // the list is rejected.
        assertTrue(label.getParent() instanceof PlantIdentificationView);
        return label;
    }
}
