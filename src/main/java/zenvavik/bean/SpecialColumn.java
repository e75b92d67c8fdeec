package zenvavik.bean;

import zenvavik.bean.nest.PictureInfo;

/**
 * 专栏
 * latestArticle is filled only when the list is asked for with latestArticle=true.
 */
public class SpecialColumn {
    private long id;
    private String title;
    private String summary;
    private PictureInfo pictureInfo;
    private Article latestArticle;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public Article getLatestArticle() {
        return latestArticle;
    }
}
