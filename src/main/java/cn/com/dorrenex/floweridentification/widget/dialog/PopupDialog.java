package cn.com.dorrenex.floweridentification.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.com.dorrenex.floweridentification.R;

/**
 * A dialog whose window size, position and animation are set directly. Without a theme it uses
 * the transparent dialog theme, so the content layout draws its own background.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        this(context, R.style.Transparent_Dialog);
    }

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Window width and height in pixels, or MATCH_PARENT / WRAP_CONTENT.
     */
    public void setSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    /**
     * Where the window sits on screen, as a Gravity value.
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    public void setAnimationStyle(int animationStyle) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animationStyle);
        }
    }
}
