package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.androidkun.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrenex.floweridentification.presentation.DialogInputFragment;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.ToAnswerActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicIntroduceActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.MenuActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.PublishActivityV2;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailActivity2;
import cn.com.dorrenex.floweridentification.presentation.recommend.question.QuestionDetailActivityV3;
import cn.com.dorrenex.floweridentification.presentation.recommend.question.RecommendQuestionFragment;
import cn.com.dorrenex.floweridentification.widget.QuestionTopicView;
import cn.com.dorrenex.floweridentification.presentation.report.ReportActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.identity.RecommendIdentificationFragment;
import cn.com.dorrenex.floweridentification.widget.RecommendCategory;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;

/**
 * The community jobs from the logged-in main screen (user 1 of the stand-in's data): plant-ID
 * requests and their answers, publishing, question topics and Q&A answers.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityJobsTest extends AppTestBase {

    private static final long ME = 1;

    /**
     * MainActivity starts SoLoader, which needs the application's native library folder; location
     * was granted before, so the main screen asks nothing.
     */
    @Before
    public void device() {
        context().getApplicationInfo().nativeLibraryDir = new File("target/native-libs").getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void browseIdentificationRequestsFilterAndVoteOnAName() throws Exception {
        MainActivity main = launchLoggedIn();
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        RecommendIdentificationFragment list = identificationList(main);
        waitUntil("the requests", () -> list.getData().size() == 2);

        View ginkgo = label(list.getView(), "银杏");
        ginkgo.performClick();
        waitUntil("the vote to be stored", () -> voters(2, 3).contains(ME));
        waitUntil("the label to count the vote", () -> ((TextView) ginkgo).getText().toString().equals("银杏 2"));
        ginkgo.performClick();
        waitUntil("the vote to be cancelled", () -> !voters(2, 3).contains(ME));

        // A second tap on the selected tab opens its categories: "mine" lists my own requests only.
        category(recommend, 1, 1);
        waitUntil("my requests", () -> list.getData().size() == 1 && list.getData().get(0).getId() == 1);
    }

    @Test
    public void openARequestAnswerVoteReplyAdoptDeleteOwnAnswerAndReport() throws Exception {
        MainActivity main = launchLoggedIn();
        RecommendIdentificationFragment list = identificationList(main);
        waitUntil("the requests", () -> list.getData().size() == 2);
        listItem(list, 1).findViewById(R.id.ll_identification_root).performClick();
        IdentificationDetailActivity2 detail = next(IdentificationDetailActivity2.class);
        waitUntil("the answers", () -> findText(decor(detail), s -> s.startsWith("看花瓣")) != null);

        click(detail, R.id.view_input_cover);
        send(detail, "我也觉得是月季");
        waitUntil("my answer to be stored", () -> answer("我也觉得是月季") != null);
        waitUntil("my answer to show", () -> findText(decor(detail), s -> s.startsWith("我也觉得是月季")) != null);

        click(detail, R.id.ll_vote_count_container);
        waitUntil("the vote to be stored", () -> ids(row("questions", 1), "voterIds").contains(ME));

        answerRow(detail, "看花瓣").performClick();
        send(detail, "谢谢");
        waitUntil("the reply to be stored", () -> answer("谢谢") != null);
        assertEquals(5, answer("谢谢").get("targetAnswerId").getAsLong());

        waitUntil("the answers again", () -> answerRow(detail, "看花瓣") != null);
        answerRow(detail, "看花瓣").findViewById(R.id.ll_adopt).performClick();
        dialogText(detail.getString(R.string.dialog_ok)).performClick();
        waitUntil("the adoption", () -> row("questions", 1).has("adoptedAnswerId")
                && row("questions", 1).get("adoptedAnswerId").getAsLong() == 5);

        long mine = answer("我也觉得是月季").get("id").getAsLong();
        waitUntil("my answer again", () -> answerRow(detail, "我也觉得是月季") != null);
        answerRow(detail, "我也觉得是月季").performLongClick();
        menuItem(detail.getString(R.string.delete));
        waitUntil("my answer to be deleted", () -> row("answers", mine) == null);

        answerRow(detail, "看花瓣").performLongClick();
        menuItem(detail.getString(R.string.report));
        next(ReportActivity.class);
    }

    @Test
    public void publishAQuestionAndAPhotoIdRequestWithAPictureAnEmptyPostIsRefused() throws Exception {
        MainActivity main = launchLoggedIn();
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        View publish = recommend.getView().findViewById(R.id.iv_publish);
        publish.performClick();
        MenuActivity menu = next(MenuActivity.class);
        click(menu, R.id.menu_submit_question_ll);
        PublishActivityV2 question = next(PublishActivityV2.class);
        int before = table("questions").size();
        click(question, R.id.title_right_tv);
        waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(before, table("questions").size());
        ((EditText) question.findViewById(R.id.publish_content_et)).setText("月季叶子发黄怎么办？");
        click(question, R.id.title_right_tv);
        waitUntil("the question to be stored", () -> posted("月季叶子发黄怎么办？") != null);
        assertEquals(1, posted("月季叶子发黄怎么办？").get("type").getAsInt());
        next(MainActivity.class);

        publish.performClick();
        click(next(MenuActivity.class), R.id.menu_photo_flower_ll);
        PublishActivityV2 photo = next(PublishActivityV2.class);
        photo.onPhotosSelected(Collections.singletonList(picture().getAbsolutePath()));
        waitUntil("the picture upload", () -> table("uploads").size() == 1);
        ((EditText) photo.findViewById(R.id.publish_content_et)).setText("路边的小黄花");
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the request to be stored", () -> {
            click(photo, R.id.title_right_tv);
            return posted("路边的小黄花") != null;
        });
        JsonObject request = posted("路边的小黄花");
        assertEquals(2, request.get("type").getAsInt());
        assertEquals(1, request.getAsJsonArray("pictures").size());
    }

    @Test
    public void followAndUnfollowAQuestionTopicAndReadItsIntroduction() throws Exception {
        launchLoggedIn();
        Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)
                .putExtra("xm_action", "sampleapp://hua.sampleapp.example.com/m/topics/多肉")).setup();
        TopicActivity topic = next(TopicActivity.class);
        waitUntil("the topic's questions", () -> findText(decor(topic), s -> s.startsWith("多肉叶子发软")) != null);
        QuestionTopicView header = find(decor(topic), QuestionTopicView.class);
        header.getTitleRightLl().performClick();
        waitUntil("the follow", () -> ids(row("topics", 1), "focusUserIds").contains(ME));
        waitUntil("the follow to finish", () -> { shadowOf(Looper.getMainLooper()).idle(); return true; });
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        header.getTitleRightLl().performClick();
        waitUntil("the unfollow", () -> !ids(row("topics", 1), "focusUserIds").contains(ME));

        Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)
                .putExtra("xm_action", "sampleapp://hua.sampleapp.example.com/m/topics/1/introduce")).setup();
        next(TopicIntroduceActivity.class);
    }

    @Test
    public void readAQuestionAndWriteAnAnswer() throws Exception {
        MainActivity main = launchLoggedIn();
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        recommend.selectTab(2);
        RecommendQuestionFragment list = fragment(recommend.getChildFragmentManager(), RecommendQuestionFragment.class);
        waitUntil("the questions", () -> findText(list.getView(), s -> s.startsWith("多肉叶子发软")) != null);
        RecyclerView recycler = find(list.getView(), RecyclerView.class);
        View row = findText(list.getView(), s -> s.startsWith("多肉叶子发软"));
        while (row.getParent() != recycler) {
            row = (View) row.getParent();
        }
        row.performClick();
        QuestionDetailActivityV3 detail = next(QuestionDetailActivityV3.class);
        waitUntil("the answers", () -> findText(decor(detail), s -> s.startsWith("多半是浇水过多")) != null);
        click(detail, R.id.question_answer_edit_ll);
        ToAnswerActivity answer = next(ToAnswerActivity.class);
        ((EditText) answer.findViewById(R.id.answer_content_et)).setText("少浇水，多晒太阳。");
        click(answer, R.id.answer_publication_tv);
        waitUntil("the answer to be stored", () -> answer("少浇水，多晒太阳。") != null);
        assertEquals(3, answer("少浇水，多晒太阳。").get("questionId").getAsLong());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonObject posted(String description) throws Exception {
        for (JsonElement e : table("questions")) {
            if (description.equals(e.getAsJsonObject().get("description").getAsString())
                    && e.getAsJsonObject().get("userId").getAsLong() == ME) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A photo in the app's cache, as the picture picker hands it over. */
    static File picture() throws Exception {
        File file = new File(context().getCacheDir(), "flower.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static RecommendIdentificationFragment identificationList(MainActivity main) {
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        recommend.selectTab(1);
        return fragment(recommend.getChildFragmentManager(), RecommendIdentificationFragment.class);
    }

    /** The list row that shows the request. */
    private static View listItem(RecommendIdentificationFragment list, long questionId) {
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
        shadowOf(Looper.getMainLooper()).idle();
        DialogInputFragment input = fragment(activity.getSupportFragmentManager(), DialogInputFragment.class);
        assertNotNull("the input dialog", input);
        ((EditText) input.getView().findViewById(R.id.dialog_input_editText)).setText(text);
        input.getView().findViewById(R.id.dialog_input_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the answer list that shows the text. */
    private static View answerRow(Activity activity, String start) {
        View view = findText(decor(activity), s -> s.startsWith(start));
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View dialogText(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text::equals);
        assertNotNull("dialog text " + text, view);
        return view;
    }

    /** Picks an entry of the menu list dialog. */
    private static void menuItem(String text) {
        shadowOf(Looper.getMainLooper()).idle();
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

    private static JsonObject answer(String description) throws Exception {
        for (JsonElement e : table("answers")) {
            if (description.equals(e.getAsJsonObject().get("description").getAsString())
                    && e.getAsJsonObject().get("userId").getAsLong() == ME) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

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
        shadowOf(Looper.getMainLooper()).idle();
        RecommendCategory categories = recommend.getView().findViewById(R.id.rc_category);
        assertTrue("the category panel", categories.isShown());
        categories.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's rows of a table. */
    private static JsonArray table(String name) throws Exception {
        JsonElement state = new JsonParser().parse(stub("GET", "/stub/state/" + name));
        if (state.isJsonObject() && state.getAsJsonObject().has("payload")) {
            state = state.getAsJsonObject().get("payload");
        }
        return state.getAsJsonArray();
    }

    private static JsonObject row(String table, long id) throws Exception {
        for (JsonElement e : table(table)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The users who chose the option of a request. */
    private static List<Long> voters(long questionId, long optionId) throws Exception {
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
        TextView label = findText(root, s -> s.startsWith(name + " "));
        assertNotNull("label " + name, label);
        assertTrue(label.getParent() instanceof PlantIdentificationView);
        return label;
    }
}
