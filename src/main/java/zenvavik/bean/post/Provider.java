/*
 * Holds one advertiser record with ids, timestamps, byte flags, a title, a summary and a
 * PictureInfo, using plain getters and setters. An Advertising entry points to it both through its
 * provider field and through a separate providerId. It implements Serializable, so it can be
 * written as part of an Advertising object.
 */
package zenvavik.bean.post;

import java.io.Serializable;

import zenvavik.bean.nest.PictureInfo;

/**
 * Data Model for Advertising Stream
 */
public class Provider implements Serializable {
    private long creationTime;
    /**
     * Stored as a raw byte with no checking; the class gives no meaning to any particular value.
     */
    private byte deleted;
    /**
     * Nothing here keeps this id equal to the providerId of an Advertising that holds this object.
     */
    private long id;
    private long lastModifiedTime;
    /**
     * Like deleted, this byte is stored and returned without any interpretation.
     */
    private byte online;
    /**
     * Serializing a Provider whose pictureInfo is not null requires PictureInfo to be
     * Serializable, or NotSerializableException is thrown.
     */
    private PictureInfo pictureInfo;
    private String summary;
    private String title; //广告内容所属商品的广告商
    /**
     * A primitive long, so it reads 0 until setUserId is called.
     */
    private long userId;

    public long getCreationTime () {
        return creationTime;
    }

    public byte getDeleted () {
        return deleted;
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

    public PictureInfo getPictureInfo () {
        return pictureInfo;
    }

    public String getSummary () {
        return summary;
    }

    public String getTitle () {
        return title;
    }

    public long getUserId () {
        return userId;
    }

    public void setCreationTime (long creationTime) {
        this.creationTime=creationTime;
    }

    public void setDeleted (byte deleted) {
        this.deleted=deleted;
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

    public void setPictureInfo (PictureInfo pictureInfo) {
        this.pictureInfo=pictureInfo;
    }

    public void setSummary (String summary) {
        this.summary=summary;
    }

    public void setTitle (String title) {
        this.title=title;
    }

    public void setUserId (long userId) {
        this.userId=userId;
    }

    /**
     * Includes all nine fields; pictureInfo is printed through its own toString, and a null title
     * or summary prints as null inside the quotes.
     */
    @Override public String toString () {
        return "Provider{" +
                       "creationTime=" + creationTime +
                       ", lastModifiedTime=" + lastModifiedTime +
                       ", deleted=" + deleted +
                       ", id=" + id +
                       ", userId=" + userId +
                       ", online=" + online +
                       ", title='" + title + '\'' +
                       ", summary='" + summary + '\'' +
                       ", pictureInfo=" + pictureInfo +
                       '}';
    }
}
