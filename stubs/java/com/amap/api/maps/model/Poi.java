// Stand-in for the AMap SDK's Poi: a place label on the map; the stand-in map shows none, so it reports none.
package com.amap.api.maps.model;

public final class Poi {
    private Poi() {
    }
}
