/*
 * An emoji text view with scrolling turned off and a touch result the caller controls.
 * onTouchEvent still runs the parent class handling, but it reports the touch as consumed only
 * when needInterceptTouch is true; otherwise the event is reported as unhandled and can pass to
 * the parent views.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import emoji.widget.EmojiTextView;

@SuppressLint("AppCompatCustomView")
public class LinkTouchTextView extends EmojiTextView {
    public LinkTouchTextView(Context context) {
        super(context);
    }

    public LinkTouchTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False by default, so touches are reported as unhandled until setNeedInterceptTouch(true) is
     * called.
     */
    private boolean needInterceptTouch = false;

    //屏蔽滚动
    @Override
    public void scrollBy(int x, int y) {
    }

    //屏蔽滚动
    @Override
    public void scrollTo(int x, int y) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return needInterceptTouch;
    }

    public void setNeedInterceptTouch(boolean needInterceptTouch) {
        this.needInterceptTouch = needInterceptTouch;
    }
}
