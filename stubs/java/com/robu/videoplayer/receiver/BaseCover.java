// Stand-in for the player module's BaseCover: the base of a view laid over the player. The player
// stand-in takes no covers, so a cover hears no events and its requests to pause or resume go nowhere.
package com.robu.videoplayer.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover {
    /** Lowest of the level ranges that a cover names its level in. */
    private static final int COVER_LEVEL_LOW = 0;

    private final View view;

    public BaseCover(Context context) {
        this.view = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        return view;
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
    }

    protected final void requestResume(Bundle bundle) {
    }
}
