// Stand-in for the AMap search SDK's AoiItem: an area of interest (the stand-in's reverse geocode finds none).
package com.amap.api.services.geocoder;

public class AoiItem {
    private final String aoiId;
    private final float aoiArea;

    public AoiItem(String aoiId, float aoiArea) {
        this.aoiId = aoiId;
        this.aoiArea = aoiArea;
    }

    public String getAoiId() {
        return aoiId;
    }

    /** Area in square metres. */
    public float getAoiArea() {
        return aoiArea;
    }
}
