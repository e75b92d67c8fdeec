/*
 * Grid sizes; EmojiUtil pages its emoji list by PAGE_SIZE.
 */
package emoji;

public class Constants {

    public static final int COLUMN_COUNT = 7;

    public static final int PAGE_SIZE = 27;

    public static final int GRID_SIZE = 28;

}
