package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.nest.Vote;

/**
 * Pairs a gallery ID and an item ID with the Vote; all fields are mutable.
 */
public class GalleryEvent {
    public long galleryId;
    public Vote vote;
    public long itemId;

    public GalleryEvent(long galleryId, Vote vote, long itemId) {
        this.galleryId = galleryId;
        this.vote = vote;
        this.itemId = itemId;
    }
}
