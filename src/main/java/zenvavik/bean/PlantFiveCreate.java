/*
 * Result that holds the generated card's picture, read through getPicture.
 */
package zenvavik.bean;

import zenvavik.bean.nest.PictureInfo;

/**
 * 生成的植物卡片图片
 */
public class PlantFiveCreate {
    private PictureInfo picture;

    public PictureInfo getPicture() {
        return picture;
    }
}
