/*
 * Holds a single string constant whose text spells out its own qualified name.
 */
package ptr.ptrview.recyclerview;

public class RecyclerViewConstants {
    public static final String tagInvalidDecoration = "RecyclerViewConstants.TAG_INVALID_DECORATION";
}
