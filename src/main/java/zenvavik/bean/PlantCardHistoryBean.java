/*
 * Models one saved plant card record and its entries. The outer card carries an organisation name
 * and logo, template and user ids and a creation time, and details holds a list of DetailsBean
 * entries. Each entry has names, taxonomy, an info link and an optional PictureInfoBean of image
 * URLs in several sizes. All three classes are plain mutable holders with no logic. Numbers are
 * primitives, so a value never set reads as 0 and cannot be told apart from a real zero.
 */
package zenvavik.bean;

import java.util.List;

public class PlantCardHistoryBean {

    /**
     * Primitive long, so an unset time reads as 0 rather than null.
     */
    private long creationTime;
    private int deleted;
    /**
     * An int, unlike the Long ids in Plant and POIAmapDetail, so an id beyond the int range cannot
     * be held here.
     */
    private int id;
    private String orgLogo;
    private String orgName;
    private int templateId;
    private int userId;
    /**
     * Null until set, because no empty-list default is created, so callers iterating it must check
     * first.
     */
    private List<DetailsBean> details;

    public long getCreationTime() {
        return creationTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getId() {
        return id;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One entry of a card. It repeats orgLogo, orgName, templateId and userId from the outer card;
     * the two copies are stored independently and nothing here keeps them in step.
     */
    public static class DetailsBean {

        private long creationTime;
        private int deleted;
        private String description;
        private String familyCn;
        private String genusCn;
        /**
         * The entry's own id. plantCardId separately holds a card id, and the two are not checked
         * against each other or against the outer card's id.
         */
        private int id;
        private String infoUrl;
        private String name;
        private String nameLat;
        /**
         * Three name forms sit side by side as separate strings; none is derived from another.
         */
        private String nameStd;
        private String orgLogo;
        private String orgName;
        /**
         * Both picture, a single string, and pictureInfo, a structured object, can be set. They
         * are independent and either may be null.
         */
        private String picture;
        private PictureInfoBean pictureInfo;
        private int plantCardId;
        private int templateId;
        /**
         * updateTime sits alongside creationTime; both are primitive longs that read 0 when unset.
         */
        private long updateTime;
        private int userId;


        public long getCreationTime() {
            return creationTime;
        }

        public int getDeleted() {
            return deleted;
        }

        public String getDescription() {
            return description;
        }

        public String getFamilyCn() {
            return familyCn;
        }

        public String getGenusCn() {
            return genusCn;
        }

        public int getId() {
            return id;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public String getName() {
            return name;
        }

        public String getNameLat() {
            return nameLat;
        }

        public String getNameStd() {
            return nameStd;
        }

        public String getOrgLogo() {
            return orgLogo;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPicture() {
            return picture;
        }

        public PictureInfoBean getPictureInfo() {
            return pictureInfo;
        }

        public int getPlantCardId() {
            return plantCardId;
        }

        public int getTemplateId() {
            return templateId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setCreationTime(long creationTime) {
            this.creationTime = creationTime;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFamilyCn(String familyCn) {
            this.familyCn = familyCn;
        }

        public void setGenusCn(String genusCn) {
            this.genusCn = genusCn;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInfoUrl(String infoUrl) {
            this.infoUrl = infoUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameLat(String nameLat) {
            this.nameLat = nameLat;
        }

        public void setNameStd(String nameStd) {
            this.nameStd = nameStd;
        }

        public void setOrgLogo(String orgLogo) {
            this.orgLogo = orgLogo;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setPictureInfo(PictureInfoBean pictureInfo) {
            this.pictureInfo = pictureInfo;
        }

        public void setPlantCardId(int plantCardId) {
            this.plantCardId = plantCardId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Image reference set for one picture: url plus five sized variants from extraSmall to
         * extraLarge, and integer width and height. Each URL is independent, so any size may be
         * null while others are present.
         */
        public static class PictureInfoBean {

            private String extraLargeUrl;
            private String extraSmallUrl;
            /**
             * Primitive dimensions default to 0, so a width or height of 0 may also mean the size
             * was never supplied. Guard against it before dividing to get an aspect ratio.
             */
            private int height;
            private String largeUrl;
            private String mediumUrl;
            private String smallUrl;
            private String url;
            private int width;
            /**
             * Wildcard element type, so the list can hold anything and readers must check each
             * element's type before casting.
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

            public List<?> getIdentificationInfo() {
                return identificationInfo;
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

            public void setIdentificationInfo(List<?> identificationInfo) {
                this.identificationInfo = identificationInfo;
            }
        }
    }
}
