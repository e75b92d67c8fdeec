/*
 * Holds one advertising entry as plain fields with getters and setters, and it can be written with
 * Java serialization because it implements Serializable. The entry carries a Provider, an AdGoods
 * object and a list of PictureInfo thumbnails alongside their numeric ids. Only getTag changes a
 * stored value on the way out, and toString prints most fields for logging. Nothing links the
 * objects to their ids: setGoods and setGoodsId, or setProvider and setProviderId, are independent
 * calls, and a caller that sets one should also set the other.
 */
package zenvavik.bean.post;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import zenvavik.bean.AdGoods;
import zenvavik.bean.nest.PictureInfo;

/**
 * Data Model for Advertising Stream
 */
public class Advertising implements Serializable {
    private String contents;
    private long creationTime;
    private byte deleted;
    /**
     * With Java serialization, a non-null goods value must itself be Serializable, or writing the
     * advertisement throws NotSerializableException.
     */
    private AdGoods goods;
    /**
     * An int, while id, providerId and userId are long, so goods ids above Integer.MAX_VALUE
     * cannot be stored here.
     */
    private int goodsId;
    private long id;
    private long lastModifiedTime;
    private byte online;
    /**
     * Provider implements Serializable, so a provider object can be written with the
     * advertisement.
     */
    private Provider provider;
    private long providerId;
    private boolean separated;
    private String summary;
    private String tag;
    /**
     * Each non-null list element must be Serializable too when the advertisement is serialized.
     */
    private List<PictureInfo> thumbnailPictureInfos;//封面图
    private String title;
    /**
     * Stored as a raw byte and never checked, so any value from -128 to 127 can be set.
     */
    private byte type;
    //type 0 图文广告
    //type 1 混合
    //type 2 视频广告(视频地址在contents字段里)
    private String url;
    private long userId;
    private int viewCount;

    public String getContents () {
        return contents;
    }

    public long getCreationTime () {
        return creationTime;
    }

    public byte getDeleted () {
        return deleted;
    }

    public AdGoods getGoods () {
        return goods;
    }

    public int getGoodsId () {
        return goodsId;
    }

    public long getId () {
        return id;
    }

    public long getLastModifiedTime () {
        return lastModifiedTime;
    }

    public byte getOnline () {
        return online;
    }

    public Provider getProvider () {
        return provider;
    }

    public long getProviderId () {
        return providerId;
    }

    public String getSummary () {
        return summary;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a tag that was never set or was set to ""
     * both read back as "广告"; any other tag, even " ", is returned as it is.
     */
    public String getTag () {
        return TextUtils.isEmpty(tag)?"广告":tag;
    }

    public List<PictureInfo> getThumbnailPictureInfos () {
        return thumbnailPictureInfos;
    }

    public String getTitle () {
        return title;
    }

    public byte getType () {
        return type;
    }

    public String getUrl () {
        return url;
    }

    public long getUserId () {
        return userId;
    }

    public int getViewCount () {
        return viewCount;
    }

    public boolean isSeparated () {
        return separated;
    }

    public void setContents (String contents) {
        this.contents=contents;
    }

    public void setCreationTime (long creationTime) {
        this.creationTime=creationTime;
    }

    public void setDeleted (byte deleted) {
        this.deleted=deleted;
    }

    public void setGoods (AdGoods goods) {
        this.goods=goods;
    }

    public void setGoodsId (int goodsId) {
        this.goodsId=goodsId;
    }

    public void setId (long id) {
        this.id=id;
    }

    public void setLastModifiedTime (long lastModifiedTime) {
        this.lastModifiedTime=lastModifiedTime;
    }

    public void setOnline (byte online) {
        this.online=online;
    }

    public void setProvider (Provider provider) {
        this.provider=provider;
    }

    public void setProviderId (long providerId) {
        this.providerId=providerId;
    }

    public void setSeparated (boolean separated) {
        this.separated=separated;
    }

    public void setSummary (String summary) {
        this.summary=summary;
    }

    public void setTag (String tag) {
        // Stores the value exactly as given, including null or ""; the "广告" default is applied
        // only when getTag is called.
        this.tag=tag;
    }

    public void setThumbnailPictureInfos (List<PictureInfo> thumbnailPictureInfos) {
        this.thumbnailPictureInfos=thumbnailPictureInfos;
    }

    public void setTitle (String title) {
        this.title=title;
    }

    public void setType (byte type) {
        this.type=type;
    }

    public void setUrl (String url) {
        this.url=url;
    }

    public void setUserId (long userId) {
        this.userId=userId;
    }

    public void setViewCount (int viewCount) {
        this.viewCount=viewCount;
    }

    /**
     * Prints the raw tag field rather than getTag, so a missing tag shows as null, and goods and
     * goodsId are left out of the string.
     */
    @Override public String toString () {
        return "Advertising{" +
                       "creationTime=" + creationTime +
                       ", lastModifiedTime=" + lastModifiedTime +
                       ", deleted=" + deleted +
                       ", id=" + id +
                       ", userId=" + userId +
                       ", online=" + online +
                       ", providerId=" + providerId +
                       ", separated=" + separated +
                       ", title='" + title + '\'' +
                       ", summary='" + summary + '\'' +
                       ", contents='" + contents + '\'' +
                       ", url='" + url + '\'' +
                       ", type=" + type +
                       ", viewCount=" + viewCount +
                       ", thumbnailPictureInfos=" + thumbnailPictureInfos +
                       ", provider=" + provider +
                       ", tag='" + tag + '\'' +
                       '}';
    }
}
