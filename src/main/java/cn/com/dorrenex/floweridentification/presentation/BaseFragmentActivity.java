package cn.com.dorrenex.floweridentification.presentation;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.com.dorrenex.floweridentification.utils.update.AppManager;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: reports the screen to the analytics page count under the name set
 * with setPageName, and holds the window helpers for the status bar, full screen and background.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    private String pageName;

    /**
     * True while pageName was taken from the title rather than set by the screen itself.
     */
    private boolean pageNameFromTitle;

    /**
     * The name handed to onPageStart, so onPageEnd closes the same page even if the name changed
     * in between.
     */
    private String startedPageName;

    public void setPageName(String pageName) {
        setPageName(pageName, false);
    }

    /**
     * 设置统计页面名称
     *
     * @param fromTitle true for a name taken from the title: it does not replace a name that the
     *                  screen set itself
     */
    public void setPageName(String pageName, boolean fromTitle) {
        if (fromTitle && this.pageName != null && !pageNameFromTitle) {
            return;
        }
        this.pageName = pageName;
        this.pageNameFromTitle = fromTitle;
    }

    /**
     * Overridden to return true by screens whose content draws under a translucent status bar.
     */
    public boolean isTranslucentStatusBar() {
        return false;
    }

    /**
     * Overridden to return true by screens that open in full screen.
     */
    public boolean isFullScreen() {
        return false;
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setStatusBarTranslucent(boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (translucent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * @param colorRes a color resource, not an ARGB value; before Lollipop the bar keeps its color,
     *                 and a translucent status bar stays translucent
     */
    public void setStatusBarColor(@ColorRes int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Hides the window background, so a screen that lays its own dimmed backdrop shows it over a
     * transparent window; true brings back the theme's window background.
     */
    public void setBackgroundVisibleState(boolean visible) {
        if (visible) {
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            getWindow().setBackgroundDrawable(a.getDrawable(0));
            a.recycle();
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows or hides the action bar, where the theme gives one.
     */
    public void setTitleBarVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stack that the double-back exit finishes and the video menu attaches to.
        AppManager.getInstance().addActivity(this);
        if (isTranslucentStatusBar()) {
            setStatusBarTranslucent(true);
        }
        if (isFullScreen()) {
            setFullScreen(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startedPageName = pageName;
        if (startedPageName != null) {
            MobclickAgent.onPageStart(startedPageName);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (startedPageName != null) {
            MobclickAgent.onPageEnd(startedPageName);
            startedPageName = null;
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}
