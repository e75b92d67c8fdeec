/*
 * Exercises the encyclopedia screens end to end. Every test starts from openEncyclopedia, which
 * launches logged in, taps rl_find_baike and waits for 银杏 among the hot plants. Rows in lists are
 * reached through tapRow, which forces a RecyclerView layout so that rows exist to click. Effects
 * on the server side, such as follows, view counts and uploaded photos, are checked by polling the
 * stub backend's state JSON with waitUntil. Results from child screens such as search and place
 * picking are passed back by hand with receiveResult, using the child's starting intent.
 */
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

import cn.com.dorrenex.floweridentification.presentation.baike.BaikeImageViewerActivity;
import zenvavik.bean.Page;
import zenvavik.bean.PlantPhoto;
import zenvavik.service.Services;
import android.widget.ImageView;
import java.util.ArrayList;

import cn.com.dorrenex.floweridentification.presentation.baike.BaikeContributePhotoExplainActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeImageUploadPreviewV2Activity;
import cn.com.dorrenex.floweridentification.presentation.nearby.SearchPoiActivity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * Fails the test if the view does not read exactly the given text, and only then clicks; the
     * view must be a TextView or the cast throws.
     */
    private static void clickText(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        assertEquals(text, ((TextView) view).getText().toString());
        view.performClick();
    }

    /** Lays the list out and taps the row that shows the text. */
    private static void tapRow(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // Measuring and laying out at a fixed 1080×1920 px makes the RecyclerView create and bind
        // rows before they are searched; only rows that fit in that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clicks the first shown row whose texts include the given text, then returns; rows
            // that are present but hidden are skipped.
            if (row.isShown() && textsOf(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        // Reached only when no row matched; the message lists every text in the list.
        throw new AssertionError("no row " + text + " in " + textsOf(list));
    }

    private static boolean follows(long plantId) throws Exception {
        // The trailing comma anchors the id: for plantId 8 the pattern ends "targetId":8, so it
        // does not match a follow with targetId 81.
        return stub("GET", "/stub/state/follows").contains("\"userId\":1,\"targetType\":4,\"targetId\":" + plantId + ",");
    }

    @Test
    public void homeToPlantPageFollowAndUnfollow() throws Exception {
        BaikeActivity baike = openEncyclopedia();
        View hot = null;
        // Finds which of the three hot slots shows 银杏; when more than one does, the last match is
        // kept.
        for (int id : new int[]{R.id.baike_hot_item1, R.id.baike_hot_item2, R.id.baike_hot_item3}) {
            if ("银杏".contentEquals(((TextView) baike.findViewById(id)).getText())) {
                hot = baike.findViewById(id);
            }
        }
        hot.performClick();
        BaikeDetailActivity page = next(BaikeDetailActivity.class);
        assertTrue(visibleTexts(page).contains("银杏"));
        View collect = page.findViewById(R.id.title_right_iv);
        // Clicks wait until the follow button is shown, and before any click plant 8 must not be
        // followed.
        waitUntil("the page's follow state", () -> collect.isShown());
        assertFalse(follows(8));

        collect.performClick();
        // The follow must reach the stub and produce the 收藏成功 toast; the second click on the same
        // button removes it again.
        waitUntil("the plant followed", () -> follows(8) && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collect.performClick();
        waitUntil("the plant unfollowed", () -> !follows(8));

        // The plant opened is in the home's history.
        page.finish();
        // A fresh BaikeActivity is built after the page closes; its visible 银杏 and shown
        // root_history confirm that the visit was kept.
        BaikeActivity again = org.robolectric.Robolectric.buildActivity(BaikeActivity.class).setup().get();
        assertTrue(visibleTexts(again).contains("银杏"));
        assertTrue(again.findViewById(R.id.root_history).isShown());
    }

    @Test
    public void searchOpensResultAndUnknownNameShowsEmptyState() throws Exception {
        BaikeActivity baike = openEncyclopedia();
        click(baike, R.id.baike_search);
        BaikeSearchActivity search = next(BaikeSearchActivity.class);
        EditText box = search.findViewById(R.id.baike_search_editText);
        box.setText("白果");
        // Sends the keyboard's search action directly, as pressing search on the soft keyboard
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the search result", () -> textsOf(search.findViewById(R.id.ptr_content)).contains("银杏(白果树,公孙树)"));
        tapRow(search, R.id.ptr_content, "银杏(白果树,公孙树)");
        BaikeDetailActivity page = next(BaikeDetailActivity.class);
        assertTrue(visibleTexts(page).contains("银杏"));

        // The empty-state case runs on a separately built search screen, so the earlier results do
        // not count.
        BaikeSearchActivity again = org.robolectric.Robolectric.buildActivity(BaikeSearchActivity.class).setup().get();
        EditText unknown = again.findViewById(R.id.baike_search_editText);
        unknown.setText("不存在的花");
        unknown.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the empty state", () -> again.findViewById(R.id.baike_search_result_empty_layout).isShown());
    }

    @Test
    public void taxonomyTreeToPlantPage() throws Exception {
        BaikeActivity baike = openEncyclopedia();
        click(baike, R.id.rl_planttree);
        PlantTreeActivity tree = next(PlantTreeActivity.class);
        waitUntil("the tree", () -> visibleTexts(tree).contains("裸子植物门"));
        // Five tapRow steps go down the tree, each opening the next screen class, until the
        // species list shows Ginkgo biloba.
        tapRow(tree, R.id.rv_plant_tree, "裸子植物门");
        Activity gang = next(PlantTreeGangActivity.class);
        tapRow(gang, R.id.rv_content, "银杏纲");
        Activity mu = next(PlantTreeMuActivity.class);
        tapRow(mu, R.id.rv_content, "银杏目");
        Activity ke = next(PlantTreeKeActivity.class);
        tapRow(ke, R.id.rv_content, "银杏科");
        Activity shu = next(PlantShuActivity.class);
        tapRow(shu, R.id.rv_content, "银杏属");
        PlantTreeZhongActivity zhong = next(PlantTreeZhongActivity.class);
        waitUntil("the species", () -> visibleTexts(zhong).contains("Ginkgo biloba"));
        tapRow(zhong, R.id.ptr_content, "Ginkgo biloba");
        BaikeDetailActivity page = next(BaikeDetailActivity.class);
        assertTrue(visibleTexts(page).contains("银杏"));
    }

    /** BaikeImageViewerActivity has no opener among the screens: it runs from its own launch with the plant's photos. */
    @Test
    public void plantPhotosViewedAndCounted() throws Exception {
        BaikeActivity baike = openEncyclopedia();
        // Fetches the photos synchronously through the same Services.wikiService the app uses, so
        // the viewer receives what the stub serves for 月季.
        Page<PlantPhoto> page = Services.wikiService.getPlantPhotos("月季", 0, 20, 0L).execute().body().getPayload();
        ArrayList<PlantPhoto> photos = new ArrayList<>(page.getList());
        BaikeImageViewerActivity.launch(baike, photos, 1, page.getMaxId(), 0, new ImageView(baike), 0, "月季");
        BaikeImageViewerActivity viewer = next(BaikeImageViewerActivity.class);
        // The first visible photo shows 西山公园; selecting page 1 then shows 湖滨植物园.
        assertTrue(visibleTexts(viewer).contains("西山公园"));
        viewer.onPageSelected(1);
        assertTrue(visibleTexts(viewer).contains("湖滨植物园"));
        // The whole stored record of photo 1 is matched, including viewCount 13.
        waitUntil("the view counted", () -> stub("GET", "/stub/state/plantPhotos").contains("\"id\":1,\"userId\":1,\"plantName\":\"月季\",\"picture\":\"photo-rose-a\",\"shootLocation\":\"湖滨植物园\",\"shootTime\":1714000000000,\"status\":2,\"remark\":\"\",\"viewCount\":13"));
    }

    @Test
    public void contributePhoto() throws Exception {
        BaikeActivity baike = openEncyclopedia();
        click(baike, R.id.rl_contribute);
        BaikeContributePhotoExplainActivity explain = next(BaikeContributePhotoExplainActivity.class);
        click(explain, R.id.contribute_explain_start);
        BaikeImageUploadPreviewV2Activity preview = next(BaikeImageUploadPreviewV2Activity.class);

        // The photo chooser hands back a picture taken on the phone; it uploads at once.
        File picture = new File(preview.getFilesDir(), "ginkgo.png");
        // A 64×48 bitmap is compressed to PNG so that the file is a decodable image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path goes straight to onPhotosSelected, bypassing the picker.
        preview.onPhotosSelected(Collections.singletonList(picture.getPath()));

        click(preview, R.id.ll_plant_name);
        BaikeSearchActivity search = next(BaikeSearchActivity.class);
        // The search screen's starting intent is kept so that its result can be delivered to the
        // preview with receiveResult.
        Intent searchIntent = search.getIntent();
        EditText box = search.findViewById(R.id.baike_search_editText);
        box.setText("银杏");
        waitUntil("the suggestion", () -> textsOf(search.findViewById(R.id.baike_keyword_suggests_result)).contains("银杏(白果树,公孙树)"));
        tapRow(search, R.id.baike_keyword_suggests_result, "银杏(白果树,公孙树)");
        shadowOf(preview).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        click(preview, R.id.ll_address);
        SearchPoiActivity poi = next(SearchPoiActivity.class);
        Intent poiIntent = poi.getIntent();
        // returnPoi sets the chosen place name and coordinates as the result, which is then handed
        // back the same way.
        poi.returnPoi("杭州市·湖滨植物园", 30.26, 120.143);
        shadowOf(preview).receiveResult(poiIntent, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());

        click(preview, R.id.ll_time);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until the title's right button is enabled before tapping it to upload.
        waitUntil("the upload enabled", () -> preview.getTitleRightView().isEnabled());
        preview.getTitleRightView().performClick();
        // The stored photo must name 银杏, have a picture path under /files/, and carry the chosen
        // place.
        waitUntil("the contributed photo", () -> stub("GET", "/stub/state/plantPhotos").contains("\"plantName\":\"银杏\",\"picture\":\"/files/"));
        assertTrue(stub("GET", "/stub/state/plantPhotos").contains("\"shootLocation\":\"杭州市·湖滨植物园\""));
    }
}
