// Stand-in for the banner library's BannerPagerAdapter: pages made by the subclass's setView from the
// data it is given; a tap on a page tells the banner's item click listener.
package com.github.wanglu1209.bannerlibrary;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerPagerAdapter extends PagerAdapter {
    private List data = new ArrayList();
    private onItemClickListener itemClickListener;

    public interface onItemClickListener {
        void onClick(int position);
    }

    public BannerPagerAdapter() {
    }

    /** The page view for a position of the data. */
    public abstract View setView(int position);

    public void setData(List data) {
        this.data = data != null ? data : new ArrayList();
        notifyDataSetChanged();
    }

    void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = setView(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
