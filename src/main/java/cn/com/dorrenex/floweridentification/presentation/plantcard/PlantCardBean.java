/*
 * Holds one plant card's id, name, image URL and two status flags. The adapter reads these to
 * choose between the placeholder, the retry area and the finished image. The delete request sends
 * the id.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

/**
 * Description：创建植物卡片 bean
 */
public class PlantCardBean {
    /**
     * An empty imageUrl makes the adapter show the placeholder. retrying only matters while
     * failed is true.
     */
    private int id;
    private String name;
    private boolean failed;
    private boolean retrying;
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

    /**
     * Read only when the image URL is empty. With failed true and retrying false, the adapter
     * shows the retry area instead of the spinner.
     */
    public boolean isFailed() {
        return failed;
    }

    public boolean isRetrying() {
        return retrying;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
