/*
 * A view holder for HFRecyclerView that hosts a horizontal strip of video cards and a "more" link.
 * The constructor finds the views, wires the link to VideoListActivity and installs a
 * DiaryMiddleVideoAdapter with a horizontal LinearLayoutManager. setVideos later hands the list to
 * that adapter and redraws it.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.middlevideo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.videolist.VideoListActivity;

import java.util.List;

import zenvavik.bean.MineVideoBottomBean;

import ptr.ptrview.HFRecyclerView;

public class DiaryMiddleVideoViewHolder extends HFRecyclerView.HFViewHolder {

    private RecyclerView mRecyclerView;
    private TextView moreView;
    private Context context;
    private List<MineVideoBottomBean> videos;

    public List<MineVideoBottomBean> getVideos() {
        return videos;
    }

    /**
     * Relies on mAdapter, which the constructor creates, and shares the same list object with the
     * adapter.
     */
    public void setVideos(List<MineVideoBottomBean> videos) {
        this.videos = videos;
        mAdapter.setVideos(this.videos);
        mAdapter.notifyDataSetChanged();
    }

    private DiaryMiddleVideoAdapter mAdapter;


    public DiaryMiddleVideoViewHolder(View itemView) {
        super(itemView);
        // The context is kept for building the layout manager in setupRecycler.
        context = itemView.getContext();

        initViews();
    }

    private void initViews() {
        mRecyclerView = itemView.findViewById(R.id.diary_middle_video_layout_ry);
        moreView = itemView.findViewById(R.id.diary_middle_video_layout_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListActivity.launch(moreView.getContext());
            }
        });
        setupRecycler();
    }

    private void setupRecycler() {
        // The adapter starts with no list, so the strip stays empty until setVideos is called.
        mAdapter = new DiaryMiddleVideoAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }
}
