/*
 * Holds the fields of a diary entry that is being submitted: text, picture lists, region code and
 * an optional theme. Plain getters and setters copy values in and out with no checks. The fields
 * are declared after the methods, which makes no difference in Java.
 */
package zenvavik.bean.post;

import java.util.List;

public class DiaryPublish {
    public String getContents () {
        return contents;
    }

    public List<String> getPictureFileTokens () {
        return pictureFileTokens;
    }

    public List<String> getPictures () {
        return pictures;
    }

    public String getRegionCode () {
        return regionCode;
    }

    /**
     * A boxed Long, so it returns null until setThemeId is called; code that unboxes it into a
     * long must check for null first.
     */
    public Long getThemeId () {
        return themeId;
    }

    public String getThemeTitle () {
        return themeTitle;
    }

    public void setContents (String contents) {
        this.contents=contents;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setPictureFileTokens (List<String> pictureFileTokens) {
        this.pictureFileTokens=pictureFileTokens;
    }

    public void setPictures (List<String> pictures) {
        this.pictures=pictures;
    }

    public void setRegionCode (String regionCode) {
        this.regionCode=regionCode;
    }

    public void setThemeId (Long themeId) {
        this.themeId=themeId;
    }

    public void setThemeTitle (String themeTitle) {
        this.themeTitle=themeTitle;
    }

    private String contents;
    private List<String> pictureFileTokens;
    private List<String> pictures;
    private String regionCode; //region code
    /**
     * A boxed Long, so "no theme" can be stored as null instead of 0.
     */
    private Long themeId;
    private String themeTitle;
}
