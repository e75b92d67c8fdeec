/*
 * An edit field that shows emoji characters as image spans while text changes. Attributes supply
 * the image size and alignment, and each text change rescans only the changed range through
 * EmojiHandler. Helpers insert an emoji string at the selection or send a backspace key.
 */
package emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.robu.emoji.R;

public class EmojiEditText extends AppCompatEditText {
    /**
     * Remains 0 when the field is built without attributes, until setEmojiconSize is called.
     */
    private int emojiconSize;
    private int emojiAlignment;
    private int textSize;

    public EmojiEditText(Context context) {
        this(context, null);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        textSize = (int) this.getTextSize();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiView);
            // emoji图片尺寸，未设置则为文本尺寸
            emojiconSize = (int) a.getDimension(R.styleable.EmojiView_iconSize, getTextSize());
            // 图片对齐方式，默认为 1
            emojiAlignment = a.getInt(R.styleable.EmojiView_iconAlignment, DynamicDrawableSpan.ALIGN_BASELINE);

            a.recycle();
        }

        // Text set while the superclass constructor ran was scanned before the size and alignment
        // above were read, so setting it again rebuilds its spans with these values.
        setText(getText());
    }

    public void deleteBackward() {
        // 要删除的按键事件
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        // 通过手动获取键盘事件删除一个emoji
        this.dispatchKeyEvent(event);
    }

    /**
     * 将表情符号添加到文本字段中
     */
    public void insertEmoji(String code) {
        if(TextUtils.isEmpty(code))
            return;

        // Both values are -1 when the field has no selection, which triggers the append below. A
        // selection dragged backwards has start after end, so min and max put it in order: a
        // selection from 5 to 2 replaces characters 2 to 5.
        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();

        if (start < 0)
            append(code);
        else
            getText().replace(Math.min(start, end), Math.max(start, end), code, 0, code.length());
    }

    /**
     * Only the inserted range is rescanned: typing two characters at offset 10 gives start 10 and
     * lengthAfter 2, so characters 10 to 12 are scanned, and a pure deletion scans nothing.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // 替换emoji表情符号
        EmojiHandler.setEmojiSpansInRange(getContext(), getText(), start, start + lengthAfter,
                emojiconSize, emojiAlignment, textSize);
    }

    /**
     * 设置emoji图片大小
     */
    public void setEmojiconSize(int emojiconSize) {
        this.emojiconSize = emojiconSize;
        // Rescans the whole text so emojis already present pick up the new size.
        EmojiHandler.setEmojiSpans(getContext(), getText(), emojiconSize,
                emojiAlignment, textSize);
    }
}
