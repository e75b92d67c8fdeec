/*
 * Carries the Comment to delete as a final field set by the constructor.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Comment;

/**
 * Video 删除评论事件
 */
public class VideoDeleteCommentEvent {
    public final Comment comment;

    public VideoDeleteCommentEvent(Comment comment,int position) {
        this.comment = comment;
    }
}
