// Stand-in for the player module's NetworkUtils: the type of the active network, -1 when there is none.
package com.robu.videoplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static final int NETWORK_NONE = -1;

    /**
     * ConnectivityManager's type of the connected active network (TYPE_MOBILE, TYPE_WIFI, ...),
     * or -1 with no connection.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }

    /** Same as getNetworkType: -1 with no connection. */
    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }
}
