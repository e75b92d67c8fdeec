/*
 * Describes one card template as read-only data: its id and name, the output size in pixels, the
 * corner radius and two example pictures. The check flag is the only field with a setter, so it is
 * the only state that can change after the object is read.
 */
package zenvavik.bean;

import zenvavik.bean.nest.PictureInfo;

/**
 * 植物卡片模板：生成图片的像素宽高、圆角和示例图
 * check is only the selection state in the template list.
 */
public class TemplateBean {
    private int id;
    private String name;
    private int width;
    private int height;
    private int borderRadius;
    private PictureInfo exampleInfo;
    private PictureInfo orgExampleInfo;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public PictureInfo getExampleInfo() {
        return exampleInfo;
    }

    public PictureInfo getOrgExampleInfo() {
        return orgExampleInfo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
