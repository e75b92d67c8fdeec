/*
 * Watches an activity's layout to tell when the soft keyboard opens or closes. The constructor
 * stores the views and at once registers a global layout listener on contentView. On each layout
 * pass the listener works out a keyboard height from the visible window frame. Only when that
 * height differs from the last one does it call the hide listener for heights under 150, or the
 * optional show listener otherwise. The hide listener comes through the constructor and is
 * required, while the show listener can be set later with setShowSoftListener.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WatchInputMethodUtil {

    private static final String TAG = "WatchInputMethodUtil";

    private Activity activity;
    private View contentView, inputView;
    /**
     * Last computed keyboard height in pixels. It starts at 0, so a first layout pass that also
     * gives 0 notifies no one.
     */
    private int keyboardHeight;
    private LinearLayoutManager layoutManager;
    private HideSoftLister hideSoftListener;
    private ShowSoftLister showSoftListener;

    public WatchInputMethodUtil(Activity activity, View contentView, View inputView, LinearLayoutManager layoutManager,
                                HideSoftLister listener) {
        this.activity = activity;
        this.contentView = contentView;
        this.inputView = inputView;
        this.layoutManager = layoutManager;
        hideSoftListener = listener;
        registerLayoutListener();
    }

    public void setShowSoftListener(ShowSoftLister l) {
        this.showSoftListener = l;
    }

    private void notifySoftHidden() {
        // Called without a null check, so the listener given to the constructor must be non-null.
        hideSoftListener.onHideSoft();
    }

    private void notifySoftShown() {
        if (showSoftListener != null) showSoftListener.onShowSoft();
    }

    private void registerLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                                                        @Override
                                                                        public void onGlobalLayout() {
                                                                            Rect r = new Rect();
                                                                            contentView.getWindowVisibleDisplayFrame(r);

                                                                            int screenHeight = contentView.getRootView().getHeight();
                                                                            int statusBarHeight = SystemBarUtils.getStatusBarHeight(activity.getResources(), true);

                                                                            // The top is forced to the status bar height so that
                                                                            // the subtraction below counts only the space lost
                                                                            // at the bottom of the window.
                                                                            if(r.top != statusBarHeight){
                                                                                // 以状态栏高度作为可见区域的top
                                                                                r.top = statusBarHeight;
                                                                            }

                                                                            // r.bottom is the position above soft keypad or device button.
                                                                            // if keypad is shown, the r.bottom is smaller than that before.
                                                                            int keyboardHeight = screenHeight - statusBarHeight - (r.bottom - r.top);

                                                                            // The height above is screen height minus status bar
                                                                            // minus visible height. For example, a 2000 screen,
                                                                            // a 60 status bar and r.bottom 1200 give 2000 - 60 -
                                                                            // 1140 = 800. If the value equals the previous one
                                                                            // the listener returns, so callbacks fire once per
                                                                            // change rather than on every layout pass.
                                                                            if (keyboardHeight == WatchInputMethodUtil.this.keyboardHeight) {
                                                                                return;
                                                                            }

                                                                            WatchInputMethodUtil.this.keyboardHeight = keyboardHeight;

                                                                            // Values under 150 count as hidden, which absorbs a
                                                                            // small gap at the bottom. For example, with the
                                                                            // figures above, r.bottom 1880 gives 120 and is
                                                                            // reported as hidden.
                                                                            if (keyboardHeight < 150) {
                                                                                // hide soft
                                                                                notifySoftHidden();
                                                                            } else {
                                                                                // show soft
                                                                                notifySoftShown();
                                                                            }

                                                                        }
                                                                    }
        );
    }


    public interface HideSoftLister {
        void onHideSoft();
    }

    public interface ShowSoftLister {
        void onShowSoft();
    }

}
