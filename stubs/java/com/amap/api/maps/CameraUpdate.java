// Stand-in for the AMap SDK's CameraUpdate: a camera change, worked out against the current camera and view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            return fitBounds(current, width, height, density);
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the view less the
     * padding on each side. Without a view size only the centre moves.
     */
    private CameraPosition fitBounds(CameraPosition current, int width, int height, float density) {
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        LatLng center = new LatLng(Projection.latitudeOf((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
        float newZoom = current.zoom;
        int usableWidth = width - 2 * padding;
        int usableHeight = height - 2 * padding;
        if (usableWidth > 0 && usableHeight > 0) {
            double world0 = Projection.worldSize(0, density);
            double spanX = Math.max((east - west) * world0, 1e-9);
            double spanY = Math.max((south - north) * world0, 1e-9);
            newZoom = (float) (Math.log(Math.min(usableWidth / spanX, usableHeight / spanY)) / Math.log(2));
        }
        return new CameraPosition(center, newZoom, current.tilt, current.bearing);
    }
}
