/*
 * Carries one user's profile as a Gson-mapped bean that can also pass between Android components
 * as a Parcelable: identity, contact, region, counters, follow relations, expert and VIP data, and
 * a nested introduction. The Parcel constructor and writeToParcel mirror each other field by
 * field, and CREATOR links them to the framework's unparcelling. Identity rests on the id alone,
 * because equals and hashCode ignore every other field. Fields other than userInfoIntroduce start
 * non-null, with -1 for the id and times, empty strings, zeros and false, so a fresh instance
 * reads cleanly before data arrives.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zenvavik.bean.nest.UserInfoIntroduce;

public class UserDetailInfo implements Parcelable {
    /**
     * Each key is one fixed prefix followed by a field name; for example, ADOPTED_COUNT ends in
     * adoptedCount. These are not the Gson names of the fields, which default to the bare field
     * names.
     */
    public static final String ADOPTED_COUNT = "cn.com.dorrenex.floweridentification.adoptedCount";
    public static final String ANSWER_COUNT = "cn.com.dorrenex.floweridentification.answerCount";
    public static final String AVATAR = "cn.com.dorrenex.floweridentification.avatar";
    public static final String CREATION_TIME = "cn.com.dorrenex.floweridentification.creationTime";
    public static final String DIARY_COUNT = "cn.com.dorrenex.floweridentification.diaryCount";
    public static final String EXPERT_STATUS = "cn.com.dorrenex.floweridentification.expertStatus";
    public static final String GARDEN_COUNT = "cn.com.dorrenex.floweridentification.gardenCount";
    public static final String GENDER = "cn.com.dorrenex.floweridentification.gender";
    public static final String HONOR = "cn.com.dorrenex.floweridentification.honor";
    public static final String ID = "cn.com.dorrenex.floweridentification.id";
    public static final String LAST_LOGIN_TIME = "cn.com.dorrenex.floweridentification.lastLoginTime";
    public static final String LAST_MODIFIED_TIME = "cn.com.dorrenex.floweridentification.lastModifiedTime";
    public static final String LOCKED = "cn.com.dorrenex.floweridentification.locked";
    public static final String LOOK_AVATAR = "cn.com.dorrenex.floweridentification.lookAvatar";
    public static final String MOBILE = "cn.com.dorrenex.floweridentification.mobile";
    public static final String NICKNAME = "cn.com.dorrenex.floweridentification.nickname";
    public static final String QUESTION_COUNT = "cn.com.dorrenex.floweridentification.questionCount";
    public static final String REFRESH_TOKEN = "cn.com.dorrenex.floweridentification.refreshToken";
    public static final String REGION_CODE = "cn.com.dorrenex.floweridentification.regionCode";
    public static final String REGION_FULL_NAME = "cn.com.dorrenex.floweridentification.regionFullName";
    public static final String SIGNATURE = "cn.com.dorrenex.floweridentification.signature";
    public static final String TYPE = "cn.com.dorrenex.floweridentification.type";
    public static final String AVATAR_OR_NICKNAME_CHANGED = "cn.com.dorrenex.floweridentification.avatarOrNickNameChanged";
    public static final String RELATION_FOLLOW_COUNT = "cn.com.dorrenex.floweridentification.relationFollowCount";
    public static final String RELATION_FOLLOWER_COUNT = "cn.com.dorrenex.floweridentification.relationFollowerCount";
    public static final String FOLLOW_COUNT = "cn.com.dorrenex.floweridentification.followCount";
    public static final String VIP = "cn.com.dorrenex.floweridentification.vip";
    public static final String EXPERT_DESCRIPTION = "cn.com.dorrenex.floweridentification.expertDescription";

    /**
     * These are the values for state. Only setState and the Parcel constructor move state away
     * from STATE_AFTER_PUBLISH, and nothing in this class checks that a stored value is one of
     * these three.
     */
    public static final int STATE_INVALID = 1;
    public static final int STATE_BEFORE_PUBLISH = 2;
    public static final int STATE_AFTER_PUBLISH = 3;

    /**
     * -1 marks an id not yet known. Since equals and hashCode use only this field, every instance
     * still holding -1 compares equal to every other such instance.
     */
    private Long id = -1L;
    private String mobile = "";
    private String nickname = "";
    private String avatar = "";
    private String lookAvatar = "";
    /**
     * Boxed types let Gson store an explicit JSON null here, and the getters then return null, so
     * callers that unbox these values must handle that case.
     */
    private Integer gender = 0;
    private String regionCode ="";
    private Integer questionCount = 0;
    private Integer answerCount = 0;
    private Integer adoptedCount = 0;
    private Integer diaryCount = 0;
    @Expose
    @SerializedName("timelineCount")
    private Integer gardenCount = 0;
    private Integer type = 0;
    private Integer honor = 0;
    private Boolean locked = false;
    /**
     * The refresh token travels with the profile through JSON, through the Parcel and through
     * toString.
     */
    private String refreshToken = "";
    /**
     * Times default to -1, meaning not yet set, and are boxed, so they may also hold null.
     */
    private Long creationTime = -1L;
    private Long lastModifiedTime = -1L;
    private Long lastLoginTime = -1L;
    private Integer expertStatus =0;
    private String regionFullName ="";
    private String signature = "";
    /**
     * 是否修改过头像或用户名
     */
    private Boolean avatarOrNickNameChanged = false;
    private Integer vip = 0;
    private Integer followCount = 0;
    private String expertDescription = "";
    /**
     * Stays null until set or deserialized; writeParcelable and readParcelable carry a null
     * through the Parcel as null.
     */
    private UserInfoIntroduce userInfoIntroduce;
    private Boolean relationFollow = false;
    private Boolean relationFollower = false;

    /**
     * 数据状态
     */
    private int state = STATE_AFTER_PUBLISH;
    /**
     * 用于检测用户的关系 用户关注的人数
     */
    private long relationFollowCount;
    /**
     * 用于检测是否 被用户关注的人数
     */
    private long relationFollowerCount;

    /**
     * Gson uses a no-argument constructor when one exists, and that is what makes the field
     * initializers above take effect for deserialized objects. Without it Gson allocates instances
     * without running initializers, leaving fields null or zero.
     */
    public UserDetailInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The Parcel holds no names,
     * so adding, removing or reordering a field in one method without the same change in the other
     * shifts every later read.
     */
    protected UserDetailInfo(Parcel in) {
        // readValue pairs with writeValue, which stores a type tag, so boxed fields restore null
        // as null. If the stream is out of step, the cast throws ClassCastException.
        id = (Long) in.readValue(Long.class.getClassLoader());
        mobile = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        lookAvatar = in.readString();
        gender = (Integer) in.readValue(Integer.class.getClassLoader());
        regionCode = in.readString();
        questionCount = (Integer) in.readValue(Integer.class.getClassLoader());
        answerCount = (Integer) in.readValue(Integer.class.getClassLoader());
        adoptedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        diaryCount = (Integer) in.readValue(Integer.class.getClassLoader());
        gardenCount = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        honor = (Integer) in.readValue(Integer.class.getClassLoader());
        locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        refreshToken = in.readString();
        creationTime = (Long) in.readValue(Long.class.getClassLoader());
        lastModifiedTime = (Long) in.readValue(Long.class.getClassLoader());
        lastLoginTime = (Long) in.readValue(Long.class.getClassLoader());
        expertStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        regionFullName = in.readString();
        signature = in.readString();
        avatarOrNickNameChanged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The two relation counts are primitives and use readLong to match writeLong; reading them
        // with readValue would consume a different layout.
        relationFollowCount = in.readLong();
        relationFollowerCount = in.readLong();
        followCount = (Integer) in.readValue(Integer.class.getClassLoader());
        vip = (Integer) in.readValue(Integer.class.getClassLoader());
        expertDescription = in.readString();
        // The class loader of UserInfoIntroduce is passed so the framework can find that class's
        // CREATOR when rebuilding the nested object.
        userInfoIntroduce = in.readParcelable(UserInfoIntroduce.class.getClassLoader());
        relationFollow = (Boolean) in.readValue(Boolean.class.getClassLoader());
        relationFollower = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // state is written last, so it must also be read last.
        state = in.readInt();
    }

    /**
     * Equality depends on id alone, so two profiles with id 42 but different nicknames are equal.
     * If this object's id is null, id.equals throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserDetailInfo that = (UserDetailInfo) o;

        return id.equals(that.id);
    }

    /**
     * Hashes only id to match equals, and a null id hashes to 0. A profile therefore keeps the
     * same hash bucket in a HashSet while its other fields change.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public Integer getAdoptedCount() {
        return adoptedCount;
    }

    public Integer getAnswerCount() {
        return answerCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public Integer getDiaryCount() {
        return diaryCount;
    }

    public String getExpertDescription() {
        return expertDescription;
    }

    public Integer getExpertStatus() {
        return expertStatus;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public Integer getGardenCount() {
        return gardenCount;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getHonor() {
        return honor;
    }

    public Long getId() {
        return id;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public Boolean getLocked() {
        return locked;
    }

    public String getLookAvatar() {
        return lookAvatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public Boolean getRelationFollow() {
        return relationFollow;
    }

    /**
     * Returns a primitive long, so unlike the boxed counters this never returns null; it is 0
     * until set.
     */
    public long getRelationFollowCount() {
        return relationFollowCount;
    }

    public Boolean getRelationFollower() {
        return relationFollower;
    }

    public long getRelationFollowerCount() {
        return relationFollowerCount;
    }

    public String getSignature() {
        return signature;
    }

    public int getState() {
        return state;
    }

    public Integer getType() {
        return type;
    }

    public UserInfoIntroduce getUserInfoIntroduce() {
        return userInfoIntroduce;
    }

    public Integer getVip() {
        return vip;
    }

    /**
     * Unboxes the Boolean, so a null stored by deserialization makes this throw
     * NullPointerException. The setter below only takes a primitive and cannot store null.
     */
    public boolean isAvatarOrNickNameChanged() {
        return avatarOrNickNameChanged;
    }

    public void setAdoptedCount(Integer adoptedCount) {
        this.adoptedCount = adoptedCount;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarOrNickNameChanged(boolean avatarOrNickNameChanged) {
        this.avatarOrNickNameChanged = avatarOrNickNameChanged;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDiaryCount(Integer diaryCount) {
        this.diaryCount = diaryCount;
    }

    public void setExpertDescription(String expertDescription) {
        this.expertDescription = expertDescription;
    }

    public void setExpertStatus(Integer expertStatus) {
        this.expertStatus = expertStatus;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public void setGardenCount(Integer gardenCount) {
        this.gardenCount = gardenCount;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHonor(Integer honor) {
        this.honor = honor;
    }

    /**
     * Changing id changes equals and hashCode, so an instance already held in a hash-based
     * collection will no longer be found there after this call.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setLookAvatar(String lookAvatar) {
        this.lookAvatar = lookAvatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public void setRelationFollow(Boolean relationFollow) {
        this.relationFollow = relationFollow;
    }

    public void setRelationFollowCount(long relationFollowCount) {
        this.relationFollowCount = relationFollowCount;
    }

    public void setRelationFollower(Boolean relationFollower) {
        this.relationFollower = relationFollower;
    }

    public void setRelationFollowerCount(long relationFollowerCount) {
        this.relationFollowerCount = relationFollowerCount;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Accepts any int; STATE_INVALID, STATE_BEFORE_PUBLISH and STATE_AFTER_PUBLISH are the only
     * values the class names.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserInfoIntroduce(UserInfoIntroduce userInfoIntroduce) {
        this.userInfoIntroduce = userInfoIntroduce;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    /**
     * Prints every field, including mobile and refreshToken in full, and prints the nested
     * introduction through its own toString.
     */
    @Override
    public String toString() {
        return "UserDetailInfo{" +
                "id=" + id +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", lookAvatar='" + lookAvatar + '\'' +
                ", gender=" + gender +
                ", regionCode='" + regionCode + '\'' +
                ", questionCount=" + questionCount +
                ", answerCount=" + answerCount +
                ", adoptedCount=" + adoptedCount +
                ", diaryCount=" + diaryCount +
                ", gardenCount=" + gardenCount +
                ", type=" + type +
                ", honor=" + honor +
                ", locked=" + locked +
                ", refreshToken='" + refreshToken + '\'' +
                ", creationTime=" + creationTime +
                ", lastModifiedTime=" + lastModifiedTime +
                ", lastLoginTime=" + lastLoginTime +
                ", expertStatus=" + expertStatus +
                ", regionFullName='" + regionFullName + '\'' +
                ", signature='" + signature + '\'' +
                ", avatarOrNickNameChanged=" + avatarOrNickNameChanged +
                ", relationFollowCount=" + relationFollowCount +
                ", relationFollowerCount=" + relationFollowerCount +
                ", followCount=" + followCount +
                ", expertDescription='" + expertDescription + '\'' +
                ", userInfoIntroduce=" + userInfoIntroduce +
                ", relationFollow=" + relationFollow +
                ", relationFollower=" + relationFollower +
                ", state=" + state +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the Parcel layout that the Parcel constructor reads back. Boxed
     * fields go through writeValue so that null survives, and primitives go through writeLong and
     * writeInt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(mobile);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(lookAvatar);
        dest.writeValue(gender);
        dest.writeString(regionCode);
        dest.writeValue(questionCount);
        dest.writeValue(answerCount);
        dest.writeValue(adoptedCount);
        dest.writeValue(diaryCount);
        dest.writeValue(gardenCount);
        dest.writeValue(type);
        dest.writeValue(honor);
        dest.writeValue(locked);
        dest.writeString(refreshToken);
        dest.writeValue(creationTime);
        dest.writeValue(lastModifiedTime);
        dest.writeValue(lastLoginTime);
        dest.writeValue(expertStatus);
        dest.writeString(regionFullName);
        dest.writeString(signature);
        dest.writeValue(avatarOrNickNameChanged);
        dest.writeLong(relationFollowCount);
        dest.writeLong(relationFollowerCount);
        dest.writeValue(followCount);
        dest.writeValue(vip);
        dest.writeString(expertDescription);
        // flags are passed on so the nested object sees the same write context as this one.
        dest.writeParcelable(userInfoIntroduce, flags);
        dest.writeValue(relationFollow);
        dest.writeValue(relationFollower);
        dest.writeInt(state);
    }

    /**
     * The framework looks up this static field by the exact name CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only sizes an array of
     * nulls.
     */
    public static final Creator<UserDetailInfo> CREATOR = new Creator<UserDetailInfo>() {
        @Override
        public UserDetailInfo createFromParcel(Parcel in) {
            return new UserDetailInfo(in);
        }

        @Override
        public UserDetailInfo[] newArray(int size) {
            return new UserDetailInfo[size];
        }
    };

    /**
     * Sets only the id, and the other fields keep their initializers. The primitive parameter
     * means id cannot become null here, and an instance built with 7 equals any profile whose id
     * is 7, for example in list.indexOf.
     */
    public UserDetailInfo(long id) {
        this.id = id;
    }
}
