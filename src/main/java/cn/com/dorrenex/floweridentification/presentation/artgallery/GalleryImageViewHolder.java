/*
 * Holds a gallery list row's view and adds nothing to RecyclerView.ViewHolder.
 */
package cn.com.dorrenex.floweridentification.presentation.artgallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryImageViewHolder extends RecyclerView.ViewHolder {

    public GalleryImageViewHolder(View itemView) {
        super(itemView);
    }
}
