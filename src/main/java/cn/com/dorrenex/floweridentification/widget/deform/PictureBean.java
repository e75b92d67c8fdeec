package cn.com.dorrenex.floweridentification.widget.deform;

import java.util.List;

import zenvavik.bean.nest.IdentificationInfo;

/**
 * One picture of the photo viewer: its URLs, the identification results shown with it, where its
 * thumbnail was on screen, and whether it is selected.
 */
public class PictureBean {

    /**
     * What the viewer offers for a picture: ALL includes picture recognition, NO_PICTURE_RECOGNITION
     * (e.g. avatars) leaves it out.
     */
    public enum HANDLE_TYPE {
        ALL,
        NO_PICTURE_RECOGNITION
    }

    /**
     * The large image shown in the viewer.
     */
    private String defaultPath;
    /**
     * The image the thumbnail showed, drawn first while the large one loads; may be empty.
     */
    private String thumbnailPath;
    /**
     * The original image, used for saving and corrections.
     */
    private String sourcePath;
    private List<IdentificationInfo> identificationInfos;
    private ImageViewInfo imageViewInfo;
    private HANDLE_TYPE handleType = HANDLE_TYPE.ALL;
    private boolean selected;

    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public List<IdentificationInfo> getIdentificationInfos() {
        return identificationInfos;
    }

    void setIdentificationInfos(List<IdentificationInfo> identificationInfos) {
        this.identificationInfos = identificationInfos;
    }

    /**
     * Null when the picture has no thumbnail on screen to animate from.
     */
    public ImageViewInfo getImageViewInfo() {
        return imageViewInfo;
    }

    public void setImageViewInfo(ImageViewInfo imageViewInfo) {
        this.imageViewInfo = imageViewInfo;
    }

    public HANDLE_TYPE getHandleType() {
        return handleType;
    }

    void setHandleType(HANDLE_TYPE handleType) {
        this.handleType = handleType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
