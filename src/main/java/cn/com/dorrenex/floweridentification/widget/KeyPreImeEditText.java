/*
 * An EditText, through PasteFormatEditText, that tells a listener when the Back key arrives before
 * the input method handles it, which is the moment a shown soft keyboard is dismissed.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;


public class KeyPreImeEditText extends PasteFormatEditText {
    private HideSoftInputListener hideSoftInputListener;

    public KeyPreImeEditText(Context context) {
        super(context);
    }

    public KeyPreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyPreImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back sends both a down and an up event here, so the listener is called twice for each
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && hideSoftInputListener != null) {
            hideSoftInputListener.onHideSoftInput();
        }
        // The key is still passed to super and not consumed, so the normal Back handling goes on.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setHideSoftInputListener(HideSoftInputListener listener) {
        hideSoftInputListener = listener;
    }

    public interface HideSoftInputListener{
        void onHideSoftInput();
    }
}
