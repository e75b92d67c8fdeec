/*
 * Lays out one rounded thumbnail per given URL in a row and loads each one with Glide. Every image
 * gets a fixed size, computed once in the constructor, and setImages rebuilds all children on each
 * call.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.article;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ArticleMultiImagesView extends LinearLayout {

    private int imageWidth=0;
    private int imageHeight=0;
    public ArticleMultiImagesView(Context context) {
        this(context, null);
    }

    public ArticleMultiImagesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Integer division truncates. Example: a screen width minus 42dp of 999px gives 333px wide
        // and 333 * 88 / 111 = 264px tall.
        imageWidth = ScreenUtil.getScreenWidthMinusDp(context, 42) / 3;
        imageHeight=(int)(imageWidth*88.0f/111);

    }

    public void setImages(List<String> urls) {
        // Clears earlier images first, so a null or empty list leaves the row empty.
        removeAllViews();
        if (urls != null && !urls.isEmpty()) {
            for (int i = 0; i < urls.size(); i++) {
                RoundRectImageView imageView = new RoundRectImageView(getContext());
                // Added before its layout params are read, so LinearLayout has already given it
                // LinearLayout.LayoutParams to cast and edit.
                addView(imageView);
                imageView.setCorner(5);
                LayoutParams params = (LayoutParams) imageView.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                // Only the second image gets 6dp on both sides, which spaces it from the images
                // before and after it.
                if (i == 1) {
                    params.leftMargin = ScreenUtil.dp2px(getContext(), 6);
                    params.rightMargin = ScreenUtil.dp2px(getContext(), 6);
                }
                imageView.setLayoutParams(params);
                Glide.with(getContext()).load(urls.get(i)).into(imageView);
            }
        }
    }
}
