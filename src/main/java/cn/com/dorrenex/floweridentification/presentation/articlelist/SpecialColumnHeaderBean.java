/*
 * Holds the picture, title and summary that ArticleListAdapterWithHeader shows in its header row,
 * fixed once constructed.
 */
package cn.com.dorrenex.floweridentification.presentation.articlelist;

import zenvavik.bean.nest.PictureInfo;

public class SpecialColumnHeaderBean {

    final PictureInfo pictureInfo;
    public final String title;
    final String summary;

    SpecialColumnHeaderBean(PictureInfo pictureInfo, String title, String summary) {
        this.pictureInfo = pictureInfo;
        this.title = title;
        this.summary = summary;
    }

}
