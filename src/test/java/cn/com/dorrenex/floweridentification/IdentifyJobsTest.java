/*
 * Drives the identify screen under Robolectric against the stub server. Each picture is drawn into
 * a JPEG temp file and handed in by camera shot, by gallery pick plus crop, or by share intent.
 * Each result is checked three ways: the text on screen, the stub's classify log, and the record
 * saved in the local history. The identify helper is the spine: it counts logs and records first,
 * gives each picture, waits for the result panel and a new saved record, then matches both to the
 * log at the matching index. The system property flower.camera.picture links shoot to the camera
 * and is cleared after every test.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.fenmenix.iflowercamera.SimpleCamera;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.detail.DetailActivity;
import cn.com.dorrenex.floweridentification.presentation.detail.DetailFragmentV2;
import cn.com.dorrenex.floweridentification.presentation.discernment.DiscernActivity;
import cn.com.dorrenex.floweridentification.presentation.history.HistoryActivity;
import zenvavik.bean.FlowerInfo;
import zenvavik.bean.post.ImageBody;

/**
 * Identifying a plant from a camera shot: the camera stand-in yields the picture file named by
 * flower.camera.picture, the app sends it to classify/recognize and shows and stores the result.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class IdentifyJobsTest extends AppTestBase {

    @After
    public void clearCameraPicture() {
        // Cleared so a picture path set by shoot does not leak into later tests in the same JVM.
        System.clearProperty("flower.camera.picture");
    }

    /** A JPEG picture of the given colours, written to a temp file. */
    private static File picture(int background, int spot) throws IOException {
        // The canvas is 800 by 600 and the spot is a circle of radius 180 centred at (400, 300),
        // so each colour pair gives a different picture.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(spot);
        canvas.drawCircle(400, 300, 180, paint);
        // Each call makes a fresh temp file that is removed when the JVM exits, so pictures from
        // different tests never share a path.
        File file = File.createTempFile("plant", ".jpg");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Logged in, the centre button of the main screen opens the identify screen with its camera. */
    private static DiscernActivity openDiscern() throws Exception {
        return openDiscern(launchLoggedIn());
    }

    private static DiscernActivity openDiscern(MainActivity main) throws Exception {
        // Both permissions are granted before the tap; without CAMERA the centre button shows a
        // prompt and starts nothing, as centreButtonOpensRecognitionOnlyWithTheCamera checks.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.main_showDiscernView);
        DiscernActivity discern = ready(next(DiscernActivity.class));
        // Runs before any shot, so the camera has its preview surface when take_pic is pressed.
        surfaceCreated(discern);
        return discern;
    }

    /** The identify screen hides its first panels 100 ms after it comes up. */
    private static DiscernActivity ready(DiscernActivity discern) {
        // Ready means the shutter is visible and the result panel hidden; isShown is true only
        // when the view and every ancestor are visible.
        waitUntil("the camera screen", () -> discern.findViewById(R.id.take_pic).isShown()
                && !discern.findViewById(R.id.responseInfoContainer).isShown());
        return discern;
    }

    /** The window system brings up the camera's preview surface. */
    private static void surfaceCreated(Activity activity) {
        SimpleCamera camera = activity.findViewById(R.id.simpleCamera);
        // The preview SurfaceView is taken as the camera view's first child; the cast fails if
        // anything else sits there.
        surfaceCreated((SurfaceView) camera.getChildAt(0));
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** How a picture reaches the identify screen. */
    private interface PictureSource {
        /**
         * Lets identify take shoot, pickFromGallery or crop as method references.
         */
        void give(DiscernActivity discern, File picture) throws Exception;
    }

    /** Points the camera at the picture and presses the shutter. */
    private static void shoot(DiscernActivity discern, File picture) throws Exception {
        // The camera reads the picture path from this property; the path stays set until
        // clearCameraPicture runs after the test.
        System.setProperty("flower.camera.picture", picture.getPath());
        click(discern, R.id.take_pic);
    }

    /** Answers the activity started last for a result with the data, as that activity would; returns its intent. */
    private static Intent answer(Activity activity, String action, Intent data) {
        // Takes the next started-for-result request off the queue, so each call answers one
        // request in the order they were started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // An implicit request is matched by its action and an explicit one by its component class
        // name; the picker is matched by ACTION_GET_CONTENT and the crop screen by UCropActivity's
        // class name.
        assertEquals(action, started.intent.getAction() != null ? started.intent.getAction() : started.intent.getComponent().getClassName());
        // The result goes back as RESULT_OK with the same intent the screen started, so
        // onActivityResult sees the matching request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }

    /** The gallery button, the picker answered with the picture, then the crop screen. */
    private static void pickFromGallery(DiscernActivity discern, File picture) throws Exception {
        click(discern, R.id.gallery);
        // The picker answers with a file URI for the picture.
        answer(discern, Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(picture)));
        // After the pick the screen starts the crop screen, which crop answers.
        crop(discern, picture);
    }

    /** The crop screen (UCrop) writes its crop of the picture to the output it was given and returns. */
    private static void crop(DiscernActivity discern, File picture) throws Exception {
        // Uses peek rather than get because answer, below, takes this same request off the queue.
        ShadowActivity.IntentForResult started = shadowOf(discern).peekNextStartedActivityForResult();
        // The crop screen must be started with the picture as its input.
        assertEquals(picture.getPath(), ((Uri) started.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        // Builds the real crop activity from the same intent to check that it accepts its extras
        // and does not finish at once.
        assertTrue(!Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get().isFinishing());
        Uri output = started.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop result is the whole picture, copied unchanged to the output path and replacing
        // any file already there.
        Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        answer(discern, UCropActivity.class.getName(), new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }

    private static List<FlowerInfo> savedRecords() {
        // Reads through the same store and callback as IdentificationHistoryStoreTest, so the list
        // is newest first.
        return IdentificationHistoryStoreTest.list(FlowersLocalDataSource.getInstance());
    }

    private static JsonArray classifyLogs() throws IOException {
        // Reads the payload array of the stub's classify state; identifyFromCameraShot shows it
        // grows by one per recognition.
        return new JsonParser().parse(stub("GET", "/stub/state/classifylogs")).getAsJsonObject().getAsJsonArray("payload");
    }

    private static List<JsonObject> identify(DiscernActivity discern, File... pictures) throws Exception {
        return identify(discern, IdentifyJobsTest::shoot, pictures);
    }

    /** Gives the pictures one after the other; returns the stand-in's classify log of each. */
    private static List<JsonObject> identify(DiscernActivity discern, PictureSource source, File... pictures) throws Exception {
        // The counts are taken first so that entries from earlier steps are skipped. The i-th
        // picture's log sits at index logsBefore + i, and the picture must raise the saved count
        // to recordsBefore + i + 1. For example, with 3 logs and 1 record before, the second
        // picture's log is index 4 and it needs 3 records.
        int logsBefore = classifyLogs().size();
        int recordsBefore = savedRecords().size();
        List<JsonObject> logs = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            // Between pictures the back view returns to the camera, and the shutter must be
            // visible again before the next picture is given.
            if (i > 0) {
                click(discern, R.id.fd_backView);
                waitUntil("the camera again", () -> discern.findViewById(R.id.take_pic).isShown());
            }
            source.give(discern, pictures[i]);
            final int records = recordsBefore + i + 1;
            // The wait also needs the newest record's crop path, so the record read below already
            // has its crop.
            waitUntil("the result of picture " + (i + 1), () -> discern.findViewById(R.id.responseInfoContainer).isShown()
                    && savedRecords().size() == records && savedRecords().get(0).cropUrl != null);
            JsonObject log = classifyLogs().get(logsBefore + i).getAsJsonObject();
            String plant = log.get("plant").getAsString();
            // the top result: its name and score as the stand-in gave them
            assertTrue(text(discern, R.id.dri_name), text(discern, R.id.dri_name).startsWith(plant));
            assertTrue(text(discern, R.id.responseConfidenceView),
                    text(discern, R.id.responseConfidenceView).contains(String.valueOf(log.get("score").getAsDouble())));
            // stored in flower.db with its crop under the app's files
            FlowerInfo record = savedRecords().get(0);
            assertEquals(plant, record.title);
            // flowerId must equal the id of the classify log.
            assertEquals(log.get("id").getAsLong(), (long) record.flowerId);
            File crop = new File(record.cropUrl);
            // The crop must be a real file whose path contains the package name, so it lives under
            // the app's own storage.
            assertTrue(crop.getPath(), crop.isFile() && crop.getPath().contains(context().getPackageName()));
            logs.add(log);
        }
        return logs;
    }

    @Test
    public void identifyFromCameraShot() throws Exception {
        DiscernActivity discern = openDiscern();
        int logsBefore = classifyLogs().size();
        // Two pictures in a row, so the back-to-camera step between them is exercised as well.
        identify(discern, picture(Color.GREEN, Color.RED), picture(Color.BLUE, Color.YELLOW));
        // Exactly one classify call per picture.
        assertEquals(logsBefore + 2, classifyLogs().size());
    }

    @Test
    public void identifyFromAPicture() throws Exception {
        MainActivity main = launchLoggedIn();
        List<JsonObject> logs = new ArrayList<>();
        // the gallery button: the picker, then the crop screen
        logs.addAll(identify(openDiscern(main), IdentifyJobsTest::pickFromGallery, picture(Color.YELLOW, Color.BLUE)));
        // the hbl-discern link opens the same identify screen
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("hbl-discern://discern"))).setup();
        // The link starts a second identify screen through MainActivity, which next picks up.
        logs.addAll(identify(ready(next(DiscernActivity.class)), IdentifyJobsTest::pickFromGallery, picture(Color.MAGENTA, Color.WHITE)));
        // a picture shared by another app goes to the crop screen
        File shared = picture(Color.BLACK, Color.GREEN);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        // A shared picture goes straight to the crop screen, so crop alone is the picture source.
        logs.addAll(identify(ready(Robolectric.buildActivity(DiscernActivity.class, send).setup().get()), IdentifyJobsTest::crop, shared));
        for (JsonObject log : logs) {
            // Gallery pick, link and share must all be logged with the gallery origin.
            assertEquals(ImageBody.SRC_GALLERY, log.get("imageOrigin").getAsInt());
        }
    }

    /** Taps the view in the dialog on top. */
    private static void clickInDialog(int id) {
        // Takes the latest dialog shown in the app, which must still be showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("a dialog", dialog != null && dialog.isShowing());
        dialog.findViewById(id).performClick();
        // Idles the main looper so work posted by the click runs before the caller checks
        // anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The "mine" tab's identification history. */
    private static HistoryActivity openHistory(MainActivity main) {
        ((cn.com.dorrenex.floweridentification.widget.TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(3).performClick();
        // The row may not exist yet right after the tab tap, hence the null check before isShown.
        waitUntil("the mine tab", () -> main.findViewById(R.id.mine_fragment_shi_bie_ly) != null
                && main.findViewById(R.id.mine_fragment_shi_bie_ly).isShown());
        click(main, R.id.mine_fragment_shi_bie_ly);
        return next(HistoryActivity.class);
    }

    /** The detail page shown by the pager. */
    private static DetailFragmentV2 currentPage(DetailActivity detail) {
        // A ViewPager driven by a FragmentPagerAdapter tags each page fragment "android:switcher:"
        // plus the pager id plus ":" plus the item id. The default item id is the position, so the
        // current page is found by the current item.
        ViewPager pager = detail.findViewById(R.id.viewPager);
        return (DetailFragmentV2) detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem());
    }

    @Test
    public void identificationHistoryRestoreAndDetailPages() throws Exception {
        MainActivity main = launchLoggedIn();
        DiscernActivity discern = openDiscern(main);
        // a recognition that finds nothing leaves a record of the crop alone
        setting("recognizeResults", "0");
        shoot(discern, picture(Color.RED, Color.BLUE));
        waitUntil("the record without a result", () -> savedRecords().size() == 1 && savedRecords().get(0).cropUrl != null
                && context().getString(R.string.discern_fail).equals(text(discern, R.id.showStep)));
        // The crop path identifies this record through the restore below.
        String crop = savedRecords().get(0).cropUrl;
        // Three results again for the recognitions that follow.
        setting("recognizeResults", "3");
        click(discern, R.id.fd_backView);
        // After back, ready waits for the camera view again.
        ready(discern);
        JsonObject identified = identify(discern, picture(Color.WHITE, Color.BLUE)).get(0);
        click(discern, R.id.close);
        HistoryActivity history = openHistory(main);

        // its restore button sends the crop through recognition again and replaces the record
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.fh_recyclerView);
        // Waits until a shown restore view exists in the list, then clicks the one find returns.
        waitUntil("the restore button", () -> find(list, View.class, view -> view.getId() == R.id.ih_restoreView && view.isShown()) != null);
        find(list, View.class, view -> view.getId() == R.id.ih_restoreView && view.isShown()).performClick();
        // A restored record keeps its crop path and gains a title. The wait also lets list
        // animations end, so the rows read below are settled.
        waitUntil("the record restored", () -> savedRecords().stream().anyMatch(record -> crop.equals(record.cropUrl) && record.title != null)
                && !list.isAnimating());
        // The newest classify log belongs to the restore's recognition.
        JsonObject restored = classifyLogs().get(classifyLogs().size() - 1).getAsJsonObject();
        FlowerInfo record = savedRecords().stream().filter(flower -> crop.equals(flower.cropUrl)).findFirst().get();
        assertEquals(restored.get("plant").getAsString(), record.title);
        assertEquals(restored.get("id").getAsLong(), (long) record.flowerId);
        // Restore replaces the record rather than adding one, so there are still two.
        assertEquals(2, savedRecords().size());

        // the older (restored) row opens its detail page; the pager turns to the other record
        View row = null;
        // Keeps the last row that has a content container; the list is newest first, so this is
        // the older, restored record.
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.ih_contentContainer);
            row = content != null ? content : row;
        }
        row.performClick();
        DetailActivity detail = next(DetailActivity.class);
        waitUntil("the restored record's page", () -> crop.equals(currentPage(detail).getFlowerInfo().getCropUrl())
                && textsOf(currentPage(detail).getView()).contains(record.title + "|"));
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // With two records the pages are 0 and 1, so 1 minus the current index turns to the other
        // page.
        pager.setCurrentItem(1 - pager.getCurrentItem());
        String plant = identified.get("plant").getAsString();
        waitUntil("the other record's page", () -> currentPage(detail).getFlowerInfo().getFlowerId() == identified.get("id").getAsLong()
                && textsOf(currentPage(detail).getView()).contains(plant + "|"));
        // its encyclopedia page
        currentPage(detail).getView().findViewById(R.id.tv_baike).performClick();
        // The encyclopedia screen must show the plant name.
        waitForText(next(BaikeDetailActivity.class), plant);
    }

    @Test
    public void identificationHistoryListsDeletesAndClears() throws Exception {
        MainActivity main = launchLoggedIn();
        DiscernActivity discern = openDiscern(main);
        // Two records: logs[0] is the older one and logs[1] the newest.
        List<JsonObject> logs = identify(discern, picture(Color.CYAN, Color.BLACK), picture(Color.GRAY, Color.RED));
        click(discern, R.id.close);
        HistoryActivity history = openHistory(main);
        waitUntil("both records listed", () -> visibleTexts(history).contains(logs.get(0).get("plant").getAsString())
                && visibleTexts(history).contains(logs.get(1).get("plant").getAsString()));

        // delete the newest one
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.fh_recyclerView);
        android.view.View newest = null;
        // Takes the first row that has a delete view; the list is newest first, so this row is
        // logs[1]'s record.
        for (int i = 0; i < list.getChildCount() && newest == null; i++) {
            newest = list.getChildAt(i).findViewById(R.id.ih_deleteView);
        }
        newest.performClick();
        waitUntil("one record left", () -> savedRecords().size() == 1);
        // Only the older record, logs[0]'s, remains.
        assertEquals(logs.get(0).get("id").getAsLong(), (long) savedRecords().get(0).flowerId);

        // clear all, confirmed
        history.getRightText().performClick();
        // Clearing asks for confirmation, and the positive button gives it.
        clickInDialog(R.id.confirm_dialog_positive);
        waitUntil("no records left", () -> savedRecords().isEmpty());
    }

    @Test
    public void actOnAResultConfirmAndCorrect() throws Exception {
        DiscernActivity discern = openDiscern();
        JsonObject log = identify(discern, picture(Color.RED, Color.GREEN)).get(0);
        long logId = log.get("id").getAsLong();

        // confirm the top result
        click(discern, R.id.iv_zan);
        // A pick is recorded by adding userSelect to the newest classify log.
        waitUntil("the pick stored", () -> classifyLogs().get(classifyLogs().size() - 1).getAsJsonObject().has("userSelect"));
        JsonObject picked = classifyLogs().get(classifyLogs().size() - 1).getAsJsonObject();
        assertEquals(logId, picked.get("id").getAsLong());
        assertEquals(log.get("plant").getAsString(), picked.get("userSelect").getAsString());

        // report it as wrong through the correction dialog
        click(discern, R.id.tv_jiu_cuo);
        // The dialog is held here so that its dismissal can be awaited after yes.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.input_title)).setText("Mystery bloom");
        clickInDialog(R.id.yes);
        waitUntil("the correction sent", () -> !dialog.isShowing());
        // Reads the first entry of the stub's correction state, so no earlier correction may be
        // present.
        JsonObject correction = new JsonParser().parse(stub("GET", "/stub/state/corrections")).getAsJsonObject()
                .getAsJsonArray("payload").get(0).getAsJsonObject();
        assertEquals("Mystery bloom", correction.get("correctionName").getAsString());
        // The correction targets the classify log and carries the original plant name as name.
        assertEquals(logId, correction.get("targetId").getAsLong());
        assertEquals(log.get("plant").getAsString(), correction.get("name").getAsString());
    }

    @Test
    public void actOnAResultMoreResultsAndEncyclopediaPage() throws Exception {
        DiscernActivity discern = openDiscern();
        JsonObject log = identify(discern, picture(Color.DKGRAY, Color.CYAN)).get(0);
        JsonArray results = log.getAsJsonArray("results");
        // At least two results are needed, because the second one is picked below.
        assertTrue(results.size() > 1);

        // more results lists them all; the second one is picked
        click(discern, R.id.tv_more);
        View sheet = latestDialog();
        for (int i = 0; i < results.size(); i++) {
            // Every result's name must be shown in the sheet.
            assertTrue(textsOf(sheet), shownText(sheet, results.get(i).getAsJsonObject().get("name").getAsString()) != null);
        }
        String second = results.get(1).getAsJsonObject().get("name").getAsString();
        clickText(sheet, second);
        // Picking from the sheet records that name as userSelect on the newest log.
        waitUntil("the pick stored", () -> second.equals(classifyLogs().get(classifyLogs().size() - 1).getAsJsonObject()
                .get("userSelect").getAsString()));

        // the top result's encyclopedia page
        click(discern, R.id.responseInfoContainer);
        // Tapping the result panel opens the top result's encyclopedia page.
        BaikeDetailActivity page = next(BaikeDetailActivity.class);
        waitForText(page, log.get("plant").getAsString());
    }

    @Test
    public void shareAResult() throws Exception {
        DiscernActivity discern = openDiscern();
        long logId = identify(discern, picture(Color.LTGRAY, Color.RED)).get(0).get("id").getAsLong();
        click(discern, R.id.share);
        // The share option is found by the text of its string resource.
        clickText(latestDialog(), context().getString(R.string.umeng_socialize_text_weixin_key));
        // Polls the stub's share state until an entry with targetId appears.
        waitUntil("the share recorded", () -> stub("GET", "/stub/state/shares").contains("targetId"));
        JsonObject share = new JsonParser().parse(stub("GET", "/stub/state/shares")).getAsJsonObject()
                .getAsJsonArray("payload").get(0).getAsJsonObject();
        assertEquals(1, share.get("shareType").getAsInt());
        assertEquals(7, share.get("targetType").getAsInt());
        // The recorded share refers to the identification by its classify log id.
        assertEquals(logId, share.get("targetId").getAsLong());
    }

    @Test
    public void failedRecognitionShowsTheMessage() throws Exception {
        // the stand-in is to give no results, so it answers recognize with its error code
        setting("recognizeResults", "0");
        // The zero-results setting is made before the shot, because it decides the answer
        // recognition gets.
        DiscernActivity discern = openDiscern();
        shoot(discern, picture(Color.WHITE, Color.MAGENTA));
        String message = context().getString(R.string.discern_fail);
        // showStep must carry the discern_fail text.
        waitUntil("the failure message", () -> message.equals(text(discern, R.id.showStep)));
        assertTrue(discern.findViewById(R.id.showStep).isShown());
        // On failure the result panel stays hidden.
        assertTrue(!discern.findViewById(R.id.responseInfoContainer).isShown());
    }

    /** A picture shared by another app before the camera may be used: it goes on to the crop screen once the person allows the camera. */
    @Test
    public void sharedPictureGoesOnOnceTheCameraIsAllowed() throws Exception {
        launchLoggedIn();
        // no earlier shared picture is still in progress
        java.lang.reflect.Field handled = DiscernActivity.class.getDeclaredField("intentHandled");
        handled.setAccessible(true);
        // The null target works only because the field is static; for an instance field, set would
        // throw.
        handled.set(null, true);
        // Both permissions are denied, so the screen must ask for them when it starts.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File shared = picture(Color.BLACK, Color.YELLOW);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        org.robolectric.android.controller.ActivityController<DiscernActivity> screen = Robolectric.buildActivity(DiscernActivity.class, send).setup();
        DiscernActivity discern = screen.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(discern).getLastRequestedPermission();
        // The first permission the screen requests must be the camera.
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // the person allows it on the system prompt
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        // Calls the result callback directly, as the answer to the system prompt would.
        discern.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The shared picture then goes to the crop screen, so crop is the picture source.
        identify(ready(discern), IdentifyJobsTest::crop, shared);
        // closing the screen ends the shared picture's turn, for the tests after this one
        screen.pause().stop().destroy();
    }
}
