package slide;

/**
 * How far a collapsible header is folded: fully open, fully folded, or in between.
 */
public enum COLLAPSE_STATE {
    EXPANDED,
    FOLDED,
    NONE
}
