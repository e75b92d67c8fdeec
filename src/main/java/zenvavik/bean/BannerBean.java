package zenvavik.bean;

import java.io.Serializable;
import java.util.List;

import zenvavik.bean.nest.PictureInfo;

/**
 * 花记顶部的轮播广告
 * Types 1, 2 and 4 open the ad with id; any other type opens the topic in theme.
 */
public class BannerBean implements Serializable {
    private long id;
    private int type;
    private String tag;
    private List<PictureInfo> thumbnailPictureInfos;
    private DiaryTopic theme;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public List<PictureInfo> getThumbnailPictureInfos() {
        return thumbnailPictureInfos;
    }

    public DiaryTopic getTheme() {
        return theme;
    }
}
