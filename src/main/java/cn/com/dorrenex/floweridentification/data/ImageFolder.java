package cn.com.dorrenex.floweridentification.data;

import java.util.List;

/**
 * A folder of the device's pictures: its name and the paths of its images.
 */
public class ImageFolder {
    private String name;
    private List<String> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
