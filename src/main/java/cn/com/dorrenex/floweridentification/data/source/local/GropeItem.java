/*
 * Immutable holder of a drawable resource id, a title and an int type, all fixed in the
 * constructor.
 */
package cn.com.dorrenex.floweridentification.data.source.local;

import androidx.annotation.DrawableRes;

public class GropeItem {

    public final int iconResId;

    public final String title;

    public final int type;

    public GropeItem(@DrawableRes int iconResId, String title,int type) {
        this.iconResId = iconResId;
        this.title = title;
        this.type=type;
    }
}
