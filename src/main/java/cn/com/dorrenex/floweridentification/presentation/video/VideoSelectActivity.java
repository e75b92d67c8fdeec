/*
 * Lists the device's videos in a three-column grid and passes back the result of editing one of
 * them. onCreate builds the views and then starts loading: a background thread refills the videos
 * list from FileManager and sends an empty message, and uiHandler hides the loading view and
 * refreshes the adapter on the UI thread. Tapping an item opens VideoEditActivity with that
 * video's URL under request code 666; an OK result is forwarded to this screen's caller and this
 * screen closes.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.videocut.VideoEditActivity;

import common.ui.widget.LoadStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频
 */
public class VideoSelectActivity extends TitledActivity {

    List<VideoBean> videos = new ArrayList<>();
    VideoAdapter adapter;

    LoadStateView loadStateView;

    RecyclerView recyclerView;

    /**
     * Created without a looper argument, so it runs on the thread that creates the activity. The
     * message carries no data; its arrival alone signals that loading has finished.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadStateView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    };

    private void loadVideos() {
        loadStateView.setVisibility(View.VISIBLE);
        loadStateView.setType(LoadStateView.TYPE.LOADING);
        new Thread() {
            @Override
            public void run() {
                List<VideoBean> videoBeans = FileManager.getInstance(VideoSelectActivity.this).loadVideos();
                // The adapter holds this same list object and learns of the refill only when the
                // handler message is handled.
                videos.clear();
                for (int i = 0; i < videoBeans.size(); i++) {
                    videos.add(videoBeans.get(i));
                }
                Message message = new Message();
                uiHandler.sendMessage(message);
            }
        }.start();

    }

    private void initViews() {

        loadStateView = findViewById(R.id.loadtateview_video);
        recyclerView = findViewById(R.id.video_recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter is given the field list itself, which loadVideos later refills in place.
        adapter = new VideoAdapter(videos, this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int type, int index) {
                Intent intent = new Intent(VideoSelectActivity.this, VideoEditActivity.class);
                intent.putExtra("path", videos.get(index).getUrl());
                // Request code 666 is matched in onActivityResult to forward the edit result.
                startActivityForResult(intent, 666);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as leaving the editor with back, keeps this screen
        // open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 666:
                Intent intent = new Intent();
                // Only the data URI from the editor is copied into a new intent for this screen's
                // caller.
                intent.setData(data.getData());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        setTitle("视频");
        initViews();
        loadVideos();
    }
}
