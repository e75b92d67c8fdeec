package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.nearby.NearbyFragment;
import cn.com.dorrenex.floweridentification.presentation.nearby.NearbyMapFragment;

import org.junit.Test;

/** The Nearby tab's jobs: the map of finds and places, hot plants, search, record card, place panel. */
public class NearbyJobsTest extends AppTestBase {

    /** The phone stands by the stand-in's botanical garden, with location granted. */
    private static void setLocation() {
        shadowOf(RuntimeEnvironment_app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(30.26);
            location.setLongitude(120.143);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    private static android.app.Application RuntimeEnvironment_app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static AMap map(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NearbyFragment) {
                return ((NearbyMapFragment) f.getChildFragmentManager().findFragmentByTag("map")).getMap();
            }
        }
        throw new AssertionError("no Nearby tab");
    }

    private static String markers(AMap map) {
        StringBuilder out = new StringBuilder();
        for (Marker m : map.getMapScreenMarkers()) {
            out.append(m.getObject()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void mapShowsFindsAndPlacesAround() throws Exception {
        setLocation();
        MainActivity main = launchLoggedIn();
        AMap map = map(main);
        waitUntil("the finds and places around", () -> markers(map).contains("plant='月季'") && markers(map).contains("POIAmap"));
        assertTrue(Math.abs(map.getCameraPosition().target.latitude - 30.26) < 0.01);

    }
}
