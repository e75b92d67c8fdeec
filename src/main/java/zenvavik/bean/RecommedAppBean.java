/*
 * Read-only recommended app entry. type decides where a tap leads: type 1 uses packageName in the
 * app market and type 2 opens url. Callers therefore read packageName or url according to type,
 * and logoInfo supplies the icon.
 */
package zenvavik.bean;

import zenvavik.bean.nest.PictureInfo;

/**
 * 推荐应用
 * type 1 opens the app market at packageName, type 2 opens url.
 */
public class RecommedAppBean {
    private long id;
    private int type;
    private String name;
    private String remark;
    private PictureInfo logoInfo;
    private String packageName;
    private String url;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public PictureInfo getLogoInfo() {
        return logoInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
