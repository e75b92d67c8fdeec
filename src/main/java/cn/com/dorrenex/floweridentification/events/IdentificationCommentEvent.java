/*
 * Carries one final flag for an identification comment, fixed at construction.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 鉴定 评论事件
 */
public class IdentificationCommentEvent {
    public final boolean enabled;

    public IdentificationCommentEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
