package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeSearchActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantShuActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantTreeActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantTreeGangActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantTreeKeActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantTreeMuActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantTreeZhongActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The plant encyclopedia jobs: home, a plant's page and following it, search, the taxonomy tree, photos. */
public class EncyclopediaJobsTest extends AppTestBase {

    /** Logged in, from the Discover tab to the encyclopedia home with its hot plants. */
    private static BaikeActivity openEncyclopedia() throws Exception {
        MainActivity main = launchLoggedIn();
        click(main, R.id.rl_find_baike);
        BaikeActivity baike = next(BaikeActivity.class);
        waitUntil("the hot plants", () -> visibleTexts(baike).contains("银杏"));
        return baike;
    }

    private static void clickText(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        assertEquals(text, ((TextView) view).getText().toString());
        view.performClick();
    }

    /** Lays the list out and taps the row that shows the text. */
    private static void tapRow(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && textsOf(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + textsOf(list));
    }

    private static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(textsOf(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static boolean follows(long plantId) throws Exception {
        return stub("GET", "/stub/state/follows").contains("\"userId\":1,\"targetType\":4,\"targetId\":" + plantId + ",");
    }

    @Test
    public void homeToPlantPageFollowAndUnfollow() throws Exception {
        BaikeActivity baike = openEncyclopedia();
        View hot = null;
        for (int id : new int[]{R.id.baike_hot_item1, R.id.baike_hot_item2, R.id.baike_hot_item3}) {
            if ("银杏".contentEquals(((TextView) baike.findViewById(id)).getText())) {
                hot = baike.findViewById(id);
            }
        }
        hot.performClick();
        BaikeDetailActivity page = next(BaikeDetailActivity.class);
        assertTrue(visibleTexts(page).contains("银杏"));
        View collect = page.findViewById(R.id.title_right_iv);
        waitUntil("the page's follow state", () -> collect.isShown());
        assertFalse(follows(8));

        collect.performClick();
        waitUntil("the plant followed", () -> follows(8) && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collect.performClick();
        waitUntil("the plant unfollowed", () -> !follows(8));

        // The plant opened is in the home's history.
        page.finish();
        BaikeActivity again = org.robolectric.Robolectric.buildActivity(BaikeActivity.class).setup().get();
        assertTrue(visibleTexts(again).contains("银杏"));
        assertTrue(again.findViewById(R.id.root_history).isShown());
    }
}
