/*
 * Builds RecyclerView item decorations from app resources. Both builders take the
 * item_padding_spaceTB dimension and the block border colours from the context's resources. A null
 * context returns null, so callers must check before adding the result to a list.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;

import cn.com.dorrenex.floweridentification.R;

import ptr.ptrview.recyclerview.decoration.FirstItemMarginDecoration;
import ptr.ptrview.recyclerview.decoration.ZoneLineItemDecoration;

/**
 * @description: Decoration工具类
 */

public class DecorationUtils {

    public static FirstItemMarginDecoration createFirstItemMarginDecoration(Context context) {
        if (context == null) {
            return null;
        }
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        return new FirstItemMarginDecoration((int) context.getResources().getDimension(R.dimen.item_padding_spaceTB),
                context.getResources().getColor(R.color.block_border_top_color),
                1);
    }

    public static ZoneLineItemDecoration createDefaultZoneLineDecoration(Context context) {
        // The default passes true for lastLine.
        return createZoneLineDecoration(context, true);
    }

    public static ZoneLineItemDecoration createZoneLineDecoration(Context context, boolean lastLine) {
        if (context == null) {
            return null;
        }
        ZoneLineItemDecoration decoration = new ZoneLineItemDecoration();
        decoration.setTopLineColor(context.getResources().getColor(R.color.block_border_top_color));
        decoration.setBottomLineColor(context.getResources().getColor(R.color.block_border_bottom_color));
        decoration.setBottomMargin((int) context.getResources().getDimension(R.dimen.item_padding_spaceTB), lastLine);
        return decoration;
    }
}
