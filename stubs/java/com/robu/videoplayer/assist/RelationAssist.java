// Stand-in for the player module's RelationAssist: a player that plays no media. It keeps the source
// and the state, sits in a container view, and reports every state change to its listener.
package com.robu.videoplayer.assist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.robu.videoplayer.entity.DataSource;
import com.robu.videoplayer.event.OnPlayerEventListener;
import com.robu.videoplayer.render.AspectRatio;

public class RelationAssist {
    // states, as getState() and the status-change event's "int_data" give them
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    // event codes
    /** The state changed; the bundle's "int_data" holds the new state. */
    private static final int EVENT_STATUS_CHANGE = -99031;
    /** The source is ready and playing has begun. */
    private static final int EVENT_PREPARED = -99018;
    /** Playing went on after a pause. */
    private static final int EVENT_RESUME = -99004;
    private static final String INT_DATA = "int_data";

    private final FrameLayout playerView;
    private OnPlayerEventListener listener;
    private DataSource dataSource;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int state = STATE_IDLE;
    private int position;

    public RelationAssist(Context context) {
        playerView = new FrameLayout(context);
        playerView.setBackgroundColor(Color.BLACK);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the player's view into the container, filling it.
     */
    public void attachContainer(ViewGroup container, boolean updateRender) {
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent == container) {
            return;
        }
        if (parent != null) {
            parent.removeView(playerView);
        }
        container.addView(playerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(DataSource dataSource) {
        if (state == STATE_STARTED || state == STATE_PAUSED) {
            stop();
        }
        this.dataSource = dataSource;
        this.position = 0;
        changeState(dataSource != null ? STATE_INITIALIZED : STATE_IDLE);
    }

    /** Starts the source from the beginning. */
    public void play() {
        if (dataSource == null) {
            return;
        }
        position = 0;
        changeState(STATE_PREPARED);
        changeState(STATE_STARTED);
        fire(EVENT_PREPARED, null);
    }

    /** Starts the source again from the given millisecond. */
    public void replay(int msc) {
        if (dataSource == null) {
            return;
        }
        position = Math.max(0, msc);
        changeState(STATE_STARTED);
    }

    public void pause() {
        if (state == STATE_STARTED) {
            changeState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            changeState(STATE_STARTED);
            fire(EVENT_RESUME, null);
        }
    }

    public void stop() {
        if (state != STATE_IDLE && state != STATE_STOPPED) {
            changeState(STATE_STOPPED);
        }
    }

    /** Stops, leaves the container and lets go of the source. */
    public void destroy() {
        stop();
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }
        dataSource = null;
        state = STATE_IDLE;
    }

    public int getState() {
        return state;
    }

    /** True once a source is prepared, until it is stopped or fails. */
    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED;
    }

    private void changeState(int newState) {
        state = newState;
        Bundle bundle = new Bundle();
        bundle.putInt(INT_DATA, newState);
        fire(EVENT_STATUS_CHANGE, bundle);
    }

    private void fire(int eventCode, Bundle bundle) {
        if (listener != null) {
            listener.onPlayerEvent(eventCode, bundle != null ? bundle : new Bundle());
        }
    }
}
