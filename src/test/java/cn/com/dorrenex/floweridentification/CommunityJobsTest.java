package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.androidkun.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.identity.RecommendIdentificationFragment;
import cn.com.dorrenex.floweridentification.widget.RecommendCategory;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;

/**
 * The community jobs from the logged-in main screen (user 1 of the stand-in's data): plant-ID
 * requests and their answers, publishing, question topics and Q&A answers.
 */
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
        recommend.selectTab(1);
        RecommendIdentificationFragment list = fragment(recommend.getChildFragmentManager(), RecommendIdentificationFragment.class);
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

    // ---- helpers ------------------------------------------------------------------------------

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

    /** A name label of a request in the list. */
    private static View label(View root, String name) {
        TextView label = text(root, name + " ");
        assertNotNull("label " + name, label);
        assertTrue(label.getParent() instanceof PlantIdentificationView);
        return label;
    }
}
