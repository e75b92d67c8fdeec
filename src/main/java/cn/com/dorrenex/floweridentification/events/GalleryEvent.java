package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.nest.Vote;

/**
 * Pairs a gallery ID and a download count with the Vote; all fields are mutable.
 */
public class GalleryEvent {
    public long galleryId;
    public Vote vote;
    public long downloadCount;

    public GalleryEvent(long galleryId, Vote vote, long downloadCount) {
        this.galleryId = galleryId;
        this.vote = vote;
        this.downloadCount = downloadCount;
    }
}
