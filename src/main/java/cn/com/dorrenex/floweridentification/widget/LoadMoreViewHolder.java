/*
 * Holds the footer row that LoadMoreAdapter shows while more data can load. The ViewGroup
 * constructor inflates layout_loadmore against the parent without attaching it, as RecyclerView
 * requires.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder{
    public static final int LAYOUT_ID = R.layout.layout_loadmore;

    public LoadMoreViewHolder(ViewGroup viewGroup){
        this(LayoutInflater.from(viewGroup.getContext()).inflate(LAYOUT_ID,viewGroup,false));
    }

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
    }
}
