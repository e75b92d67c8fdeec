/*
 * Read-only record of a plant photo the user uploaded: its picture, plant name, where and when it
 * was shot, when it was uploaded, and its review status with the reviewer's remark.
 */
package zenvavik.bean;

import zenvavik.bean.nest.PictureInfo;

/**
 * 我上传的植物图片及其审核状态
 * status "3" is not passed and "4" sold out; remark holds the reviewer's reason for both.
 */
public class MyPlantPhoto {
    private long id;
    private PictureInfo pictureInfo;
    private String plantName;
    private String shootPosition;
    private long shootTime;
    private long creationTime;
    /**
     * status is a String, so comparisons against "3" or "4" need equals rather than ==.
     */
    private String status;
    private String remark;

    public long getId() {
        return id;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getPlantName() {
        return plantName;
    }

    public String getShootPosition() {
        return shootPosition;
    }

    public long getShootTime() {
        return shootTime;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
