/*
 * Write-only body naming a wiki page by its URL.
 */
package zenvavik.bean;

/**
 * 百科收藏：以百科页面地址标识
 */
public class WikiFollowedBean {
    private String infoUrl;

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }
}
