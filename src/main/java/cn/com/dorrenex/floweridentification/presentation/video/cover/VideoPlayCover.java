/*
 * Overlays a play icon on the video player. A single tap on the video asks the player to pause;
 * the icon appears when a player event reports the paused state and hides when it reports
 * playback. Tapping the icon asks the player to resume. The icon is only looked up in
 * onReceiverBind, so a player event handled before binding would find it null. The other gesture
 * and receiver callbacks are left empty.
 */
package cn.com.dorrenex.floweridentification.presentation.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.dorrenex.floweridentification.R;

import com.robu.videoplayer.receiver.BaseCover;
import com.robu.videoplayer.touch.OnTouchGestureListener;

/**
 * 视频播放界面封面，主要用来展示视频播放控制按钮。
 */
public class VideoPlayCover extends BaseCover implements OnTouchGestureListener {
    private ImageView playIcon;

    public VideoPlayCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.video_play_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        playIcon = getView().findViewById(R.id.play_icon);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestResume(null);
            }
        });
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Only this one event code is handled. Its int_data value picks between the two states,
        // and any other value leaves the icon as it is.
        if (eventCode == -99031) {
            if (bundle.getInt("int_data") == 4) { // 暂停了
                playIcon.setVisibility(View.VISIBLE);
            } else if (bundle.getInt("int_data") == 3) { // 开始播放了
                playIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        requestPause(null);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    @Override
    public void onReceiverUnBind() {

    }

    @Override
    public void onErrorEvent(int event, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }
}
