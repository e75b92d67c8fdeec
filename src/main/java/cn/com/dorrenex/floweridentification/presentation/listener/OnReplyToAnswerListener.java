/*
 * Callback carrying the user id and name chosen for a reply.
 */
package cn.com.dorrenex.floweridentification.presentation.listener;

public interface OnReplyToAnswerListener {
    void onReply(long userId, String uName);
}
