/*
 * Renders a drawable, loaded from a resource or wrapped from a bitmap, as a text span. getDrawable
 * scales it to emojiSize high with its aspect ratio kept and sets bounds offset within lineHeight.
 * cachedDrawable holds that result by weak reference, and draw translates the canvas to place it.
 */
package emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {

    private final Context context;

    private final int emojiSize;

    private final int lineHeight;

    private Drawable drawable;
    private WeakReference<Drawable> drawableRef;

    private int emojiHeight;
    private int emojiWidth;

    private int verticalOffset;

    public EmojiSpan(Context context, int resourceId, int emojiSize,
                     int alignment, int lineHeight) {
        super(alignment);
        this.context = context;
        drawable = context.getResources().getDrawable(resourceId);
        this.emojiSize = emojiSize;
        emojiHeight = emojiSize;
        emojiWidth = emojiSize;
        this.lineHeight = lineHeight;
    }

    public EmojiSpan(Context context, Bitmap bitmap, int emojiSize, int alignment,
                     int lineHeight) {
        super(alignment);
        this.context = context;
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        this.emojiSize = emojiSize;
        emojiHeight = emojiSize;
        emojiWidth = emojiSize;
        this.lineHeight = lineHeight;
    }

    private Drawable cachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;
        // When the reference was never set or has been cleared, getDrawable runs again, which also
        // recomputes the size and offset.
        if (wr == null || wr.get() == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        } else {
            d = wr.get();
        }

        return d;
    }

    /**
     * 在TextView里面的内容绘制的时候，会调用此方法
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = cachedDrawable();
        // save and restore keep the translation from affecting whatever is drawn after this span.
        canvas.save();
        int transY = bottom - b.getBounds().bottom;
        // baseline alignment centers the emoji within the line
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Example: top 0, bottom 60, emoji height 40 and lineHeight 50 give verticalOffset 5
            // and transY 0 + 30 - 20 - 5 = 5. The bounds then start 5 lower, at 10.
            transY = top + (bottom - top) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2 - verticalOffset;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = this.drawable;

        emojiHeight = emojiSize;
        // Integer math: emojiSize 40 with an intrinsic 72x64 drawable gives width 45. An intrinsic
        // height of 0 throws ArithmeticException.
        emojiWidth = emojiHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        // Negative when lineHeight is below emojiSize; for example, 30 and 40 give -5, which
        // shifts the bounds upward.
        verticalOffset = (lineHeight - emojiHeight) / 2;
        drawable.setBounds(0, verticalOffset, emojiWidth, emojiHeight + verticalOffset);
        return drawable;
    }


}
