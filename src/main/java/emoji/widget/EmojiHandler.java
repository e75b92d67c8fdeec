/*
 * Turns supported emoji code points in a Spannable into EmojiSpan images, scanning either the
 * whole sequence or a given range one code point at a time.
 */
package emoji.widget;

import android.content.Context;
import android.text.Spannable;

import emoji.EmojiSpan;
import emoji.EmojiUtil;

class EmojiHandler {

    /**
     * 为给定的字符序列中的emoji设置图像span。
     *
     * @param context 上下文对象
     * @param seq     emoji字符序列
     * @param size    图像尺寸（高、宽）
     * @param align   对齐方式
     */
    public static void setEmojiSpans(Context context, Spannable seq, int size, int align, int textSize) {
        if (seq == null)
            return;

        setEmojiSpansInRange(context, seq, 0, seq.length(), size, align, textSize);
    }

    public static void setEmojiSpansInRange(Context context, Spannable seq, int start, int end,
                                            int size, int align, int textSize) {
        if (seq == null)
            return;

        int spanStart = start;
        int codePoint;    // 整个emoji的Unicode码点值
        int resId;
        int charCount;

        // 逐个码点查找emoji
        while (spanStart < end) {
            // Steps by whole code points so a surrogate pair is never split into halves.
            codePoint = Character.codePointAt(seq, spanStart);
            // For example, U+1F600 lies above the Basic Multilingual Plane, so charCount is 2 and
            // its span covers both chars. A span is added only when the code point passes
            // isEmojiCodePoint and resolves to a positive resource id.
            charCount = Character.charCount(codePoint);

            // 仅当字符序列有emoji的Unicode码点值
            if (isEmojiCodePoint(codePoint) && (resId = EmojiUtil.resolveEmojiResId(context, codePoint)) > 0)
                seq.setSpan(new EmojiSpan(context, resId, size, align, textSize), spanStart, spanStart + charCount, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStart += charCount;
        }
    }

    /**
     * Accepts a few single symbols in the Basic Multilingual Plane plus the supplementary range
     * U+1F319 to U+1F637; any other code point stays plain text.
     */
    private static boolean isEmojiCodePoint(int codePoint) {
        return codePoint == 0x263a || codePoint == 0x270c || codePoint == 0x263a
                || codePoint == 0x2600 || codePoint == 0x2601 || codePoint == 0x26a1
                || (codePoint >= 0x1f319 && codePoint <= 0x1f637);
    }
}
