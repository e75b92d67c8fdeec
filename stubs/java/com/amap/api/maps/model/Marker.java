// Stand-in for the AMap SDK's Marker: a point on the stand-in map with an icon, z-index and attached object.
package com.amap.api.maps.model;

public final class Marker {

    /** Told when a marker leaves its map, so the map drops it from its list. */
    public interface Owner {
        void onMarkerRemoved(Marker marker);
    }

    private Owner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private Object object;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Takes the marker off its map; later calls do nothing.
     */
    public void remove() {
        Owner current = owner;
        owner = null;
        if (current != null) {
            current.onMarkerRemoved(this);
        }
    }

    /**
     * Removes the marker and lets go of its icon and object.
     */
    public void destroy() {
        remove();
        icon = null;
        object = null;
    }
}
