/*
 * Receives picks from emoji pages; the backspace cell passes null instead of a string.
 */
package emoji.fragment;

public interface OnHostCallBack {
    void onEmojiPicked(String code);
}
