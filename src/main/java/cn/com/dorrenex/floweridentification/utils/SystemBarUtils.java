package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏与导航栏：透明化，以及按系统栏高度撑开占位 View
 */
public class SystemBarUtils {

    /**
     * True where the window can draw under a translucent status bar (API 19 and up). Views that
     * leave room for the status bar themselves then ignore the top inset.
     */
    public static boolean isTranslucentStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Called before super.onCreate. With translucent true the content is laid out under a
     * transparent status bar (a translucent one on API 19 and 20); with false the status bar keeps
     * the theme's colour and the content starts below it.
     */
    public static void initSystemBar(Activity activity, boolean translucent) {
        if (!isTranslucentStatusBarSupported()) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (translucent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                decorView.setSystemUiVisibility(visibility
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Makes both the status bar and the navigation bar transparent, with the content laid out
     * under both; placeholder views (adjustVirtualView, fitStatusBarHeight) keep it clear of them.
     */
    public static void applyTransparentSystemBars(Activity activity) {
        if (!isTranslucentStatusBarSupported()) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * The system status bar height in pixels, 0 when the system defines none. Unless force is
     * true, it is also 0 where the window cannot draw under the status bar, since nothing then
     * needs to make room for it.
     */
    public static int getStatusBarHeight(Resources res, boolean force) {
        if (!force && !isTranslucentStatusBarSupported()) {
            return 0;
        }
        return getSystemDimension(res, "status_bar_height");
    }

    /**
     * Sets the height of a placeholder view at the top of a screen to the status bar height.
     */
    public static void fitStatusBarHeight(Resources res, View view) {
        setHeight(view, getStatusBarHeight(res, false));
    }

    /**
     * Sets the height of a placeholder view at the bottom of a screen to the navigation bar
     * height, 0 on devices without a navigation bar.
     */
    public static void adjustVirtualView(Resources res, View view) {
        int height = 0;
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (isTranslucentStatusBarSupported() && showId > 0 && res.getBoolean(showId)) {
            height = getSystemDimension(res, "navigation_bar_height");
        }
        setHeight(view, height);
    }

    /**
     * Moves the content of a title bar that lies under a transparent status bar down by the status
     * bar height. The top padding is set, not added, so repeated calls leave it the same.
     */
    public static void fitStatusBar(Activity activity, View titleView) {
        titleView.setPadding(titleView.getPaddingLeft(),
                getStatusBarHeight(activity.getResources(), false),
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    private static int getSystemDimension(Resources res, String name) {
        int resourceId = res.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
