/*
 * Video entry for lists that mix item types. Server fields describe the video, its uploader, vote
 * counts and cover. id, viewCount and shareCount also have setters, so they can be changed in
 * place after parsing. playing and videoOK hold only the player's state on this device.
 */
package zenvavik.bean;

import java.io.Serializable;

import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

/**
 * 视频
 * itemType 0 is a video card, 1 a placeholder for a collected video that no longer exists.
 * playing and videoOK are only the player's state on this device.
 */
public class MineVideoBottomBean extends MultiItemBean implements Serializable {
    private long id;
    private long userId;
    private String title;
    private String description;
    private String url;
    private String shareUrl;
    /**
     * creationTime is a raw long, and no conversion to a date happens in this class.
     */
    private long creationTime;
    private int viewCount;
    private int shareCount;
    private UserBean user;
    private VoteInfoBean voteInfo;
    private CoverPictureInfoBean coverPictureInfo;
    /**
     * These two flags are not transient, so Java serialization copies them along with the server
     * fields. Both start false until their setters change them.
     */
    private boolean playing;
    private boolean videoOK;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * The view and share counts can be updated locally, and the new value stays only in this
     * instance.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public UserBean getUser() {
        return user;
    }

    public VoteInfoBean getVoteInfo() {
        return voteInfo;
    }

    public CoverPictureInfoBean getCoverPictureInfo() {
        return coverPictureInfo;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isVideoOK() {
        return videoOK;
    }

    public void setVideoOK(boolean videoOK) {
        this.videoOK = videoOK;
    }

    /**
     * 视频封面图片信息
     */
    public static class CoverPictureInfoBean extends PictureInfo {
    }

    /**
     * 视频的发布者
     */
    public static class UserBean extends User {
    }

    /**
     * 视频的点赞、评论数等
     */
    public static class VoteInfoBean extends Vote {
    }
}
