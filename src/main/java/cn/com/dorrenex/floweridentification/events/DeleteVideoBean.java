/*
 * Wraps one video ID in a mutable bean, so a receiver can change the ID after construction.
 */
package cn.com.dorrenex.floweridentification.events;

public class DeleteVideoBean {
    private long videoId;

    public DeleteVideoBean(long videoId) {
        this.videoId = videoId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
