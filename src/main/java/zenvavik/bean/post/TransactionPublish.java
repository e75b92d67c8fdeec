/*
 * Holds the fields of a trade post that is being submitted: a description, a link URL, two picture
 * lists, a region code and tags. Plain getters and setters pass values through with no checks.
 */
package zenvavik.bean.post;

import java.util.List;

/**
 * 交易信息  实体类
 */
public class TransactionPublish {
    private String description;
    private String linkUrl;
    private List<String> pictureFileTokens;
    private List<String> pictures;
    private String regionCode;
    /**
     * A single String rather than a list, as in QuestionPublish.
     */
    private String tags;
    /**
     * Sets nothing, so every field stays null until its setter is called.
     */
    public TransactionPublish(){

    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getPictureFileTokens() {
        return pictureFileTokens;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getTags() {
        return tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Keeps the caller's list by reference; nothing keeps it in step with the pictures list.
     */
    public void setPictureFileTokens(List<String> pictureFileTokens) {
        this.pictureFileTokens = pictureFileTokens;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
