package cn.com.dorrenex.floweridentification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program: the backend stand-in, then the app from the manifest's launcher intent,
 * printing each screen that comes up (activity and visible texts) and saving a screenshot of it
 * under target/screens/. The system property start.clicks names view ids to tap, in order, on the
 * screens that show them (e.g. cb_login_protocol,tong_yi). Not part of the test run; see README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String[] clicks = System.getProperty("start.clicks", "").split(",");
        int nextClick = 0;
        Activity activity = launch();
        for (int screen = 1; activity != null && screen <= 20; screen++) {
            waitUntil("the screen to settle", () -> true);
            show(activity, screen);
            while (nextClick < clicks.length && !clicks[nextClick].isEmpty()) {
                int id = activity.getResources().getIdentifier(clicks[nextClick], "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view == null) {
                    break;
                }
                System.out.println("  tap " + clicks[nextClick++]);
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity = nextStarted();
        }
    }

    private static Activity nextStarted() {
        long deadline = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < deadline) {
            // The app's clock follows the real one, so delayed posts (the splash's one second) run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    return Robolectric.buildActivity(type, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("started " + intent.getComponent().getClassName() + ", which is not in the build");
                    return null;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        for (String text : visibleTexts(activity)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }
}
