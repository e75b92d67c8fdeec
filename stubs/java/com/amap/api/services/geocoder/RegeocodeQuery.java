// Stand-in for the AMap search SDK's RegeocodeQuery: a point to reverse-geocode, a radius and the POI types wanted.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;
    String poiType;

    /**
     * @param radius     metres around the point
     * @param latLonType the coordinate system of the point
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    /** POI type codes, "|"-separated. */
    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }
}
