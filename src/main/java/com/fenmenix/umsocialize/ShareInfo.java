/*
 * Collects the title, description, link and thumbnail source for one share, built from a content
 * bean or from raw values, and exposes them through getters that SocialShare.share reads. Each
 * constructor fills only some fields, and the rest keep their defaults: empty title and
 * description, the app-download link, no image URL and the logo resource. Links come from private
 * helpers that join a host or share base with a path, usually followed by the content id and a "?"
 * plus the share_from value. Bean summaries pass through truncateSummary, which caps them at 140
 * characters.
 */
package com.fenmenix.umsocialize;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;

import zenvavik.bean.Article;
import zenvavik.bean.Diary;
import zenvavik.bean.DiaryTopic;
import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.Question;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.post.Advertising;
import zenvavik.network.BusinessConstants;

public class ShareInfo {
    /**
     * Shown in the share board that SocialShare builds; these five are also the only platforms the
     * SocialShare callback maps to a record code.
     */
    public static final SHARE_MEDIA[] displayPlatforms = {SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE};
    private final static int defaultThumbRes = R.drawable.ic_logo;
    private String title = "";
    private String description = "";
    /**
     * Default link for constructors that never assign url; the thumbRes constructor appends its
     * share_from query to it.
     */
    private String url = appShareUrl();
    /**
     * Only changed through setShareable, so it stays false otherwise.
     */
    private boolean shareable = false;
    /**
     * Used only when imageUrl is empty; SocialShare falls back to the logo when this is not
     * positive.
     */
    private int thumbRes = defaultThumbRes;
    private String imageUrl;
    /**
     * If set, share uses it over imageUrl and thumbRes.
     */
    private Bitmap thumbnail;

    /**
     * Builds the article link in two steps: for id 7 and share_from "f", url becomes SHARE_URL +
     * "/articles/7?f". The header picture's medium URL becomes the image.
     */
    public ShareInfo(@NonNull Article article, String share_from) {
        if (article == null) {
            return;
        }
        this.title = article.getTitle();
        this.description = truncateSummary(article.getSummary());
        this.url = articleShareUrl() + article.getId();
        this.imageUrl = article.getHeaderPicture().getMediumUrl();
        this.url = url + "?" + share_from;
        System.out.println("");
    }

    /**
     * Maps a missing image to an empty string, so callers always get a non-null value.
     */
    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    /**
     * Leaves the title empty, so SocialShare substitutes its default title, and the link carries
     * no share_from query.
     */
    public ShareInfo(@NonNull Diary diary) {
        this.description = truncateSummary(diary.getContents());
        DiaryTopic topic = diary.getTheme();
        if (topic != null && !TextUtils.isEmpty(topic.getTitle())) {
            String topicString =
                    "#" + topic.getTitle() + "#";
            // The tag is added after truncation, so the result can pass 140 characters; topic
            // "Trip" and contents "Day one" give "#Trip# Day one".
            description = topicString + " " + description;
        }
        this.url = diaryShareUrl() + diary.getId();
        // Only the first picture's thumbnail becomes the image; with no pictures imageUrl stays
        // null.
        if (diary.getPictureInfos() != null && diary.getPictureInfos().size() > 0) {
            this.imageUrl = diary.getPictureInfos().get(0).getThumbnailUrl();
        }
    }

    /**
     * The link is taken from the bean as is, with no share_from appended, and the cover's large
     * picture becomes the image.
     */
    public ShareInfo(@NonNull MineVideoBottomBean mineVideoBottomBean) {
        this.title = mineVideoBottomBean.getTitle();
        this.description = truncateSummary(mineVideoBottomBean.getDescription());
        this.url = mineVideoBottomBean.getShareUrl();
        this.imageUrl = mineVideoBottomBean.getCoverPictureInfo().getLargeUrl();
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Uses the question page path and adds no share_from query; that path matches
     * questionShareUrl, so the two question constructors differ in link only by that suffix.
     */
    public ShareInfo(@NonNull Question question) {
        this.description = truncateSummary(question.getDescription());
        this.url = questionPageUrl() + question.getId();
        if (question.getPictures() != null && question.getPictures().size() > 0) {
            // Pictures are plain URL strings here, and only the first is used.
            this.imageUrl = question.getPictures().get(0);
        }
    }

    public ShareInfo(@NonNull Question question, String share_from) {
        if (question == null) {
            return;
        }
        this.description = truncateSummary(question.getDescription());
        this.url = questionShareUrl() + question.getId() + "?" + share_from;
        if (question.getPictures() != null && question.getPictures().size() > 0) {
            this.imageUrl = question.getPictures().get(0);
        }
    }

    /**
     * Falls back to the title when the summary is empty, so the description is empty only when
     * both are.
     */
    public ShareInfo(@NonNull Advertising advertising, String share_from) {
        this.title = advertising.getTitle();
        this.description = truncateSummary(advertising.getSummary());
        if (TextUtils.isEmpty(this.description)) {
            this.description = title;
        }
        this.url = adShareUrl() + advertising.getId();
        this.url = url + "?" + share_from;
        if (advertising.getThumbnailPictureInfos() != null
                && advertising.getThumbnailPictureInfos().size() > 0) {
            this.imageUrl = advertising.getThumbnailPictureInfos().get(0).getSmallUrl();
        }
    }
    /**
     * Uses the topic's own share image rather than a picture list; the link is SHARE_URL +
     * "/themes/" + id + "?" + share_from.
     */
    public ShareInfo(@NonNull DiaryTopic diaryTopic, String share_from) {
        this.title = diaryTopic.getTitle();
        //描述若为空时直接填充主题名称（话题相当于主题）。
        this.description = truncateSummary(diaryTopic.getIntroduction());
        if (TextUtils.isEmpty(this.description)) {
            this.description = title;
        }
        this.url = themeShareUrl() + diaryTopic.getId();
        this.url = url + "?" + share_from;
        this.imageUrl = diaryTopic.getShareImage();
    }

    /**
     * Keeps the app-download link and only adds the query, so url becomes appShareUrl() + "?" +
     * share_from; the title stays empty and the description is not truncated.
     */
    public ShareInfo(int thumbRes, String description, String share_from) {
        this.thumbRes = thumbRes;
        this.description = description;
        this.url += "?" + share_from;
    }

    /**
     * Takes values as given, without truncation, and unlike the four-argument form below appends
     * "?" + share_from to url.
     */
    public ShareInfo(String title, String description, String url, String imageUrl, String share_from) {
        this.title = title;
        this.description = description;
        this.url = url + "?" + share_from;
        this.imageUrl = imageUrl;
    }

    public ShareInfo(String title, String description, String url, String imageUrl) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * The bitmap becomes the thumbnail, which SocialShare applies last. The format path already
     * holds "?id=", so extra parameters join with "&": diaryId "42", userIdentification "u1" and
     * share_from "f" give HOST + "/mobile/wechat/share.html?id=42&uuid=u1&f". With an empty
     * diaryId the url stays the app link; the title always stays empty.
     */
    public ShareInfo(Bitmap bitmap, String diaryId, String userIdentification, String desc, String share_from) {

        this.thumbnail = bitmap;
        if (!TextUtils.isEmpty(diaryId)) {
            this.url = String.format(Locale.CHINA, shareFormatUrl(), diaryId) + "&uuid=" + userIdentification + "&" + share_from;
        }
        this.description = desc;
    }


    private static final String appShareUrl() {
        return BusinessConstants.HOST + "/mobile/wechat/share_app.html";
    }
    private static final String baseShareUrl() {
        return BusinessConstants.SHARE_URL;
    }

    private static final String adShareUrl() {
        return baseShareUrl() + "/ad/";
    }

    private static final String articleShareUrl() {
        return baseShareUrl() + "/articles/";
    }

    private static final String diaryShareUrl() {
        return baseShareUrl() + "/diaries/";
    }

    private static final String shareFormatUrl() {
        return BusinessConstants.HOST + "/mobile/wechat/share.html?id=%s";
    }

    private static final String questionShareUrl() {
        return baseShareUrl() + "/questions/";
    }

    private static final String questionPageUrl() {
        return baseShareUrl() + "/questions/";
    }
    private static final String themeShareUrl() {
        return baseShareUrl() + "/themes/";
    }

    /**
     * Returns "" for null or empty input and otherwise keeps at most the first 140 UTF-16 chars,
     * so a 200-char summary loses its last 60.
     */
    private String truncateSummary(String summary) {
        if (TextUtils.isEmpty(summary)) {
            return "";
        }
        return summary.length() > 140 ? summary.substring(0, 140) : summary;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public boolean getShareable(){
        return shareable;
    }

    public void setShareable(boolean shareable){
        this.shareable =shareable;
    }
    /**
     * Overwrites the whole link, including any share_from query a constructor appended.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
