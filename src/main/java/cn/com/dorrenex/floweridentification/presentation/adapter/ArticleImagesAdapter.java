/*
 * Shows up to three image URLs as fixed-size cells, each loaded into its ImageView with Glide.
 * Cell width comes from the constructor, or from the screen width through ScreenUtil. Cell height
 * is that width times the aspect ratio. When width or ratio is zero, the default is worked out on
 * the first bind and written back into the field, so every later bind reuses it.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import com.bumptech.glide.Glide;

import java.util.List;

import ptr.ptrview.recyclerview.ViewHolder;

public class ArticleImagesAdapter extends RecyclerView.Adapter<ViewHolder> {


    public ArticleImagesAdapter(List<String> urls) {
        this.imageUrls = urls;

    }


    /**
     * Zero for itemWidth or heightPercent means the value is filled in on first bind. marginMode 0
     * gives only a right margin; any other value adds a top margin.
     */
    public ArticleImagesAdapter(List<String> urls, int marginMode, int itemWidth, float heightPercent) {
        this.imageUrls = urls;
        this.marginMode = marginMode;
        this.itemWidth = itemWidth;
        this.aspectRatio = heightPercent;

    }

    private List<String> imageUrls;
    private int marginMode = 0;//0 只有右边距，其他值有上边距和右边距
    private int itemWidth;//外部指定宽度，为0时按屏幕宽度计算
    private float aspectRatio;//图片高度/宽度，为0时默认 0.7927928f
    private Context context;


    @Override
    public int getItemCount() {
        // The count is capped at three, so extra URLs never show. For example, five URLs give 3
        // and two give 2. A null list gives 0, so onBindViewHolder is never reached with a null
        // list.
        int count = 3;
        if (imageUrls == null) count = 0;
        else if (imageUrls.size() <= 3) count = imageUrls.size();
        return count;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageView view = holder.findView(R.id.iv_article_multi);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        // The width is computed once and cached in the field. A later change in screen size does
        // not resize cells.
        if (itemWidth == 0) {
            itemWidth = ScreenUtil.getScreenWidthMinusDp(holder.getContext(), 42) / 3;
        }

        if (aspectRatio == 0) {
            aspectRatio = 0.7927928f;
        }

        layoutParams.width = itemWidth;
        // Height is truncated to an int. For example, width 318 × 0.7927928 = 252.1, which gives
        // 252 px.
        layoutParams.height = (int) (layoutParams.width * aspectRatio);

        // The margins are converted from dp on every bind, so rows follow the current display
        // density.
        if (marginMode== 0) {
            layoutParams.setMargins(0,0,ScreenUtil.dp2px(holder.getContext(),6),0);
        } else{
            layoutParams.setMargins(0,ScreenUtil.dp2px(holder.getContext(),10),ScreenUtil.dp2px(holder.getContext(), 10),0);
        }
        view.setLayoutParams(layoutParams);

        // position is always below both 3 and imageUrls.size() because of getItemCount, so get()
        // stays in range.
        Glide.with(holder.getContext())
                .load(imageUrls.get(position))
                .into(view);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return ViewHolder.createFromLayout(parent.getContext(),
                parent, R.layout.item_hot_article_images_item);
    }
}
