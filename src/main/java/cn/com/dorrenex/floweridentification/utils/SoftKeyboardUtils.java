/*
 * Reports soft keyboard show and hide by watching an Activity's visible window height, and wraps
 * InputMethodManager to hide, show or toggle the keyboard. A global layout listener on the decor
 * view compares each visible frame height with the last recorded one and notifies when it shrinks
 * or grows by more than 200 pixels. attach is the way to pair a tracker with a listener, because
 * setListener is private.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {
    private View rootView;
    /**
     * Zero means not yet measured, so the first layout pass only records the height.
     */
    int lastHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyboardUtils(Activity activity) {

        this.rootView = activity.getWindow().getDecorView();
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                rootView.getWindowVisibleDisplayFrame(r);
                int currentHeight = r.height();

                if (lastHeight == 0) {
                    lastHeight = currentHeight;
                    return;
                }

                if(lastHeight == currentHeight){
                    return;
                } else if (lastHeight - currentHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown( lastHeight - currentHeight);
                    }
                    lastHeight = currentHeight;
                } else if(currentHeight - lastHeight >200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(currentHeight - lastHeight);
                    }
                    lastHeight = currentHeight;
                }
            }
        });
    }

    /**
     * Uses the view's window token; nothing happens when the service is unavailable.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first so the view can take keyboard input.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public static void toggleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is used only to reach the service.
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * The tracker is not returned; it stays referenced by the layout listener registered on the
     * decor view.
     */
    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyboardUtils(activity)
                .setListener(listener);

    }

    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }


    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int apparentHeight);
        void onKeyboardHidden(int apparentHeight);
    }
}
