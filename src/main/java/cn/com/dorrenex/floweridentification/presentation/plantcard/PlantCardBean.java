package cn.com.dorrenex.floweridentification.presentation.plantcard;

/**
 * Description：创建植物卡片 bean
 */
public class PlantCardBean {
    /**
     * An empty imageUrl makes the adapter show the placeholder. uploadFailed only matters while
     * uploading is true.
     */
    private int id;
    private String name;
    private boolean uploading;
    private boolean uploadFailed;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isUploading() {
        return uploading;
    }

    public boolean isUploadFailed() {
        return uploadFailed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setUploadFailed(boolean uploadFailed) {
        this.uploadFailed = uploadFailed;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
