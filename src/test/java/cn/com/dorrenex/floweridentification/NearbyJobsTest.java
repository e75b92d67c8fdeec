/*
 * Drives the Nearby tab's AMap map under Robolectric. locateAtGarden grants location and sets the
 * same last-known position for both the GPS and network providers; nearbyTab then launches a
 * logged-in main screen and opens the tab. markers and nameOf read the on-screen markers back as
 * names, and tapMarker zooms in on one marker before tapping it. The tests check camera targets,
 * marker lists, dialogs and the stub state, always waiting for server answers before asserting.
 * They also cover the paths where location is refused, where locating fails, and where the app
 * closes before an answer arrives.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.jaredrummler.materialspinner.MaterialSpinner;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.discernment.DiscernActivity;
import cn.com.dorrenex.floweridentification.presentation.nearby.NearbyMapFragment;
import cn.com.dorrenex.floweridentification.presentation.nearby.NearbyScenicImageFragment;
import cn.com.dorrenex.floweridentification.presentation.nearby.NearbyScenicIntroduceActivity;
import cn.com.dorrenex.floweridentification.presentation.report.ReportActivity;
import cn.com.dorrenex.floweridentification.utils.MyLocation;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import zenvavik.bean.ClassifyLogPoi;
import zenvavik.bean.POIAmap;
import zenvavik.bean.post.ImageBody;
import zenvavik.service.Services;

/** The Nearby tab's jobs: the map of finds and places, hot plants, search, record card, place panel. */
public class NearbyJobsTest extends AppTestBase {

    /** The phone stands by the stand-in's botanical garden (湖滨植物园), with location granted. */
    private static void locateAtGarden() {
        // Both providers get the same position, set to the current time, so the location is the
        // same whichever provider answers.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(30.26);
            location.setLongitude(120.143);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    private static AMap map(MainActivity main) {
        return fragment(main.getSupportFragmentManager(), NearbyMapFragment.class).getMap();
    }

    /** What a marker stands for: the plant name of a find, the name of a place. */
    private static String nameOf(Marker marker) {
        // A marker carries a Bundle with a Parcelable under "data". A ClassifyLogPoi (a find)
        // gives its plant name, a POIAmap (a place) gives its name, and any other marker gives
        // null, so the list may contain nulls.
        Parcelable data = marker.getObject() instanceof Bundle ? ((Bundle) marker.getObject()).getParcelable("data") : null;
        return data instanceof ClassifyLogPoi ? ((ClassifyLogPoi) data).getPlant() : data instanceof POIAmap ? ((POIAmap) data).getName() : null;
    }

    private static List<String> markers(AMap map) {
        List<String> out = new ArrayList<>();
        // Only markers on screen are listed, so panning or zooming changes what this returns.
        for (Marker marker : map.getMapScreenMarkers()) {
            out.add(nameOf(marker));
        }
        return out;
    }

    /** Zooms in on the marker (finds and places lie close together) and taps it. */
    private static void tapMarker(MainActivity main, String name) {
        NearbyMapFragment mapFragment = fragment(main.getSupportFragmentManager(), NearbyMapFragment.class);
        AMap map = mapFragment.getMap();
        // If the name never appears, the wait fails here. Otherwise the first matching marker is
        // used.
        waitUntil("the marker " + name, () -> markers(map).contains(name));
        for (Marker marker : map.getMapScreenMarkers()) {
            if (name.equals(nameOf(marker))) {
                // Zoom level 20 centred on the marker spreads apart markers that lie close
                // together. A tap at the centre of the map view therefore lands on this marker.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 20));
                tap(mapFragment.getView(), mapFragment.getView().getWidth() / 2, mapFragment.getView().getHeight() / 2);
                return;
            }
        }
    }

    /** The Nearby tab, opened from the logged-in launch with the phone by the garden. */
    private static MainActivity nearbyTab() throws Exception {
        locateAtGarden();
        MainActivity main = launchLoggedIn();
        clickText(main, "附近");
        return main;
    }

    @Test
    public void mapShowsFindsAndPlacesAround() throws Exception {
        MainActivity main = nearbyTab();
        AMap map = map(main);
        waitUntil("the finds and places around", () -> markers(map).contains("月季") && markers(map).contains("湖滨植物园"));
        // after the map's first load the person identifies a plant a little east of the garden
        Services.flowerService.getImageInfo("12345", new ImageBody(null, "", "120.15,30.256", null,
                Base64.getEncoder().encodeToString(Files.readAllBytes(picture().toPath())), ImageBody.SRC_CAMERA, null, null, null)).execute();
        String found = table("classifylogs").get(6).getAsJsonObject().get("plant").getAsString();
        int shown = Collections.frequency(markers(map), found);
        // the person pans away, then comes back with the my-location button
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.5, 120.5)));
        click(main, R.id.nearby_mylocation);
        // After panning away, the my-location button must bring the camera back to latitude 30.26,
        // within 0.001.
        assertEquals(30.26, map.getCameraPosition().target.latitude, 0.001);
        // refresh shows the next places around and the finds in view, the new one with them
        click(main, R.id.nearby_refresh);
        // After a refresh the places change (湖滨植物园 goes and 樱花大道 appears), and the found plant's
        // marker count must be exactly one higher than before.
        waitUntil("the next places and the finds", () -> !markers(map).contains("湖滨植物园") && markers(map).contains("樱花大道")
                && Collections.frequency(markers(map), found) == shown + 1);
    }

    @Test
    public void hotPlantsAroundFilterTheMap() throws Exception {
        MainActivity main = nearbyTab();
        AMap map = map(main);
        // The hot-plants panel must be showing before it is opened. Picking 玉兰 then leaves only 玉兰
        // finds on the map and shows "附近的玉兰".
        waitUntil("the finds and the hot plants around", () -> markers(map).contains("月季") && main.findViewById(R.id.nearby_hot_plants_container).isShown());
        clickText(main, "附近热门植物");
        waitForText(main, "玉兰");
        clickText(main, "玉兰");
        waitUntil("only the 玉兰 finds", () -> markers(map).contains("玉兰") && !markers(map).contains("月季"));
        waitForText(main, "附近的玉兰");
    }

    @Test
    public void searchPlacesAndPlants() throws Exception {
        MainActivity main = nearbyTab();
        AMap map = map(main);
        clickText(main, "搜索景点");
        EditText edit = main.findViewById(R.id.nearby_search_editText);
        RecyclerView suggestions = main.findViewById(R.id.nearby_search_recyclerView);
        edit.setText("公园");
        waitUntil("the suggested places", () -> suggestions.getAdapter().getItemCount() > 1);
        // Clearing the text must empty the suggestion list at once, with no wait in between. Enter
        // then runs the full place search.
        edit.setText("");
        assertEquals(0, suggestions.getAdapter().getItemCount());
        edit.setText("公园");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("the places found", () -> shownText(main.findViewById(R.id.nearby_search_scenic_result_container), "西山公园") != null);
        clickText(main.findViewById(R.id.nearby_search_scenic_result_container), "西山公园");
        // Choosing 西山公园 from the results moves the camera to latitude 30.252, within 0.0001.
        assertEquals(30.252, map.getCameraPosition().target.latitude, 0.0001);

        clickText(main, "搜索景点");
        MaterialSpinner spinner = main.findViewById(R.id.nearby_spinner);
        // Tapping the spinner at (10, 10) opens its popup, and choosing "植物" switches the search
        // to plants.
        tap(spinner, 10, 10);
        waitUntil("the search types", () -> shownText(spinner.getPopupWindow().getContentView(), "植物") != null);
        clickText(spinner.getPopupWindow().getContentView(), "植物");
        edit.setText("杜鹃");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        View plantsFound = main.findViewById(R.id.nearby_search_plant_result_container);
        // Plant results begin with "杜鹃(" followed by more text, so they are matched by prefix.
        // Choosing one must leave only 杜鹃 finds on the map.
        waitUntil("the plant found", () -> findText(plantsFound, t -> t.startsWith("杜鹃(")) != null);
        clickText(plantsFound, findText(plantsFound, t -> t.startsWith("杜鹃(")).getText().toString());
        waitUntil("only the 杜鹃 finds", () -> markers(map).contains("杜鹃") && !markers(map).contains("月季"));
        waitForText(main, "杜鹃");
    }

    @Test
    public void plantRecordCardOpensEncyclopediaReportsAndDeletesOwnRecord() throws Exception {
        MainActivity main = nearbyTab();
        tapMarker(main, "银杏");
        View card = latestDialog();
        assertNotNull(shownText(card, "银杏"));
        clickText(card, "查看百科");
        // The encyclopedia screen receives the plant's name in its "plantName" extra.
        assertEquals("银杏", next(BaikeDetailActivity.class).getIntent().getStringExtra("plantName"));
        card.findViewById(R.id.plants_card_image).performLongClick();
        clickText(latestDialog(), "举报");
        next(ReportActivity.class);
        // The card view is kept from before, so its image can be long-pressed again after the
        // report screen has opened. Deleting must remove the record from both classifylogs and the
        // map.
        card.findViewById(R.id.plants_card_image).performLongClick();
        clickText(latestDialog(), "删除");
        clickText(latestDialog(), "确定");
        waitUntil("the record deleted", () -> !stub("GET", "/stub/state/classifylogs").contains("银杏") && !markers(map(main)).contains("银杏"));
    }

    @Test
    public void placePanelShowsItsPlantsImagesAndIntroduction() throws Exception {
        MainActivity main = nearbyTab();
        tapMarker(main, "湖滨植物园");
        String introduction = "以木兰科和蔷薇科植物为特色的植物园。";
        waitForText(main, introduction);
        View pages = main.findViewById(R.id.fragment_nearby_viewPager);
        // its plants (pois/{id}/plants), its introduction, its pictures
        waitUntil("the place's plants", () -> shownText(pages, "玉兰") != null && shownText(pages, "月季") != null);
        clickText(main, introduction);
        waitForText(next(NearbyScenicIntroduceActivity.class), introduction);
        click(main, R.id.nearby_scenic_tab_image_layout);
        NearbyScenicImageFragment images = fragment(main.getSupportFragmentManager(), NearbyScenicImageFragment.class);
        RecyclerView grid = find(images.getView(), RecyclerView.class);
        // The place has three pictures, but the grid holds four children because the pull-down
        // header comes first. That is why child 1 matches getData().get(0).
        waitUntil("the place's three pictures", () -> images.getData().size() == 3 && grid.getChildCount() == 4);
        // a picture (after the list's pull-down header) opens its find's card
        grid.getChildAt(1).performClick();
        assertNotNull(shownText(latestDialog(), images.getData().get(0).getPlant()));
    }

    @Test
    public void aPlacesDetailThatAnswersAfterTheAppIsClosedIsDropped() throws Exception {
        locateAtGarden();
        logIn();
        launch();
        // The screen is held as a controller so that it can be paused, stopped and destroyed right
        // after the tap. settle then lets the late detail answer run, and the test passes as long
        // as nothing throws.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = nextController(MainActivity.class);
        clickText(controller.get(), "附近");
        tapMarker(controller.get(), "湖滨植物园");
        // the person leaves the app before the place's detail (pois/{id}) answers
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void refusedLocationLeavesTheLocateButtonStill() throws Exception {
        // No permission is granted here, so opening the tab shows the location prompt. The refusal
        // is passed straight to onRequestPermissionsResult.
        MainActivity main = launchLoggedIn();
        clickText(main, "附近");
        clickText(latestDialog(), "我知道了");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // With location refused, the map stands at latitude 39.917854. The locate button's
        // animation must then be absent or already ended.
        waitUntil("the default place", () -> Math.abs(map(main).getCameraPosition().target.latitude - 39.917854) < 1e-6);
        // nothing is being located, so the locate button does not blink
        Animation blink = main.findViewById(R.id.nearby_mylocation).getAnimation();
        assertTrue("the locate button blinks", blink == null || blink.hasEnded());
    }

    @Test
    public void refusedLocationIsAskedForThenFallsBack() throws Exception {
        MainActivity main = launchLoggedIn();
        clickText(main, "附近");
        View prompt = latestDialog();
        assertNotNull(shownText(prompt, "查看附近的植物需要使用定位权限。"));
        clickText(prompt, "我知道了");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // the system's permission screen: the person refuses
        shadowOf((Application) context()).clearNextStartedActivities();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // the map stands at the code's default place
        waitUntil("the default place", () -> Math.abs(map(main).getCameraPosition().target.latitude - 39.917854) < 1e-6);
        // the identify screen locates by IP instead: ipinfo, then the AMap REST lookup, both answered by the stand-in
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.main_showDiscernView);
        next(DiscernActivity.class);
        waitUntil("the place by IP", () -> {
            // getCustomAddress is read as "longitude,latitude", and each part is compared within
            // 1e-6 against 120.15 and 30.25.
            String[] lngLat = MyLocation.getInstance().getCustomAddress().split(",");
            return Math.abs(Double.parseDouble(lngLat[0]) - 120.15) < 1e-6 && Math.abs(Double.parseDouble(lngLat[1]) - 30.25) < 1e-6;
        });
    }

    @Test
    public void failedFixKeepsTheCityOfTheLastFixForTheWeather() throws Exception {
        // location is allowed but the phone's location is switched off, so the fix fails
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Location is granted, but both providers are disabled, so locating fails.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        logIn();
        // The city is set before launch, and the weather text "多云 21℃" shows that the weather
        // loaded for it.
        DataCenter.getInstance().setCurrentCity("杭州市"); // kept from an earlier fix
        launch();
        MainActivity main = next(MainActivity.class);
        waitForText(main, "多云 21℃");
        clickText(main, "附近");
        // A non-null last location marks that the locating attempt has completed. The city stored
        // before launch must be left unchanged.
        waitUntil("the failed fix", () -> MyLocation.getInstance().getLastLocation() != null);
        assertEquals("杭州市", DataCenter.getInstance().getCurrentCity());
    }
}
