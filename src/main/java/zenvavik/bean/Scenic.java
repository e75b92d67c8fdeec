/*
 * Read-only scenic spot list entry with a cover picture, heat, picture and comment counts, and
 * distance. Distance here is a primitive int, so it can never be null and an absent value reads as
 * 0.
 */
package zenvavik.bean;

import zenvavik.bean.nest.PictureInfo;

/**
 * 景点列表条目
 */
public class Scenic {
    private long id;
    private String name;
    private PictureInfo pictureInfo;
    /**
     * 热度
     */
    private int heat;
    private int pictureCount;
    private int commentCount;
    /**
     * 距离
     */
    private int distance;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public int getHeat() {
        return heat;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getDistance() {
        return distance;
    }
}
