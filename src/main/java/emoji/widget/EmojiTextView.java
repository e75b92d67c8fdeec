/*
 * A text view that shows emoji characters as images. Every setText call copies the text into a
 * SpannableStringBuilder and lets EmojiHandler attach image spans across all of it before display,
 * using the size and alignment from attributes or from setEmojiconSize.
 */
package emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.robu.emoji.R;

public class EmojiTextView extends AppCompatTextView {
    /**
     * Field initializers run after the superclass constructor, so that constructor's own setText
     * call sees 0 here; the default of 6 is used only when no attributes are given.
     */
    private int emojiconSize = 6; // 表情图像大小
    private int emojiAlignment = DynamicDrawableSpan.ALIGN_BASELINE; // 图片对齐方式
    private int iconSpacing = 0;
    private int maxLength = -1;

    private int textSize;

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        textSize = (int) this.getTextSize();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiView);

            emojiconSize = (int) a.getDimension(R.styleable.EmojiView_iconSize, getTextSize());
            emojiAlignment = a.getInt(R.styleable.EmojiView_iconAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
            a.recycle();
        }

        // Sets the text again so spans are rebuilt with the size and alignment just read.
        this.setText(this.getText());
    }

    /**
     * Change the size of emojis by runtime
     *
     * @param emojiconSize new size of emoji
     */
    public void setEmojiconSize(int emojiconSize) {
        this.emojiconSize = emojiconSize;

        // super.setText(CharSequence) still ends in the overridden two-argument setText, so spans
        // are rebuilt at the new size.
        super.setText(this.getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text is passed through unchanged.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiHandler.setEmojiSpans(getContext(), builder, emojiconSize, emojiAlignment, textSize);

            text = builder;
        }

        super.setText(text, type);
    }
}
