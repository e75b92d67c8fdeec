package cn.com.dorrenex.floweridentification.widget.deform;

import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.MainApplication;

import common.tool.SystemTools;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.PlantPhoto;
import zenvavik.bean.nest.PictureInfo;

/**
 * Builds the photo viewer's PictureBeans from the app's picture data.
 */
public class PictureBeanUtil {

    /**
     * One bean per picture; picture i gets view info i, and pictures past the end of the info
     * list get none. A null picture list gives an empty list.
     */
    public static ArrayList<PictureBean> createWithInfoList(List<PictureInfo> pictures, List<ImageViewInfo> infos) {
        ArrayList<PictureBean> beans = new ArrayList<>();
        if (pictures == null) {
            return beans;
        }
        for (int i = 0; i < pictures.size(); i++) {
            ImageViewInfo info = infos != null && i < infos.size() ? infos.get(i) : null;
            beans.add(createFromPictureInfo(pictures.get(i), info));
        }
        return beans;
    }

    /**
     * One bean per picture, all with the same view info (the one thumbnail tapped) and handle
     * type.
     */
    public static ArrayList<PictureBean> createWithType(List<PictureInfo> pictures, ImageViewInfo info,
                                                        PictureBean.HANDLE_TYPE handleType) {
        ArrayList<PictureBean> beans = new ArrayList<>();
        if (pictures == null) {
            return beans;
        }
        for (PictureInfo picture : pictures) {
            PictureBean bean = createFromPictureInfo(picture, info);
            bean.setHandleType(handleType);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * The viewer shows the large image; the thumbnail is the one lists load on the current network
     * (medium on Wi-Fi, small otherwise), so it is usually cached already. Missing URLs fall back to
     * the plain url.
     */
    public static PictureBean createFromPictureInfo(PictureInfo picture, ImageViewInfo info) {
        PictureBean bean = new PictureBean();
        bean.setDefaultPath(firstNonEmpty(picture.getLargeUrl(), picture.getUrl()));
        bean.setThumbnailPath(SystemTools.isWifiConnected(MainApplication.getInstance())
                ? picture.getMediumUrl() : picture.getSmallUrl());
        bean.setSourcePath(firstNonEmpty(picture.getSourceUrl(), bean.getDefaultPath()));
        bean.setIdentificationInfos(picture.getIdentificationInfo());
        bean.setImageViewInfo(info);
        return bean;
    }

    /**
     * A plant photo of the encyclopedia: normal image shown, thumbnail first, original for saving.
     */
    public static PictureBean fromPlantPhoto(PlantPhoto photo, ImageViewInfo info) {
        PictureBean bean = new PictureBean();
        bean.setDefaultPath(photo.getNormal_path());
        bean.setThumbnailPath(photo.getThumbnail_path());
        bean.setSourcePath(firstNonEmpty(photo.getOriginal_path(), photo.getNormal_path()));
        bean.setImageViewInfo(info);
        return bean;
    }

    private static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }
}
