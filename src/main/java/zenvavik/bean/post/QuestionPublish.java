/*
 * Holds the fields of a question that is being submitted: a classify log id, a description, two
 * picture lists, a region code and tags. Plain getters and setters pass values through with no
 * checks.
 */
package zenvavik.bean.post;

import java.util.List;

public class QuestionPublish {
    /**
     * A primitive long, so a request built without setClassifyLogId carries 0, not null.
     */
    private long classifyLogId;
    private String description;
    private List<String> pictureFileTokens;
    private List<String> pictures;
    private String regionCode;
    /**
     * A single String rather than a list; any separator between tags is up to the caller.
     */
    private String tags;

    public long getClassifyLogId () {
        return classifyLogId;
    }

    public String getDescription () {
        return description;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list affect this
     * object.
     */
    public List<String> getPictureFileTokens () {
        return pictureFileTokens;
    }

    public List<String> getPictures () {
        return pictures;
    }

    public String getRegionCode () {
        return regionCode;
    }

    public String getTags () {
        return tags;
    }

    public void setClassifyLogId (long classifyLogId) {
        this.classifyLogId=classifyLogId;
    }

    public void setDescription (String description) {
        this.description=description;
    }

    public void setPictureFileTokens (List<String> pictureFileTokens) {
        this.pictureFileTokens=pictureFileTokens;
    }

    public void setPictures (List<String> pictures) {
        this.pictures=pictures;
    }

    public void setRegionCode (String regionCode) {
        this.regionCode=regionCode;
    }

    public void setTags (String tags) {
        this.tags=tags;
    }
}
