// Stand-in for the player module's BaseCover: a view laid over the player that hears its events and
// may ask it to pause or resume.
package com.robu.videoplayer.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover {
    /** Lowest of the level ranges; a cover's level orders it above covers of lower levels. */
    private static final int COVER_LEVEL_LOW = 0;

    /** What a cover asks of the player it is bound to. */
    public interface PlayerControl {
        void pause();

        void resume();
    }

    private final View view;
    private PlayerControl player;

    public BaseCover(Context context) {
        this.view = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        return view;
    }

    /** Binds the cover to a player; called by the player. */
    public final void bindPlayer(PlayerControl player) {
        this.player = player;
        onReceiverBind();
    }

    /** Unbinds the cover; called by the player. */
    public final void unbindPlayer() {
        onReceiverUnBind();
        this.player = null;
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected final int levelLow(int priority) {
        return COVER_LEVEL_LOW + priority;
    }

    protected final void requestPause(Bundle bundle) {
        if (player != null) {
            player.pause();
        }
    }

    protected final void requestResume(Bundle bundle) {
        if (player != null) {
            player.resume();
        }
    }
}
