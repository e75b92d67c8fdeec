// Stand-in for the AMap SDK's Projection: converts between screen pixels of the map view and coordinates (Web Mercator).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    /** Width in dp of the whole world at zoom 0. */
    static final double TILE_SIZE_DP = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /**
     * The coordinate under a pixel of the map view.
     */
    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom, density);
        double x = mercatorX(camera.target.longitude) * world + (point.x - width / 2.0);
        double y = mercatorY(camera.target.latitude) * world + (point.y - height / 2.0);
        return new LatLng(latitudeOf(y / world), x / world * 360.0 - 180.0);
    }

    /**
     * The pixel of the map view where a coordinate lies.
     */
    Point toScreenLocation(LatLng latLng) {
        double world = worldSize(camera.zoom, density);
        double dx = (mercatorX(latLng.longitude) - mercatorX(camera.target.longitude)) * world;
        double dy = (mercatorY(latLng.latitude) - mercatorY(camera.target.latitude)) * world;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    static double worldSize(float zoom, float density) {
        return TILE_SIZE_DP * density * Math.pow(2, zoom);
    }

    /** Longitude as a fraction (0..1) of the world's width. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction (0..1) of the world's height, north at 0. */
    static double mercatorY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(clamped));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }
}
