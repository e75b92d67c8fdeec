/*
 * Serializable record of one video: id, url, name, cover url, size, length and time. The single
 * constructor sets all seven fields, and each field has a getter and a setter. VideoAdapter loads
 * the thumbnail from url and passes time to DateUtils.formatDuration for its label.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import java.io.Serializable;

public class VideoBean implements Serializable {
    /**
     * These initial values never survive construction, since the only constructor assigns every
     * field.
     */
    private int id = 0;
    private String url = null;
    private String name = null;
    private String coverUrl = null;
    private long size = 0L;

    private long length = 0L;
    /**
     * time is the value VideoAdapter shows as a duration, in whatever unit
     * DateUtils.formatDuration expects.
     */
    private long time = 0L;

    public VideoBean(int id, String url, String name, String coverUrl, long size, long length, long time) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.coverUrl = coverUrl;
        this.size = size;
        this.length = length;
        this.time = time;
    }

    public long getLength() {
        return length;
    }

    public long getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getSize() {
        return size;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }


}
