/*
 * Loads a PictureInfo into an ImageView through NbzGlide. It picks the medium URL on Wi-Fi and the
 * small URL otherwise, and a type constant chooses default, circle-cropped or plain loading.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.MainApplication;

import common.tool.SystemTools;

import zenvavik.bean.nest.PictureInfo;

public class LoadImageUtils {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CIRCLE = 1;

    private static void loadUrl(ImageView img, String url, int type) {

        // Type 0 uses loadDefault and type 1 adds CircleTransformation; any other value, such as
        // the -1 that loadPicture passes, falls through to a plain load.
        if (type == TYPE_DEFAULT) {
            NbzGlide.withContext(img.getContext())
                    .loadDefault(url)
                    .into(img);
        } else if (type == TYPE_CIRCLE) {
            NbzGlide.withContext(img.getContext())
                    .load(url)
                    .transform(new CircleTransformation(img.getContext()))
                    .into(img);
        } else {
            NbzGlide.withContext(img.getContext())
                    .load(url)
                    .into(img);
        }
    }


    public static void loadPicture(@NonNull ImageView img, @Nullable PictureInfo pictureInfo) {
        loadPictureWithType(img, pictureInfo, -1);
    }

    public static void loadPictureWithType(@NonNull ImageView img, @Nullable PictureInfo pictureInfo, int type) {
        // A null picture still calls loadUrl, with an empty URL, rather than leaving the view
        // untouched.
        if (null == pictureInfo) {
            loadUrl(img, "", type);
            return;
        }

        // The Wi-Fi check runs on every call, so the URL size follows the connection at the moment
        // of loading.
        if (SystemTools.isWifiConnected(MainApplication.getInstance())) {
            loadUrl(img, pictureInfo.getMediumUrl(), type);
        } else {
            loadUrl(img, pictureInfo.getSmallUrl(), type);
        }
    }
}
