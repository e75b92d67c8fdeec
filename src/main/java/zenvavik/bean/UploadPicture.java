/*
 * Write-only request body: callers fill it through setters, and nothing here reads the values
 * back. Pictures are named by the files already uploaded, with each name wrapped in a FileName
 * rather than sent as a plain string.
 */
package zenvavik.bean;

import java.util.List;

/**
 * 上传植物图片：植物名、拍摄地点和时间、坐标、上传方式及已上传的图片文件名
 */
public class UploadPicture {
    private String plantName;
    private String shootPosition;
    private String shootTime;
    private double lat;
    private double lng;
    /**
     * 0自动添加 1用户选择已存在 2用户手动添加
     */
    private String uploadType;
    private List<FileName> pictureList;

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public void setShootPosition(String shootPosition) {
        this.shootPosition = shootPosition;
    }

    public void setShootTime(String shootTime) {
        this.shootTime = shootTime;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void setPictureList(List<FileName> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * 已上传图片的文件名
     */
    public static class FileName {
        /**
         * The only content of a list entry, set once by the constructor and never changed.
         */
        private String fileName;

        public FileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
