/*
 * Feeds a RecyclerView from a list of Gallery items and picks one of two row layouts for each
 * item. getItemViewType maps type 0 to a gallery row and any other type to an image row.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills and connects only
 * the gallery rows. onViewRecycled clears a gallery row's images before the holder is reused.
 */
package cn.com.dorrenex.floweridentification.presentation.artgallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;

import java.util.List;

import zenvavik.bean.Gallery;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is stored as given and is visible to the whole package, so changes made to it by
     * the owner show up after a notify call.
     */
    List<Gallery> galleries;
    private Activity activity;
    private static final int TYPE_GALLERY = 0;
    private static final int TYPE_IMAGE = 1;

    public GalleryAdapter(Activity activity, List<Gallery> galleryList) {
        this.galleries = galleryList;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return (null == galleries ? 0 : galleries.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItemCount, there is no null check here; RecyclerView only asks for positions
        // below the count.
        Gallery gallery = galleries.get(position);
        if (gallery.getType() == 0) {
            return TYPE_GALLERY;
        } else {
            return TYPE_IMAGE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (null != galleries) {
            Gallery gallery = galleries.get(position);
            // Only gallery rows are bound. The cast holds because onCreateViewHolder built a
            // GalleryViewHolder for this view type.
            if (holder.getItemViewType() == TYPE_GALLERY) {
                ((GalleryViewHolder) holder).bindGallery(gallery);

                ((GalleryViewHolder) holder).setItemClickListener();
                ((GalleryViewHolder) holder).setLaudClickListener();
                ((GalleryViewHolder) holder).setDownloadClickListener();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other viewType builds a gallery holder.
        if (TYPE_IMAGE == viewType) {//显示图片的
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_gallery_img, parent, false);
            return new GalleryImageViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_gallery, parent, false);

        return new GalleryViewHolder(activity, itemView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Images are cleared only when the holder's layout params do not mark the view as needing
        // an update.
        if (holder.getItemViewType() == TYPE_GALLERY &&
                !((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).viewNeedsUpdate())
            ((GalleryViewHolder) holder).clearImages();
    }

}
