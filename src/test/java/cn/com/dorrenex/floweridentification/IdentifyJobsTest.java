package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceView;
import android.widget.TextView;

import com.fenmenix.iflowercamera.SimpleCamera;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.discernment.DiscernActivity;
import cn.com.dorrenex.floweridentification.presentation.history.HistoryActivity;
import zenvavik.bean.FlowerInfo;

/**
 * Identifying a plant from a camera shot: the camera stand-in yields the picture file named by
 * flower.camera.picture, the app sends it to classify/recognize and shows and stores the result.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class IdentifyJobsTest extends AppTestBase {

    @After
    public void restoreBackendData() throws Exception {
        System.clearProperty("flower.camera.picture");
        if (System.getProperty("flower.backend.data") != null) {
            System.clearProperty("flower.backend.data");
            stub("POST", "/stub/reset");
        }
    }

    /** A JPEG picture of the given colours, written to a temp file. */
    private static File picture(int background, int spot) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(spot);
        canvas.drawCircle(400, 300, 180, paint);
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
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.main_showDiscernView);
        DiscernActivity discern = next(DiscernActivity.class);
        // the camera view hides its first panels 100 ms after it comes up
        waitUntil("the camera screen", () -> discern.findViewById(R.id.take_pic).isShown()
                && !discern.findViewById(R.id.responseInfoContainer).isShown());
        surfaceCreated(discern);
        return discern;
    }

    /** The window system brings up the camera's preview surface. */
    private static void surfaceCreated(Activity activity) {
        SimpleCamera camera = activity.findViewById(R.id.simpleCamera);
        surfaceCreated((SurfaceView) camera.getChildAt(0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Points the camera at the picture and presses the shutter. */
    private static void shoot(Activity discern, File picture) throws Exception {
        System.setProperty("flower.camera.picture", picture.getPath());
        click(discern, R.id.take_pic);
    }

    private static List<FlowerInfo> savedRecords() {
        final List<FlowerInfo> loaded = new ArrayList<>();
        FlowersLocalDataSource.getInstance().loadFlowers(new FlowersDataSource.LoadFlowersCallback() {
            @Override
            public void onFlowersLoaded(List<FlowerInfo> flowers) {
                loaded.addAll(flowers);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        return loaded;
    }

    private static JsonArray classifyLogs() throws IOException {
        return new JsonParser().parse(stub("GET", "/stub/state/classifylogs")).getAsJsonObject().getAsJsonArray("payload");
    }

    /** Shoots the pictures one after the other; returns the stand-in's classify log of each. */
    private static List<JsonObject> identify(DiscernActivity discern, File... pictures) throws Exception {
        int logsBefore = classifyLogs().size();
        int recordsBefore = savedRecords().size();
        List<JsonObject> logs = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            if (i > 0) {
                click(discern, R.id.fd_backView);
                waitUntil("the camera again", () -> discern.findViewById(R.id.take_pic).isShown());
            }
            shoot(discern, pictures[i]);
            final int records = recordsBefore + i + 1;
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
            assertEquals(log.get("id").getAsLong(), (long) record.flowerId);
            File crop = new File(record.cropUrl);
            assertTrue(crop.getPath(), crop.isFile() && crop.getPath().contains(context().getPackageName()));
            logs.add(log);
        }
        return logs;
    }

    @Test
    public void identifyFromCameraShot() throws Exception {
        DiscernActivity discern = openDiscern();
        int logsBefore = classifyLogs().size();
        List<JsonObject> logs = identify(discern, picture(Color.GREEN, Color.RED), picture(Color.BLUE, Color.YELLOW));
        assertEquals(logsBefore + 2, classifyLogs().size());
        // two different pictures, two different recognitions
        assertNotEquals(logs.get(0).get("uuid").getAsString(), logs.get(1).get("uuid").getAsString());
    }

    /** Taps the view in the dialog on top. */
    private static void clickInDialog(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("a dialog", dialog != null && dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void identificationHistoryListsDeletesAndClears() throws Exception {
        MainActivity main = launchLoggedIn();
        DiscernActivity discern = openDiscern(main);
        List<JsonObject> logs = identify(discern, picture(Color.CYAN, Color.BLACK), picture(Color.GRAY, Color.RED));
        click(discern, R.id.close);
        // the "mine" tab's identification history
        ((cn.com.dorrenex.floweridentification.widget.TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(3).performClick();
        waitUntil("the mine tab", () -> main.findViewById(R.id.mine_fragment_shi_bie_ly) != null
                && main.findViewById(R.id.mine_fragment_shi_bie_ly).isShown());
        click(main, R.id.mine_fragment_shi_bie_ly);
        HistoryActivity history = next(HistoryActivity.class);
        waitUntil("both records listed", () -> visibleTexts(history).contains(logs.get(0).get("plant").getAsString())
                && visibleTexts(history).contains(logs.get(1).get("plant").getAsString()));

        // delete the newest one
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.fh_recyclerView);
        android.view.View newest = null;
        for (int i = 0; i < list.getChildCount() && newest == null; i++) {
            newest = list.getChildAt(i).findViewById(R.id.ih_deleteView);
        }
        newest.performClick();
        waitUntil("one record left", () -> savedRecords().size() == 1);
        assertEquals(logs.get(0).get("id").getAsLong(), (long) savedRecords().get(0).flowerId);

        // clear all, confirmed
        history.getRightText().performClick();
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
        waitUntil("the pick stored", () -> classifyLogs().get(classifyLogs().size() - 1).getAsJsonObject().has("userSelect"));
        JsonObject picked = classifyLogs().get(classifyLogs().size() - 1).getAsJsonObject();
        assertEquals(logId, picked.get("id").getAsLong());
        assertEquals(log.get("plant").getAsString(), picked.get("userSelect").getAsString());

        // report it as wrong through the correction dialog
        click(discern, R.id.tv_jiu_cuo);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.input_title)).setText("Mystery bloom");
        clickInDialog(R.id.yes);
        waitUntil("the correction sent", () -> !dialog.isShowing());
        JsonObject correction = new JsonParser().parse(stub("GET", "/stub/state/corrections")).getAsJsonObject()
                .getAsJsonArray("payload").get(0).getAsJsonObject();
        assertEquals("Mystery bloom", correction.get("correctionName").getAsString());
        assertEquals(logId, correction.get("targetId").getAsLong());
        assertEquals(log.get("plant").getAsString(), correction.get("name").getAsString());
    }

    @Test
    public void failedRecognitionShowsTheMessage() throws Exception {
        // the stand-in knows no plants, so it answers recognize with its error code
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/standin/backend/backend-data.json"),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        data.add("plants", new JsonArray());
        File file = File.createTempFile("backend-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("flower.backend.data", file.getPath());
        stub("POST", "/stub/reset");

        DiscernActivity discern = openDiscern();
        shoot(discern, picture(Color.WHITE, Color.MAGENTA));
        String message = context().getString(R.string.discern_fail);
        waitUntil("the failure message", () -> message.equals(text(discern, R.id.showStep)));
        assertTrue(discern.findViewById(R.id.showStep).isShown());
        assertTrue(!discern.findViewById(R.id.responseInfoContainer).isShown());
    }
}
