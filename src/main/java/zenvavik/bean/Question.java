/*
 * Models one posted question and passes it between Android components through a Parcel; by its
 * type it may be a Q&A, an identification request or a trade. Server data sits in plain fields
 * with getters and setters, and writeToParcel and the Parcel constructor must keep one identical
 * field sequence. The object also keeps a client-side comment list and page counter that are never
 * parcelled. clearComments resets both, reAddComments replaces the list and sets page 1, and
 * removeCommentsById drops one comment and lowers the vote's comment total. getVote and
 * getVoteUsers return empty defaults instead of null.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.Link;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.PlantIdentificationOption;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;
import zenvavik.bean.post.Advertising;

public class Question  implements Parcelable {
    public static final int TYPE_QUESTION = 1; // 问答
    public static final int TYPE_DISCERN = 2; //识别
    public static final int TYPE_TRADE = 3; //交易

    /**
     * These state codes, 1 to 3, are stored in the byte field state and parcelled with writeByte.
     * setState accepts any byte without checking it against them.
     */
    public static final byte STATE_UN_FINISH = 1;
    public static final byte STATE_UN_HANDLE = 2;
    public static final byte STATE_FINISH = 3;

    /**
     * writeToParcel writes neither this flag nor advertising, so after unparcelling they are false
     * and null.
     */
    private boolean showAdvertising; //问答详情页中是否显示广告, true-显示，false-不显示
    private Advertising advertising; //问答详情页中显示的广告

    private long id;
    private long userId;
    private String description;
    private long creationTime;
    private long lastAnswerTime;
    private int answerCount;
    private int viewCount;
    /**
     * Nullable; a null survives the parcel round trip because the value is written with writeValue
     * and read back as a Long.
     */
    private Long adoptedAnswerId;
    private String regionCode;
    private String regionFullName;
    private String topics;
    private List<PictureInfo> pictureInfos;
    private List<String> pictures;
    private List<String> thumbnails;
    private User user;

    private Vote vote;
    /**
     * Not parcelled. It is read through getVoteUsers, which substitutes an empty list for null.
     */
    private List<User> voteUsers;
    private List<Link> links; // 内容中的 URL 集合
    private String tags; //问答中的 JSON 数组标签，如：「[\"苹果\",\"柿子\"]」

    private String linkUrl;
    private int type; // 1: 问答 2: 识别 3: 交易
    private Long topTime;

    private List<PlantIdentificationOption> plantIdentificationOptions;
    private String publishContent;
    private Long publishTime;
    private byte state;
    /**
     * Both coordinates are nullable Doubles parcelled with writeValue, so a question without a
     * trade address keeps null in each.
     */
    private Double longitude; // 交易地址
    private Double latitude;

    //客户端处理，不参与序列化
    private List<Comment> comments = new ArrayList<>(); //问答详情页中显示的评论
    /**
     * 0 after clearComments and 1 after reAddComments. setCommentsCurrentPage sets it directly,
     * and nothing here checks it against the list size.
     */
    private int commentsCurrentPage; // 现在应该显示第几页的comments

    /**
     * Leaves every field at its default except comments, which starts as an empty list from its
     * initializer.
     */
    public Question() {
    }

    /**
     * Empties the existing list in place, so any caller still holding the list from getComments
     * sees it emptied too.
     */
    public void clearComments() {
        commentsCurrentPage = 0;
        comments.clear();
    }

    public Long getAdoptedAnswerId() {
        return adoptedAnswerId;
    }

    public Advertising getAdvertising() {
        return advertising;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this question's comments
     * directly.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public int getCommentsCurrentPage() {
        return commentsCurrentPage;
    }

    public long getCreationTime() {
        return creationTime;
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

    public Double getLatitude() {
        return latitude;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<Link> getLinks() {
        return links;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public List<PlantIdentificationOption> getPlantIdentificationOptions() {
        return plantIdentificationOptions;
    }

    public String getPublishContent() {
        return publishContent;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public byte getState() {
        return state;
    }

    public String getTags() {
        return tags;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public Long getTopTime() {
        return topTime;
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

    public Vote getVote() {
        // A null vote yields a fresh Vote that is not stored. Changes made to that returned object
        // are lost, and the field stays null.
        return vote == null ? new Vote() : vote;
    }

    public List<User> getVoteUsers() {
        // Same pattern: a null field yields a new empty list on each call, and items added to that
        // list are not kept.
        return voteUsers == null ? new ArrayList<>() : voteUsers;
    }

    public boolean isShowAdvertising() {
        return showAdvertising;
    }

    /**
     * Replaces the paging state with a single first page. Example: with page 3 and 25 comments
     * held, passing 10 comments leaves exactly those 10 and page 1.
     */
    public void reAddComments(List<Comment> newComments) {
        // Clearing resets the page to 0, so it must run before the page is set to 1.
        clearComments();
        commentsCurrentPage = 1;
        // addAll copies the elements into the current list; the newComments list itself is not
        // kept.
        this.comments.addAll(newComments);
    }

    /**
     * Scans by index and removes only the first comment whose id matches. With no match nothing
     * changes, including the vote total.
     */
    public void removeCommentsById(long id) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == id) {
                comments.remove(i);
                // Keeps the vote's total comment count in step with the list, one less for each
                // removed comment.
                vote.setTotalCommentsNum(vote.getTotalCommentsNum() - 1);
                return;
            }
        }
    }

    public void setAdoptedAnswerId(Long adoptedAnswerId) {
        this.adoptedAnswerId = adoptedAnswerId;
    }

    public void setAdvertising(Advertising advertising) {
        this.advertising = advertising;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    /**
     * Keeps the given list object itself, so later clearComments or reAddComments calls modify the
     * caller's list.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCommentsCurrentPage(int commentsCurrentPage) {
        this.commentsCurrentPage = commentsCurrentPage;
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

    public void setLastAnswerTime(long lastAnswerTime) {
        this.lastAnswerTime = lastAnswerTime;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setPlantIdentificationOptions(List<PlantIdentificationOption> plantIdentificationOptions) {
        this.plantIdentificationOptions = plantIdentificationOptions;
    }

    public void setPublishContent(String publishContent) {
        this.publishContent = publishContent;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public void setShowAdvertising(boolean showAdvertising) {
        this.showAdvertising = showAdvertising;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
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

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public void setVoteUsers(List<User> voteUsers) {
        this.voteUsers = voteUsers;
    }

    /**
     * Covers the fields up to state. The coordinates, the advertising fields, voteUsers and the
     * comment paging state are left out.
     */
    @Override
    public String toString() {
        return "Question{" +
                "id=" + id +
                ", userId=" + userId +
                ", description='" + description + '\'' +
                ", creationTime=" + creationTime +
                ", lastAnswerTime=" + lastAnswerTime +
                ", answerCount=" + answerCount +
                ", viewCount=" + viewCount +
                ", adoptedAnswerId=" + adoptedAnswerId +
                ", regionCode='" + regionCode + '\'' +
                ", regionFullName='" + regionFullName + '\'' +
                ", topics='" + topics + '\'' +
                ", pictureInfos=" + pictureInfos +
                ", pictures=" + pictures +
                ", thumbnails=" + thumbnails +
                ", user=" + user +
                ", vote=" + vote +
                ", links=" + links +
                ", tags='" + tags + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", type=" + type +
                ", topTime=" + topTime +
                ", plantIdentificationOptions=" + plantIdentificationOptions +
                ", publishContent='" + publishContent + '\'' +
                ", publishTime=" + publishTime +
                ", state=" + state +
                '}';
    }

    /**
     * The write sequence here is the read sequence in the Parcel constructor. Inserting, removing
     * or reordering a line on only one side misaligns every field read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.description);
        dest.writeLong(this.creationTime);
        dest.writeLong(this.lastAnswerTime);
        dest.writeInt(this.answerCount);
        dest.writeInt(this.viewCount);
        // writeValue records a type marker and so can carry null. That is why it is used for boxed
        // fields such as this Long, topTime, publishTime and the coordinates.
        dest.writeValue(this.adoptedAnswerId);
        dest.writeString(this.regionCode);
        dest.writeString(this.regionFullName);
        dest.writeString(this.topics);
        dest.writeTypedList(this.pictureInfos);
        dest.writeStringList(this.pictures);
        dest.writeStringList(this.thumbnails);
        // User and Vote are written as Parcelables together with their class name, and each is
        // read back with its own class's loader.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.vote, flags);
        // writeList writes each element with writeValue. links and plantIdentificationOptions are
        // read back with readList into newly created lists.
        dest.writeList(this.links);
        dest.writeString(this.tags);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.type);
        dest.writeValue(this.topTime);
        dest.writeList(this.plantIdentificationOptions);
        dest.writeString(this.publishContent);
        dest.writeValue(this.publishTime);
        dest.writeByte(this.state);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
    }

    /**
     * Mirrors writeToParcel field for field. comments is already an empty list from its field
     * initializer, and commentsCurrentPage is 0.
     */
    protected Question(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.description = in.readString();
        this.creationTime = in.readLong();
        this.lastAnswerTime = in.readLong();
        this.answerCount = in.readInt();
        this.viewCount = in.readInt();
        // The cast is needed because readValue returns Object; a written null comes back as null.
        this.adoptedAnswerId = (Long) in.readValue(Long.class.getClassLoader());
        this.regionCode = in.readString();
        this.regionFullName = in.readString();
        this.topics = in.readString();
        // Uses PictureInfo.CREATOR to rebuild each element that writeTypedList wrote.
        this.pictureInfos = in.createTypedArrayList(PictureInfo.CREATOR);
        this.pictures = in.createStringArrayList();
        this.thumbnails = in.createStringArrayList();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.vote = in.readParcelable(Vote.class.getClassLoader());
        // The list is created before readList fills it, so links is non-null once this constructor
        // has run.
        this.links = new ArrayList<Link>();
        in.readList(this.links, Link.class.getClassLoader());
        this.tags = in.readString();
        this.linkUrl = in.readString();
        this.type = in.readInt();
        this.topTime = (Long) in.readValue(Long.class.getClassLoader());
        this.plantIdentificationOptions = new ArrayList<PlantIdentificationOption>();
        in.readList(this.plantIdentificationOptions, PlantIdentificationOption.class.getClassLoader());
        this.publishContent = in.readString();
        this.publishTime = (Long) in.readValue(Long.class.getClassLoader());
        this.state = in.readByte();
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel hands off to the protected Parcel constructor, and newArray returns an
     * array filled with nulls.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
