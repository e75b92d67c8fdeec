/*
 * Holds a fixed, ordered list of 52 emoji drawable ids and splits it into pages of PAGE_SIZE. It
 * also converts between integer code points and drawables named "emoji_" plus the lowercase hex
 * code point. Code lookups go through resource names, so they find any drawable named that way,
 * not only those in the list.
 */
package emoji;

import android.content.Context;
import android.text.TextUtils;

import com.robu.emoji.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtil {

    private static final String PREFIX = "emoji_";
    /**
     * Filled once in the static block; the list order is the order in which emojis appear across
     * pages.
     */
    private static final List<Integer> EMOJI_RES_IDS = new ArrayList<>();

    static {
        EMOJI_RES_IDS.add(R.drawable.emoji_1f604);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f603);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f60a);
        EMOJI_RES_IDS.add(R.drawable.emoji_263a);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f609);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f60d);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f618);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f60e);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f61a);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f61c);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f61d);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f633);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f601);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f614);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f60c);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f612);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f61e);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f623);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f622);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f602);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f62d);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f62a);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f625);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f630);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f613);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f628);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f631);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f620);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f621);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f616);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f637);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f632);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f47f);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f624);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f60f);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f4a6);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f44d);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f44e);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f44c);
        EMOJI_RES_IDS.add(R.drawable.emoji_270c);
        EMOJI_RES_IDS.add(R.drawable.emoji_2764);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f41b);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f339);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f33a);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f335);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f334);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f319);
        EMOJI_RES_IDS.add(R.drawable.emoji_2600);
        EMOJI_RES_IDS.add(R.drawable.emoji_2601);
        EMOJI_RES_IDS.add(R.drawable.emoji_26a1);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f381);
        EMOJI_RES_IDS.add(R.drawable.emoji_1f4b0);
    }

    /**
     * Integer.toHexString gives lowercase hex without padding, so 0x263a looks up "emoji_263a".
     * getIdentifier returns 0 when no such drawable exists, and a null context also yields 0.
     */
    public static int resolveEmojiResId(Context context, int unicodevlue) {
        if (context != null)
            return context.getResources().getIdentifier(PREFIX + Integer.toHexString(unicodevlue),
                    "drawable", context.getPackageName());
        return 0;
    }

    /**
     * pager must be below getPageCount(). With 52 ids, pager 1 starts at 27 and gets 25 ids, while
     * pager 2 makes left -2 and the array allocation throws NegativeArraySizeException.
     */
    public static int[] getPageIds(int pager) {
        int start = pager * Constants.PAGE_SIZE;
        int count = Constants.PAGE_SIZE;
        int left = EMOJI_RES_IDS.size() - start;
        if (left < Constants.PAGE_SIZE) {
            count = left;
        }

        int[] ids = new int[count];
        for (int i = 0; i < ids.length; i++) {
            int index = start + i;
            ids[i] = EMOJI_RES_IDS.get(index);
        }
        return ids;
    }

    public static int getPageCount() {
        int size = EMOJI_RES_IDS.size();
        // Ceiling division: 52 ids give 1 full page plus 1 partial page, so 2, while 54 would give
        // exactly 2.
        return size / Constants.PAGE_SIZE + (size % Constants.PAGE_SIZE > 0 ? 1 : 0);
    }

    /**
     * Reverses resolveEmojiResId: getResourceName returns "package:drawable/emoji_263a", and the
     * text after the prefix parses as hex to 0x263a. An unknown id throws
     * Resources.NotFoundException and a non-hex suffix throws NumberFormatException. A null
     * context or a name without the prefix returns 0.
     */
    public static int getCodeFromResId(Context context, int resId) {
        if (context != null) {
            String name = context.getResources().getResourceName(resId);
            if (!TextUtils.isEmpty(name) && name.contains(PREFIX)) {
                int codeIndex = name.indexOf(PREFIX);
                String hex = name.substring(codeIndex + PREFIX.length(), name.length());
                int code = Integer.parseInt(hex, 16);
                return code;
            }
        }
        return 0;
    }

    public static final String codePointToString(int codePoint) {
        // Code points below 0x10000 fit in one char; higher ones, such as 0x10000, need a
        // surrogate pair, which Character.toChars produces.
        if (Character.charCount(codePoint) == 1) {
            return Character.toString((char) codePoint);
        }
        return new String(Character.toChars(codePoint));
    }

}
