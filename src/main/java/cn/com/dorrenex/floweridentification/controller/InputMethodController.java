package cn.com.dorrenex.floweridentification.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches an activity's window for the system keyboard coming and going and reports each change
 * with the keyboard's height; shows and hides the keyboard for a view.
 */
public class InputMethodController {

    public enum KEY_BOARD_STATE {
        /**
         * The system keyboard came up.
         */
        SYSTEM_SHOWED,
        /**
         * The system keyboard went away.
         */
        SYSTEM_HIDED,
        /**
         * The app is putting the keyboard away to show its own panel (e.g. the emoji panel) in
         * its place; SYSTEM_HIDED follows once the keyboard has gone.
         */
        INITIATIVE_CUSTOM_HIDING
    }

    public interface OnKeyBoardChangeListener {
        /**
         * @param keyBoardHeight the keyboard's height in pixels; 0 when it went away for good
         * @param initiative     true when the app hid the keyboard to show its own panel
         */
        void onKeyBoardChanged(KEY_BOARD_STATE state, int keyBoardHeight, boolean initiative);
    }

    private Activity activity;
    private View decorView;
    private OnKeyBoardChangeListener onKeyBoardChangeListener;
    private boolean keyBoardShowing;
    private int keyBoardHeight;
    /**
     * Set by hideSystemKeyBoard(view, true) until the keyboard has gone.
     */
    private boolean initiativeHiding;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (decorView == null) {
                return;
            }
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int rootHeight = decorView.getRootView().getHeight();
            int covered = rootHeight - visible.bottom;
            // Less than a quarter of the window covered is taken for system bars, not a keyboard.
            boolean showing = rootHeight > 0 && covered > rootHeight / 4;
            if (showing) {
                keyBoardHeight = covered;
                if (!keyBoardShowing) {
                    keyBoardShowing = true;
                    notifyChange(KEY_BOARD_STATE.SYSTEM_SHOWED, keyBoardHeight, false);
                }
            } else if (keyBoardShowing) {
                keyBoardShowing = false;
                notifyHidden();
            }
        }
    };

    public void attach(Activity activity) {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        this.activity = activity;
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Stops watching the window; the listener is dropped too.
     */
    public void release() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        decorView = null;
        activity = null;
        onKeyBoardChangeListener = null;
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        this.onKeyBoardChangeListener = listener;
    }

    /**
     * Whether the system keyboard is up.
     */
    public boolean isPanelShown() {
        return keyBoardShowing;
    }

    public void showKeyBoard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = getInputMethodManager(view.getContext());
        if (manager != null) {
            manager.showSoftInput(view, 0);
        }
    }

    public void hideSoftInput(View view) {
        hideSystemKeyBoard(view, false);
    }

    /**
     * @param initiative true when the app's own panel takes the keyboard's place; the change is
     *                   then reported as INITIATIVE_CUSTOM_HIDING
     */
    public void hideSystemKeyBoard(View view, boolean initiative) {
        if (view == null) {
            return;
        }
        initiativeHiding = initiative;
        if (initiative) {
            // The panel is put in place at once, before the keyboard has gone.
            notifyChange(KEY_BOARD_STATE.INITIATIVE_CUSTOM_HIDING, keyBoardHeight, true);
        }
        InputMethodManager manager = getInputMethodManager(view.getContext());
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void notifyHidden() {
        boolean initiative = initiativeHiding;
        initiativeHiding = false;
        // After a hide for the app's panel the height stays, as the panel takes the keyboard's room.
        notifyChange(KEY_BOARD_STATE.SYSTEM_HIDED, initiative ? keyBoardHeight : 0, initiative);
    }

    private void notifyChange(KEY_BOARD_STATE state, int height, boolean initiative) {
        if (onKeyBoardChangeListener != null) {
            onKeyBoardChangeListener.onKeyBoardChanged(state, height, initiative);
        }
    }

    private InputMethodManager getInputMethodManager(Context context) {
        Context from = activity != null ? activity : context;
        return (InputMethodManager) from.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
