/*
 * Holds one painter record as six mutable values with no behaviour of its own: an int deleted
 * marker, a numeric id, a name, a picture name, a style and a nested picture.
 */
package zenvavik.bean.nest;

/**
 * Plain holder with no parcel or serialization support. pictureInfo is
 * zenvavik.bean.PictureInfo, not the class of the same name in this package.
 */
public class Painter {
    /**
     * Primitive fields start at 0 and the reference fields at null, so an unset record reads as id
     * 0 and deleted 0 rather than failing. Getters hand back the stored references as they are.
     */
    private int deleted;
    private long id;
    private String name;
    private zenvavik.bean.PictureInfo pictureInfo;
    private String pictureName;
    private String style;

    public int getDeleted() {
        return this.deleted;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public zenvavik.bean.PictureInfo getPictureInfo() {
        return this.pictureInfo;
    }

    public String getPictureName() {
        return this.pictureName;
    }

    public String getStyle() {
        return this.style;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureInfo(zenvavik.bean.PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
