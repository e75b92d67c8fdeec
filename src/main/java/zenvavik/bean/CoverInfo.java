/*
 * Describes one cover image: six URL fields for the picture at different sizes, an integer width
 * and height, and an identificationInfo list whose element type is left open. It is Serializable
 * and is a plain get/set holder with no logic of its own.
 */
package zenvavik.bean;

import java.io.Serializable;
import java.util.List;

public class CoverInfo implements Serializable {

    private String extraSmallUrl;
    private String extraLargeUrl;
    /**
     * Primitive, so width and height read 0 rather than null when not supplied.
     */
    private int width;
    private String mediumUrl;
    private String largeUrl;
    private String url;
    private String smallUrl;
    private int height;
    /**
     * With a wildcard element type, callers can read elements only as Object and cannot add typed
     * entries.
     */
    private List<?> identificationInfo;

    public String getExtraLargeUrl() {
        return extraLargeUrl;
    }

    public String getExtraSmallUrl() {
        return extraSmallUrl;
    }

    public int getHeight() {
        return height;
    }

    public List<?> getIdentificationInfo() {
        return identificationInfo;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setExtraLargeUrl(String extraLargeUrl) {
        this.extraLargeUrl = extraLargeUrl;
    }

    public void setExtraSmallUrl(String extraSmallUrl) {
        this.extraSmallUrl = extraSmallUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIdentificationInfo(List<?> identificationInfo) {
        this.identificationInfo = identificationInfo;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
