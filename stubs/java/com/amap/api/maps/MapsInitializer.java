// Stand-in for the AMap SDK's MapsInitializer: the stand-in map never loads the world grid map.
package com.amap.api.maps;

public final class MapsInitializer {
    private static boolean loadWorldGridMap = false;

    private MapsInitializer() {
    }

    public static boolean isLoadWorldGridMap() {
        return loadWorldGridMap;
    }
}
