package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.language.SetLanguageActivity;
import cn.com.dorrenex.floweridentification.utils.LocaleChangeDetector;

/** Issue 16: the Me tab, its people, collections, notifications and settings. */
public class MeTabJobsTest extends AppTestBase {

    @Test
    public void choosingEnglishIsSavedAndRestartsMain() {
        SetLanguageActivity activity = Robolectric.buildActivity(SetLanguageActivity.class,
                new Intent(context(), SetLanguageActivity.class)).setup().get();
        click(activity, R.id.rb_english);
        click(activity, R.id.title_right_tv);
        assertTrue(DataCenter.getInstance().isLanguageUs());
        assertFalse(DataCenter.getInstance().isLanguageIdWithSystem());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemLocaleChangeRestartsMainFromAnotherScreen() {
        Robolectric.buildActivity(SetLanguageActivity.class,
                new Intent(context(), SetLanguageActivity.class)).setup().get();
        context().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(LocaleChangeDetector.isLocaleChanged(main));
    }
}
