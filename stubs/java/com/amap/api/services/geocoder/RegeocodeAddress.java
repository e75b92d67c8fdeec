// Stand-in for the AMap search SDK's RegeocodeAddress: the POIs and AOIs found around a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final List<AoiItem> aois;
    private final List<PoiItem> pois;

    RegeocodeAddress(List<AoiItem> aois, List<PoiItem> pois) {
        this.aois = aois;
        this.pois = pois;
    }

    public List<AoiItem> getAois() {
        return aois;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
