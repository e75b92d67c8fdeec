/*
 * Callback with one method that receives a selected emoji as a string.
 */
package emoji.fragment;

public interface OnEmojiListener {
    void onEmojiSelected(String code);
}
