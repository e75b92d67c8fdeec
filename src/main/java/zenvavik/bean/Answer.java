/*
 * Holds one answer to a question: its ids, text, creation time, region, pictures, author, vote,
 * links and flags for adoption and visibility. When the answer replies to another answer,
 * targetAnswerId and targetUser describe that answer and its author. Accessors store and return
 * values as given with no checks, and toString joins every field into one line for logs.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.Link;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

public class Answer {

    private long id;
    private long questionId;
    /**
     * Nothing in this class keeps userId and user consistent; each is set on its own.
     */
    private long userId;
    private String description;
    /**
     * Defaults to zero when never set; this class does not fix the unit.
     */
    private long creationTime;
    /**
     * Boxed Long rather than long, so null can mean there is no target answer; unboxing a null
     * into a long throws NullPointerException.
     */
    private Long targetAnswerId;
    private User targetUser;
    private String regionCode;
    private String regionFullName;
    /**
     * The three picture fields are kept separately, and nothing here ties their sizes or order
     * together.
     */
    private List<PictureInfo> pictureInfos;
    private List<String> pictures;
    private List<String> thumbnails;
    /**
     * adopted and visible both default to false when never set.
     */
    private boolean adopted;
    private User user;
    private Vote vote;
    private List<Link> links;
    private boolean visible;

    public long getCreationTime() {
        return creationTime;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public List<Link> getLinks() {
        return links;
    }

    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public Long getTargetAnswerId() {
        return targetAnswerId;
    }

    public User getTargetUser() {
        return targetUser;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public Vote getVote() {
        return vote;
    }

    public boolean isAdopted() {
        return adopted;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAdopted(boolean adopted) {
        this.adopted = adopted;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getLinks; the
     * same holds for the other list setters.
     */
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    /**
     * Passing null clears the target; getTargetAnswerId then returns null, not zero.
     */
    public void setTargetAnswerId(Long targetAnswerId) {
        this.targetAnswerId = targetAnswerId;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    /**
     * Nested objects and lists print through their own toString and null fields print as null; a
     * long description makes a long line, since nothing is cut.
     */
    @Override
    public String toString() {
        return "Answer{" +
                "id=" + id +
                ", questionId=" + questionId +
                ", userId=" + userId +
                ", description='" + description + '\'' +
                ", creationTime=" + creationTime +
                ", targetAnswerId=" + targetAnswerId +
                ", targetUser=" + targetUser +
                ", regionCode='" + regionCode + '\'' +
                ", regionFullName='" + regionFullName + '\'' +
                ", pictureInfos=" + pictureInfos +
                ", pictures=" + pictures +
                ", thumbnails=" + thumbnails +
                ", adopted=" + adopted +
                ", user=" + user +
                ", vote=" + vote +
                ", links=" + links +
                ", visible=" + visible +
                '}';
    }
}
