/*
 * Holds one plant identification record: description, type, topics, region, answer and view
 * counters, an adopted answer id, timestamps, attached pictures, answer options and the user. It
 * is a plain mutable holder with getters and setters only; no method checks or derives any value.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.PlantIdentificationOption;
import zenvavik.bean.nest.User;

public class PlantIdentification {

    /**
     * Primitive ids and counts default to 0 when unset, so 0 stands both for a real zero and for a
     * missing value.
     */
    private long id;
    private long userId;
    private String description;
    private int type;
    /**
     * topics is one string and type an int code; neither is parsed or validated here.
     */
    private String topics;
    private String regionCode;
    private String regionFullName;
    /**
     * The only boxed number here, so it can be null; unboxing getAdoptedAnswerId into a long while
     * it is null throws NullPointerException.
     */
    private Long adoptedAnswerId;
    /**
     * answerCount and viewCount are stored as given; nothing here increments them or ties
     * answerCount to any list size.
     */
    private int answerCount;
    private int viewCount;
    private int deleted;
    private long lastAnswerTime;
    private long creationTime;
    /**
     * Fully qualified because this is zenvavik.bean.nest.PictureInfo, a different class from the
     * zenvavik.bean.PictureInfo that Plant uses under the same simple name. Keep the
     * qualification here and in the getter and setter.
     */
    private List<zenvavik.bean.nest.PictureInfo> pictureInfos;
    private List<PlantIdentificationOption> plantIdentificationOptions;
    /**
     * Kept separately from userId. setUser does not update userId, so the two can disagree if only
     * one is set.
     */
    private User user;

    public Long getAdoptedAnswerId() {
        return adoptedAnswerId;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public long getLastAnswerTime() {
        return lastAnswerTime;
    }

    public List<zenvavik.bean.nest.PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    /**
     * Returns the stored list reference, so edits through it change this object; it is null until
     * set.
     */
    public List<PlantIdentificationOption> getPlantIdentificationOptions() {
        return plantIdentificationOptions;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public String getTopics() {
        return topics;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setAdoptedAnswerId(Long adoptedAnswerId) {
        this.adoptedAnswerId = adoptedAnswerId;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setLastAnswerTime(long lastAnswerTime) {
        this.lastAnswerTime = lastAnswerTime;
    }

    public void setPictureInfos(List<zenvavik.bean.nest.PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPlantIdentificationOptions(List<PlantIdentificationOption> plantIdentificationOptions) {
        this.plantIdentificationOptions = plantIdentificationOptions;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

}
