/*
 * Shows toasts by reusing one long-duration and one short-duration Toast, each kept in a static
 * field and built on first use from the application context. Each show method either creates its
 * toast or, once the toast exists, puts the new text or string resource into it before calling
 * show. Repeated calls therefore reuse a single Toast object per duration.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.widget.Toast;

import cn.com.dorrenex.floweridentification.MainApplication;

public class ToastUtils {
    /**
     * Created lazily by the first long-duration call and kept for all later calls; no method here
     * resets it.
     */
    private static Toast longToast;
    private static Toast shortToast;

    public static void showLongToastById(int id) {
        Toast toast = longToast;
        if (toast == null) {
            longToast = Toast.makeText(MainApplication.getInstance(), id, Toast.LENGTH_LONG);
        } else {
            toast.setText(id);
        }
        longToast.show();
    }

    public static void showLongToast(CharSequence text) {
        // Null text returns at once, with nothing shown and the shared toast left unchanged.
        if (text == null) return;
        Toast toast = longToast;
        if (toast == null) {
            longToast = Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        longToast.show();
    }

    public static void showShortToastById(int id) {
        Toast toast = shortToast;
        if (toast == null) {
            shortToast = Toast.makeText(MainApplication.getInstance(), id, Toast.LENGTH_SHORT);
        } else {
            toast.setText(id);
        }
        shortToast.show();
    }

    public static void showShortToast(CharSequence text) {
        if (text == null) return;
        Toast toast = shortToast;
        if (toast == null) {
            shortToast = Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        shortToast.show();
    }

    /**
     * Follows the same steps as showShortToastById and uses the same shared short toast.
     */
    public static void showShortToastByIdAlt(int id) {
        Toast toast = shortToast;
        if (toast == null) {
            shortToast = Toast.makeText(MainApplication.getInstance(), id, Toast.LENGTH_SHORT);
        } else {
            toast.setText(id);
        }
        shortToast.show();
    }

    /**
     * Unlike showShortToast, there is no early return for null text; the value goes straight to
     * makeText or setText.
     */
    public static void showShortToastNoCheck(CharSequence text) {
        Toast toast = shortToast;
        if (toast == null) {
            shortToast = Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        shortToast.show();
    }
}
