// Stand-in for the AMap SDK's UiSettings: keeps the map's control switches (the stand-in map shows no controls).
package com.amap.api.maps;

public final class UiSettings {
    private int logoPosition;
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setLogoPosition(int position) {
        this.logoPosition = position;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }
}
