package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrenex.floweridentification.presentation.DialogInputFragment;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailActivity2;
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
        waitUntil("the answers", () -> text(decor(detail), "看花瓣") != null);

        click(detail, R.id.view_input_cover);
        send(detail, "我也觉得是月季");
        waitUntil("my answer to be stored", () -> answer("我也觉得是月季") != null);
        waitUntil("my answer to show", () -> text(decor(detail), "我也觉得是月季") != null);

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

    // ---- helpers ------------------------------------------------------------------------------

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
        View view = text(decor(activity), start);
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
        View view = exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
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

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded()) {
                T inner = fragment(fragment.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view that shows a text starting with the given one. */
    private static TextView text(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView exact(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = exact(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A name label of a request in the list. */
    private static View label(View root, String name) {
        TextView label = text(root, name + " ");
        assertNotNull("label " + name, label);
        assertTrue(label.getParent() instanceof PlantIdentificationView);
        return label;
    }
}
