/*
 * Holds the fields of an answer that is being submitted, with plain getters and setters and no
 * checks. Description is the only part the field notes mark as required, but the class stores null
 * there like any other value. The lists and the region code are kept by reference, so changes the
 * caller makes to a list later show up in this object.
 */
package zenvavik.bean.post;

import java.util.List;

import zenvavik.bean.nest.AnswerLink;

/**
 * 回答
 */
public class Answer {
    private String description;//回答内容，必须
    private List<AnswerLink> links;//回答的链接
    private boolean bmVisible;//是否显示和我联系按钮
    /**
     * Filled separately from pictures; nothing keeps the two lists the same length or in the same
     * order.
     */
    private List<String> pictureFileTokens;//上传成功的图片token
    private List<String> pictures;//回答带图的备注，可选
    private String regionCode;//回答的 region code;
    private String targetAnswerId;//指定回答ID，可选

    public String getDescription() {
        return description;
    }

    public List<AnswerLink> getLinks() {
        return links;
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

    public String getTargetAnswerId() {
        return targetAnswerId;
    }

    /**
     * A primitive boolean, so it reads false until setBmVisible(true) is called.
     */
    public boolean isBmVisible() {
        return bmVisible;
    }

    public void setBmVisible(boolean bmVisible) {
        this.bmVisible = bmVisible;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLinks(List<AnswerLink> links) {
        this.links = links;
    }

    public void setPictureFileTokens(List<String> pictureFileTokens) {
        this.pictureFileTokens = pictureFileTokens;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setTargetAnswerId(String targetAnswerId) {
        this.targetAnswerId = targetAnswerId;
    }
}
