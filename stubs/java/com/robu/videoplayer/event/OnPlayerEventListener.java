// Stand-in for the player module's OnPlayerEventListener: hears the player's events (codes in RelationAssist).
package com.robu.videoplayer.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
