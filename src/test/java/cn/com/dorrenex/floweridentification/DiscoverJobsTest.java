/*
 * Drives the Discover tab's features end to end under Robolectric. Every test starts from a
 * logged-in MainActivity through the inherited launchLoggedIn, then taps through real screens with
 * the base class's click and next helpers. Each test checks both what appears on screen and what
 * the stub backend recorded, which it reads back as JSON text through stub("GET",
 * "/stub/state/..."). Screens that return results are linked by hand with receiveResult, and
 * asynchronous work is awaited with waitUntil polls. The @Before step clears RNUpdateUtils's
 * static instance before each test runs.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.ServerIpSettingActivity;
import cn.com.dorrenex.floweridentification.presentation.artgallery.GalleryDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.artgallery.GalleryListActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeSearchPlantCardActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardFiveActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardFourActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardHistoryActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardOneActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardReviewActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardSixActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardThreeActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardTwoActivity;
import cn.com.dorrenex.floweridentification.widget.TabPageIndicator;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import java.net.URL;
import zenvavik.network.BusinessConstants;
import zenvavik.service.Services;
import reactnative.activity.GameReactActivity;
import reactnative.util.RNFileUtils;
import reactnative.util.RNUpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

/** The Discover tab's jobs, each from the logged-in launch through the app's own screens. */
public class DiscoverJobsTest extends AppTestBase {

    /**
     * Position handed to TabPageIndicator.getTabView in discoverTab; every test that needs the
     * Discover screen goes through that helper.
     */
    private static final int DISCOVER_TAB = 2;

    /** RNUpdateUtils keeps the application of the test that first used it; each test has its own. */
    @Before
    public void forgetTheBundleUpdater() throws Exception {
        // The field is static, so reflection with a null receiver reaches it; setAccessible lets
        // the write go through whatever access the field declares.
        Field instance = RNUpdateUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first null is the receiver, which a static field does not need; the second is the
        // new value.
        instance.set(null, null);
    }

    /**
     * Clicks the tab, then idles the main looper so that work the click posted has run before the
     * caller looks for the tab's views; it returns the same activity so it can wrap
     * launchLoggedIn().
     */
    static MainActivity discoverTab(MainActivity main) {
        ((TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(DISCOVER_TAB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The first bound row of the list whose views hold the id, as the person sees it. */
    private static View row(Activity activity, int childId) {
        View view = activity.findViewById(childId);
        assertNotNull(view);
        // Climbs from the found view until its parent is a RecyclerView, so the view it stops at
        // is the row item; a view with no RecyclerView above it ends the loop in an exception.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void playTheGameAfterTheBundleUpdate() throws Exception {
        // Robolectric's ConnectivityManager shadow is given a connected Wi-Fi network before the
        // launch, so connectivity checks made while the app starts see Wi-Fi.
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = discoverTab(launchLoggedIn());
        // The game entry is tapped only once RNFileUtils reports a bundle file path for this
        // context.
        waitUntil("the newer bundle unzipped", () -> RNFileUtils.getBundleFilePath(main) != null);
        click(main, R.id.rl_find_game_react);
        GameReactActivity game = next(GameReactActivity.class);
        // Any visible text counts as the game screen having rendered something.
        assertTrue(visibleTexts(game).size() > 0);
    }

    @Test
    public void openTheRecommendedApps() throws Exception {
        MainActivity main = discoverTab(launchLoggedIn());
        // The list fills asynchronously; the wait ends when the text 植物日历 is on screen.
        waitUntil("the recommended apps", () -> visibleTexts(main).contains("植物日历"));
        RecyclerView apps = main.findViewById(R.id.commont_app_rcy);
        apps.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call yields the intent
        // from the second tap rather than this one again.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        apps.getChildAt(1).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The data string is passed as the assertion message, so a failure shows the URI that was
        // built.
        assertTrue(market.getDataString(), market.getDataString().contains("example.plant.calendar"));
        // Both taps are recorded by the backend: the stub's application state is polled until it
        // shows both viewCount 11 and viewCount 5.
        waitUntil("both views counted", () -> stub("GET", "/stub/state/applications").contains("\"viewCount\":11")
                && stub("GET", "/stub/state/applications").contains("\"viewCount\":5"));
    }

    @Test
    public void tenTapsOpenTheServerSetting() throws Exception {
        MainActivity main = discoverTab(launchLoggedIn());
        // Ten taps on test_server_ip open ServerIpSettingActivity.
        for (int i = 0; i < 10; i++) {
            click(main, R.id.test_server_ip);
        }
        ServerIpSettingActivity setting = next(ServerIpSettingActivity.class);
        String host = "http://localhost:" + new URL(baseUrl()).getPort();
        ((EditText) setting.findViewById(R.id.server_ip)).setText(host);
        click(setting, R.id.server_ip_save);
        assertEquals(host + "/rest", BusinessConstants.FLOWER_BASE_URL);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void browseTheGalleryVoteSaveAndShare() throws Exception {
        // The permission is granted before launch, so the download in this test needs no
        // permission request, unlike in aGalleryDownloadWaitsForTheStoragePermission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = discoverTab(launchLoggedIn());
        click(main, R.id.rl_find_art_gallery);
        GalleryListActivity list = next(GalleryListActivity.class);
        waitForText(list, "绿植达人");
        // The detail screen sizes its frame again before every draw: frames follow the clock, as on a phone.
        ShadowChoreographer.setPaused(true);
        clickText(list, "绿植达人");
        GalleryDetailActivity detail = next(GalleryDetailActivity.class);
        assertTrue(visibleTexts(detail).contains("画友阿青"));
        // The painting loads asynchronously; voting and downloading wait until its image view has
        // a drawable.
        waitUntil("the painting", () -> ((ImageView) detail.findViewById(R.id.gallery_detail_effect_iv)).getDrawable() != null);
        click(detail, R.id.gallery_detail_vote_iv);
        click(detail, R.id.gallery_detail_download_iv);
        // One poll checks both effects together: the painting's downloadCount at 4 and user id 1
        // in voterIds.
        waitUntil("the vote and the download counted", () -> stub("GET", "/stub/state/paintings").contains("\"downloadCount\":4,\"voterIds\":[1]"));
        // The share button sits on the list screen's title bar, not on the detail screen's; it
        // opens a dialog whose 微信 entry is chosen.
        click(list, R.id.title_right_iv);
        clickText(latestDialog(), "微信");
        // Passes once the stub records a share with shareType 1 and targetType 10.
        waitUntil("the gallery share recorded", () -> stub("GET", "/stub/state/shares").contains("\"shareType\":1,\"targetType\":10"));
    }

    @Test
    public void aGalleryDownloadWaitsForTheStoragePermission() throws Exception {
        // No permission is granted up front here, so the download tap below has to go through the
        // request flow.
        MainActivity main = discoverTab(launchLoggedIn());
        // a list seen and closed before downloads nothing
        click(main, R.id.rl_find_art_gallery);
        // A controller, not just the activity, is kept so the first list can be taken through
        // pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<GalleryListActivity> closed = nextController(GalleryListActivity.class);
        waitForText(closed.get(), "绿植达人");
        View closedRow = listRow(closed.get(), "绿植达人");
        // The first list is closed only after its row shows a decoded bitmap, so it is torn down
        // after its image load has finished.
        waitUntil("the painting", () -> ((android.graphics.drawable.BitmapDrawable) ((ImageView) closedRow.findViewById(R.id.gallery_effect_iv)).getDrawable()).getBitmap() != null);
        closed.pause().stop().destroy();
        click(main, R.id.rl_find_art_gallery);
        GalleryListActivity list = next(GalleryListActivity.class);
        waitForText(list, "绿植达人");
        View row = listRow(list, "绿植达人");
        waitUntil("the painting", () -> ((ImageView) row.findViewById(R.id.gallery_effect_iv)).getDrawable() != null);
        // Tapping download in the row shows a dialog; confirming it with the i_know string leads
        // to the permission request, which is then read back from the shadow.
        row.findViewById(R.id.gallery_download_ll).performClick();
        clickText(latestDialog(), list.getString(R.string.i_know));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        // The grant is recorded on the shadow before the result callback is fed in by hand, so any
        // permission check the callback makes finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Exactly one new toast is expected: only the live list reacts to the grant, not the one
        // destroyed earlier.
        assertEquals("one download started", toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        waitUntil("the download counted", () -> stub("GET", "/stub/state/paintings").contains("\"downloadCount\":4"));
    }

    @Test
    public void plantCardTemplatesKeepTheirProportions() throws Exception {
        // Starts at the logged-in home without switching tabs and opens the template screen
        // directly through PlantCardFourActivity.start with a single plant.
        MainActivity main = launchLoggedIn();
        zenvavik.bean.Plant rose = new zenvavik.bean.Plant();
        rose.setName("月季");
        PlantCardFourActivity.start(main, new java.util.ArrayList<>(Collections.singletonList(rose)));
        PlantCardFourActivity four = next(PlantCardFourActivity.class);
        waitForText(four, "古朴木纹");
        // The 600*800 template: 150dp high and three quarters of that wide.
        View item = null;
        RecyclerView strip = four.findViewById(R.id.bottom_mo_ban_rcy);
        // Checks every bound template row and keeps the last one named 古朴木纹; rows outside the
        // laid-out area are not children of the RecyclerView and cannot be found.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if ("古朴木纹".equals(((TextView) strip.getChildAt(i).findViewById(R.id.mo_ban_name)).getText().toString())) {
                item = strip.getChildAt(i);
            }
        }
        assertNotNull("the template 古朴木纹", item);
        ViewGroup.LayoutParams image = item.findViewById(R.id.mo_ban_image).getLayoutParams();
        assertEquals(PlantCardFourActivity.dpToPx(four, 150f), image.height);
        // The width is 150dp scaled by 600/800, so 150 × 0.75 = 112.5dp; both sides use the
        // activity's own dpToPx, so they round the same way.
        assertEquals(PlantCardFourActivity.dpToPx(four, 112.5f), image.width);
    }

    @Test
    public void makePlantCardsDeleteOneAndSeeTheHistory() throws Exception {
        MainActivity main = discoverTab(launchLoggedIn());
        click(main, R.id.find_ming_pian);
        click(next(PlantCardOneActivity.class), R.id.jump_plant_card_two);
        PlantCardTwoActivity two = next(PlantCardTwoActivity.class);

        // Picks one plant, 银杏, through the search screen; the chosen result reaches
        // PlantCardTwoActivity by hand through receiveResult, keyed by the intent that started the
        // search.
        click(two, R.id.activity_plant_card_two_search_ly);
        BaikeSearchPlantCardActivity search = next(BaikeSearchPlantCardActivity.class);
        ((EditText) search.findViewById(R.id.baike_search_editText)).setText("银杏");
        waitUntil("the suggestion", () -> shownText(search.findViewById(R.id.baike_keyword_suggests_result), "银杏(白果树,公孙树)") != null);
        click(search, R.id.item_baike_search_check);
        click(search, R.id.baike_search__choose);
        shadowOf(two).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        click(two, R.id.activity_plant_card_two_paste_edit_gone);
        PlantCardThreeActivity three = next(PlantCardThreeActivity.class);
        ((EditText) three.findViewById(R.id.activity_plant_card_three_paste_edit)).setText("月季，荷花，不知名的花");
        click(three, R.id.activity_plant_card_three_shi_bie);
        waitUntil("two plants recognised", () -> ((RecyclerView) three.findViewById(R.id.activity_plant_card_three_rcy)).getChildCount() == 2);
        RecyclerView recognised = three.findViewById(R.id.activity_plant_card_three_rcy);
        for (int i = 0; i < 2; i++) {
            recognised.getChildAt(i).findViewById(R.id.item_baike_search_check).performClick();
        }
        click(three, R.id.activity_plant_card_three_choose);
        shadowOf(two).receiveResult(three.getIntent(), shadowOf(three).getResultCode(), shadowOf(three).getResultIntent());
        // The count on screen is one plant from search plus two from the pasted text: 1 + 2 = 3.
        assertEquals("3", ((TextView) two.findViewById(R.id.activity_plant_card_two_shi_bie)).getText().toString());

        click(two, R.id.jump_plant_card_choose);
        PlantCardFourActivity four = next(PlantCardFourActivity.class);
        waitForText(four, "我们将为您生成600*900px大小的图片");
        click(four, R.id.jump_next);
        PlantCardFiveActivity five = next(PlantCardFiveActivity.class);
        ((EditText) five.findViewById(R.id.edit_name)).setText("湖滨植物园");
        // Writes a real 48×48 PNG into the app's files directory and hands its path to
        // onPhotosSelected as if a picker had returned it.
        File logo = new File(five.getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        five.onPhotosSelected(Collections.singletonList(logo.getPath()));
        // The organisation's logo is named in the preview once its upload has answered.
        Intent[] review = new Intent[1];
        // Each poll taps the preview button again and takes the newest started intent; the loop
        // ends when that intent's orgLogo extra begins with up.
        waitUntil("the logo uploaded", () -> {
            click(five, R.id.activity_plant_card_five_review);
            review[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return review[0].getStringExtra("orgLogo").startsWith("up");
        });
        // The preview screen is built from the captured intent rather than through next, and it
        // must show its sample card image.
        PlantCardReviewActivity sample = Robolectric.buildActivity(PlantCardReviewActivity.class, review[0]).setup().get();
        waitUntil("the sample card", () -> ((ImageView) sample.findViewById(R.id.review_image)).getDrawable() != null);

        click(five, R.id.activity_plant_card_five_next);
        PlantCardSixActivity six = next(PlantCardSixActivity.class);
        // String.split on the card marker yields one piece more than there are cards, so a length
        // of 4 means three cards and, after the delete, 3 means two.
        waitUntil("three cards made", () -> six.findViewById(R.id.create_plant_result_item_delete).isShown()
                && stub("GET", "/stub/state/plantCards").split("\"picture\":\"card-").length == 4);
        // The created cards carry the organisation name typed on the fifth screen and the uploaded
        // logo name.
        assertTrue(stub("GET", "/stub/state/plantCards").contains("\"orgName\":\"湖滨植物园\",\"orgLogo\":\"up"));
        click(six, R.id.create_plant_result_item_delete);
        waitUntil("one card deleted", () -> stub("GET", "/stub/state/plantCards").split("\"picture\":\"card-").length == 3);

        // Built directly from an intent; its total line must report the two cards left after the
        // delete.
        PlantCardHistoryActivity history = Robolectric.buildActivity(PlantCardHistoryActivity.class,
                new Intent(context(), PlantCardHistoryActivity.class)).setup().get();
        waitForText(history, "共定制 2 张植物名牌");
    }
}
