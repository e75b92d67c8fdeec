/*
 * A text view that can show a drawable before its text, drawn as a square the size of the text and
 * centred vertically.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import emoji.widget.EmojiTextView;

public class DrawableTextView extends EmojiTextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Two spaces are prepended and the first is replaced by the image, leaving one space as a gap.
     * Each call prefixes the current text again. The size comes from the current text size, so set
     * that first.
     */
    public void setLeftDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, (int)getTextSize(), (int)getTextSize());
        CenterVerticalImageSpan span = new CenterVerticalImageSpan(drawable);
        String str = "  " + getText();
        SpannableString spanLeft = new SpannableString(str);
        spanLeft.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanLeft);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

}
