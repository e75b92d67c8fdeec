package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.widget.TabPageIndicator;

/** The video jobs, each from the logged-in launch through the app's own screens. */
public class VideoJobsTest extends AppTestBase {

    private static final int ME_TAB = 3;

    @Test
    public void deleteOneOfMyVideosOnTheMeTab() throws Exception {
        MainActivity main = launchLoggedIn();
        ((TabPageIndicator) main.findViewById(R.id.main_indicator)).getTabView(ME_TAB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.my_activity_type_ly);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.my_activity_type_text).performClick();
        waitUntil("my video", () -> visibleTexts(main).toString().contains("阳台茉莉"));
        View item = findRow(main.getWindow().getDecorView(), "阳台茉莉");
        item.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_positive).performClick();
        waitUntil("the video deleted", () -> !stub("GET", "/stub/state/videos").contains("阳台茉莉"));
        waitUntil("it gone from the list", () -> !visibleTexts(main).toString().contains("阳台茉莉"));
    }

    private static View findRow(View v, String text) {
        if (v.getParent() instanceof RecyclerView && textsOf(v).contains(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = findRow(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
