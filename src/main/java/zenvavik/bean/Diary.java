/*
 * Models one diary post as a MultiItemBean: author, vote summary, pictures, videos, theme, ad data
 * and an in-memory list of loaded comments with a page counter. Comment paging runs through
 * clearComments, addComments and reAddComments, which keep the counter equal to the number of
 * pages appended since the last reset. removeCommentsById keeps the vote's total comment count in
 * step with deletions. Some getters shape their output: theme and type names come back wrapped in
 * '#', and a missing user or vote-user list is replaced by an empty object.
 */
package zenvavik.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;
import zenvavik.bean.post.Advertising;

/**
 * 日记
 *
 */
public class Diary extends MultiItemBean implements Serializable {
    public final static String ID = "guagua.zenvavik.bean.Id";
    private long id;
    private long userId;
    private String contents;  // 内容
    private long    creationTime;
    private String  regionCode;  // 地区码
    private String regionFullName;  // 地区详细情况
    private long themeId = -1; // 日记类型 默认-1
    private String themeTitle;  // 日记类型名字

    private String typeName;

    private User user;
    private Vote vote;
    private List<User> voteUsers; // 点赞的人
    private List<zenvavik.bean.nest.PictureInfo> pictureInfos;
    private List<MineVideoBottomBean> videosList;
    /**
     * Starts as an empty list so addComments and clearComments work before any setComments call;
     * setComments replaces it, and a null list there would make those methods throw.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Counts pages appended since the last reset, e.g. clearComments followed by two addComments
     * calls leaves 2.
     */
    private int commentsCurrentPage;  // 评论的页数
    private int viewCount;  // 查看的次数

    private DiaryTopic theme;  // 日记的类型
    private boolean showAdvertising;
    private Advertising advertising;  // 日记的广告

    private List<BannerBean> bannerBeans; // 日记的广告

    /**
     * Appends one page and advances the counter by one whatever the page size, so an empty page
     * still counts.
     */
    public void addComments(List<Comment> comments) {
        commentsCurrentPage++;
        this.comments.addAll(comments);
    }

    /**
     * Resets list and counter together, so the next addComments call counts as page 1.
     */
    public void clearComments() {
        commentsCurrentPage = 0;
        comments.clear();
    }

    public Advertising getAdvertising() {
        return advertising;
    }

    public List<BannerBean> getBannerBeans() {
        return bannerBeans;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public int getCommentsCurrentPage() {
        return commentsCurrentPage;
    }

    public String getContents() {
        return contents;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getId() {
        return id;
    }

    public List<zenvavik.bean.nest.PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public DiaryTopic getTheme() {
        return theme;
    }

    public long getThemeId() {
        return themeId;
    }

    /**
     * Wraps the title as '#title#', e.g. 'Travel' gives '#Travel#'; a null or empty title gives
     * null.
     */
    public String getThemeTitle() {
        return TextUtils.isEmpty(themeTitle) ? null : "#" + themeTitle + "#";
    }

    /**
     * Same wrapping as getThemeTitle, but an empty value is returned as is, so the result can be
     * null or an empty string rather than always null.
     */
    public String getTypeName() {
        return TextUtils.isEmpty(typeName) ? typeName : "#" + typeName + "#";
    }

    /**
     * Never returns null: with no user set it hands back a fresh User that is not stored, so
     * changes made to it are lost.
     */
    public User getUser() {
        return user == null ? new User() : user;
    }

    public long getUserId() {
        return userId;
    }

    public List<MineVideoBottomBean> getVideosList() {
        return videosList;
    }

    public int getViewCount() {
        return viewCount;
    }

    public Vote getVote() {
        return vote;
    }

    /**
     * With no list set, the fresh empty list returned is not kept, so items added to it never
     * reach this diary.
     */
    public List<User> getVoteUsers() {
        return voteUsers == null ? new ArrayList<>() : voteUsers;
    }

    public boolean isShowAdvertising() {
        return showAdvertising;
    }

    /**
     * Replaces all loaded comments with a fresh first page; clearing sets the counter to 0 and the
     * next line sets it to 1, the same result as clearComments followed by addComments.
     */
    public void reAddComments(List<Comment> comments) {

        clearComments();
        commentsCurrentPage = 1;
        this.comments.addAll(comments);
    }

    /**
     * Removes only the first comment whose id matches and lowers the vote's total comment count by
     * one; break ends the loop right after removal, before any shifted index is read. No match
     * leaves list and count untouched. vote must be set whenever a match exists, since the count
     * is read and written through it.
     */
    public void removeCommentsById(long commentsId) {

        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == commentsId) {
                comments.remove(i);
                vote.setTotalCommentsNum(vote.getTotalCommentsNum() - 1);
                break;
            }
        }
    }

    public void setAdvertising(Advertising advertising) {
        this.advertising = advertising;
    }

    public void setBannerBeans(List<BannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCommentsCurrentPage(int commentsCurrentPage) {
        this.commentsCurrentPage = commentsCurrentPage;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPictureInfos(List<zenvavik.bean.nest.PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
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

    public void setTheme(DiaryTopic theme) {
        this.theme = theme;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVideosList(List<MineVideoBottomBean> videosList) {
        this.videosList = videosList;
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

    @Override
    public String toString() {
        // Leaves out videosList and bannerBeans, and prints themeTitle and typeName raw, without
        // the '#' wrapping the getters add.
        return "Diary{" +
                "id=" + id +
                ", userId=" + userId +
                ", contents='" + contents + '\'' +
                ", creationTime=" + creationTime +
                ", regionCode='" + regionCode + '\'' +
                ", regionFullName='" + regionFullName + '\'' +
                ", themeId=" + themeId +
                ", themeTitle='" + themeTitle + '\'' +
                ", typeName='" + typeName + '\'' +
                ", user=" + user +
                ", vote=" + vote +
                ", voteUsers=" + voteUsers +
                ", pictureInfos=" + pictureInfos +
                ", comments=" + comments +
                ", commentsCurrentPage=" + commentsCurrentPage +
                ", viewCount=" + viewCount +
                ", theme=" + theme +
                ", showAdvertising=" + showAdvertising +
                ", advertising=" + advertising +
                '}';
    }
}
