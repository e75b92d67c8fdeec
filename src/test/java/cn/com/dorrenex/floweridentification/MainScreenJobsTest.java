package cn.com.dorrenex.floweridentification;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;

public class MainScreenJobsTest extends AppTestBase {

    /** The device gives every app a native library folder; Robolectric leaves it unset (SoLoader reads it). */
    @org.junit.Before
    public void nativeLibraryDir() {
        context().getApplicationInfo().nativeLibraryDir = new java.io.File("target/native-libs").getAbsolutePath();
    }

    @Test
    public void scratch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("settle", () -> true);
        System.out.println("TEXTS " + visibleTexts(main));
    }
}
