/*
 * Read-only scenic spot detail with a name, synopsis text and picture; there are no setters, so
 * values come only from parsed data.
 */
package zenvavik.bean;

import zenvavik.bean.nest.PictureInfo;

/**
 * 景点详情
 */
public class ScenicDetail {
    private String name;
    /**
     * 简介
     */
    private String synopsis;
    private PictureInfo pictureInfo;

    public String getName() {
        return name;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }
}
