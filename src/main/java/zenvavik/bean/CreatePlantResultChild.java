/*
 * Holds one detail row of a created plant entry: names, description, picture link, family and
 * genus labels, an info link, org name and logo fields, user, template, id and a plantCardId, plus
 * a nested PictureInfoBean with the picture at several sizes. Field declarations are scattered
 * between the accessors, which Java allows because member order does not change meaning. Every
 * property is a plain get/set pair with no validation and no link between fields.
 */
package zenvavik.bean;

import java.util.List;

public class CreatePlantResultChild  {

    private String nameLat;
    private String description;
    private String name;
    /**
     * Primitive flag that reads 0 when not supplied.
     */
    private int deleted;
    private String picture;
    private String infoUrl;
    private String genusCn;
    private String familyCn;
    private String nameStd;
    public String getNameStd() {
        return nameStd;
    }

    public void setNameStd(String nameStd) {
        this.nameStd = nameStd;
    }
    public String getFamilyCn() {
        return familyCn;
    }

    public void setFamilyCn(String familyCn) {
        this.familyCn = familyCn;
    }
    public PictureInfoBean getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfoBean pictureInfo) {
        this.pictureInfo = pictureInfo;
    }
    public String getGenusCn() {
        return genusCn;
    }

    public void setGenusCn(String genusCn) {
        this.genusCn = genusCn;
    }
    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }
    /**
     * Declared after its accessors. It stays null when no picture details were supplied, so
     * getPictureInfo can return null.
     */
    private PictureInfoBean pictureInfo;

    private String orgName;
    /**
     * Kept separately from orgLogo, which is declared further down. Each has its own accessor
     * pair, and neither is derived from the other.
     */
    private String orgLogoFile;
    /**
     * Primitive ints, so each reads 0 when missing.
     */
    private int userId;
    private int templateId;
    private int id;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getNameLat() {
        return nameLat;
    }

    public void setNameLat(String nameLat) {
        this.nameLat = nameLat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
    /**
     * Second logo field, distinct from orgLogoFile above.
     */
    private String orgLogo;


    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgLogoFile() {
        return orgLogoFile;
    }

    public void setOrgLogoFile(String orgLogoFile) {
        this.orgLogoFile = orgLogoFile;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    public String getOrgLogo() {
        return orgLogo;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }
    public int getPlantCardId() {
        return plantCardId;
    }

    public void setPlantCardId(int plantCardId) {
        this.plantCardId = plantCardId;
    }

    /**
     * Declared below its accessors and defaults to 0 until setPlantCardId is called.
     */
    private int plantCardId;


    /**
     * A static nested class, so it can be created without an enclosing CreatePlantResultChild. It
     * carries the same URL, size and identificationInfo fields as CoverInfo but does not implement
     * Serializable.
     */
    public static class PictureInfoBean  {

        /**
         * The element type is left open, so entries can only be read as Object.
         */
        private List<?> identificationInfo;
        private String url;

        public String getExtraLargeUrl() {
            return extraLargeUrl;
        }

        public void setExtraLargeUrl(String extraLargeUrl) {
            this.extraLargeUrl = extraLargeUrl;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public void setSmallUrl(String smallUrl) {
            this.smallUrl = smallUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public List<?> getIdentificationInfo() {
            return identificationInfo;
        }

        public void setIdentificationInfo(List<?> identificationInfo) {
            this.identificationInfo = identificationInfo;
        }

        /**
         * More fields of this class, declared after their accessors. width and height default to
         * 0, and every URL defaults to null.
         */
        private String extraLargeUrl;
        private int height;
        private String smallUrl;

        public String getExtraSmallUrl() {
            return extraSmallUrl;
        }

        public void setExtraSmallUrl(String extraSmallUrl) {
            this.extraSmallUrl = extraSmallUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMediumUrl() {
            return mediumUrl;
        }

        public void setMediumUrl(String mediumUrl) {
            this.mediumUrl = mediumUrl;
        }

        public String getLargeUrl() {
            return largeUrl;
        }

        public void setLargeUrl(String largeUrl) {
            this.largeUrl = largeUrl;
        }

        /**
         * The remaining URL fields and width, grouped after the accessors that read and write
         * them.
         */
        private String extraSmallUrl;
        private int width;
        private String mediumUrl;
        private String largeUrl;
    }
}
