// Stand-in for the AMap SDK's AMap: keeps markers, camera, my-location source and listeners of a map that draws nothing.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;

import java.util.ArrayList;
import java.util.List;

public final class AMap implements Marker.Owner {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();

    private View mapView;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);

    private CustomMapStyleOptions customMapStyle;
    private boolean mapCustomEnable;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;

    private OnMarkerClickListener markerClickListener;
    private OnPOIClickListener poiClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    AMap() {
    }

    void attachView(View view) {
        this.mapView = view;
    }

    /** Called once the map view has been laid out. */
    void notifyMapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * This projection ignores tilt and bearing, so on a tilted or rotated camera points map as if
     * the camera were flat and north-up, unlike the AMap SDK's projection.
     */
    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), density());
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /**
     * This jumps straight to the new camera, as moveCamera does, whereas the AMap SDK animates the
     * move.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /**
     * The new camera takes effect at once; the change listener hears of it afterwards on the main
     * thread, as it would once a real map had drawn the move.
     */
    private void changeCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, viewWidth(), viewHeight(), density());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        final CameraPosition moved = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
    }

    /**
     * A new list of the markers whose position lies inside the map view.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        Projection projection = getProjection();
        int width = viewWidth();
        int height = viewHeight();
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            if (p.x >= 0 && p.x <= width && p.y >= 0 && p.y <= height) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    /**
     * Removes every marker and the my-location point.
     */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        myLocation = null;
    }

    /**
     * The style is only stored, because this stub draws no map, whereas the AMap SDK restyles the
     * map it draws.
     */
    public void setCustomMapStyle(CustomMapStyleOptions options) {
        this.customMapStyle = options;
        this.mapCustomEnable = options != null && options.isEnable();
    }

    public void setMapCustomEnable(boolean enable) {
        this.mapCustomEnable = enable;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        this.locationSource = source;
        if (locationSource != null && myLocationEnabled) {
            locationSource.activate(myLocationListener);
        }
    }

    /**
     * Enabling asks the location source for fixes; disabling lets it stop.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
                myLocation = null;
            }
        }
    }

    /** The stand-in map shows no licensed map data, so it has no approval numbers. */
    public String getMapContentApprovalNumber() {
        return null;
    }

    public String getSatelliteImageApprovalNumber() {
        return null;
    }

    public String getTerrainApprovalNumber() {
        return null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * This stub never calls the POI listener, because its surface has no points of interest to
     * tap, whereas the AMap SDK calls it when a POI is tapped.
     */
    public void setOnPOIClickListener(OnPOIClickListener listener) {
        this.poiClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /**
     * Touches on the map view: the touch listener hears each one; a tap goes to the top marker
     * whose icon is under it, else to the map click listener.
     */
    void onViewTouch(MotionEvent event, boolean tap) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (!tap) {
            return;
        }
        Marker hit = markerAt((int) event.getX(), (int) event.getY());
        if (hit != null) {
            if (markerClickListener != null) {
                // The listener's return value is ignored here, whereas in the AMap SDK a false
                // return lets the map run its default marker-click behaviour.
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
        }
    }

    /** Icons hang above their point, centred on it (anchor at the bottom middle). */
    private Marker markerAt(int x, int y) {
        Projection projection = getProjection();
        Marker best = null;
        for (Marker marker : markers) {
            BitmapDescriptor icon = marker.getIcon();
            Bitmap bitmap = icon != null ? icon.getBitmap() : null;
            int w = bitmap != null ? bitmap.getWidth() : 0;
            int h = bitmap != null ? bitmap.getHeight() : 0;
            Point p = projection.toScreenLocation(marker.getPosition());
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y
                    && (best == null || marker.getZIndex() >= best.getZIndex())) {
                best = marker;
            }
        }
        return best;
    }

    private int viewWidth() {
        return mapView != null ? mapView.getWidth() : 0;
    }

    private int viewHeight() {
        return mapView != null ? mapView.getHeight() : 0;
    }

    private float density() {
        return mapView != null ? mapView.getResources().getDisplayMetrics().density : 1f;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
