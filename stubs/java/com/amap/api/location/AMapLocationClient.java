// Stand-in for the AMap location SDK's AMapLocationClient: hands on to android.location.LocationManager
// (last known fix, single or continuous updates) and Geocoder (address parts), reporting AMapLocations.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                stopLocation();
            }
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * A one-shot request answers with the newest last known fix, or else waits for the next one.
     * A continuous request answers with the last known fix and then every update. With no
     * provider or no permission the answer is a failed fix at 0,0.
     */
    public void startLocation() {
        stopLocation();
        started = true;
        List<String> providers = enabledProviders();
        Location last = lastKnown(providers);
        try {
            if (option.isOnceLocation()) {
                if (last != null) {
                    started = false;
                    report(last);
                } else if (!providers.isEmpty()) {
                    locationManager.requestSingleUpdate(providers.get(0), platformListener, Looper.getMainLooper());
                } else {
                    started = false;
                    reportFailure();
                }
                return;
            }
            if (providers.isEmpty()) {
                reportFailure();
                return;
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
            }
            if (last != null) {
                report(last);
            }
        } catch (SecurityException e) {
            started = false;
            reportFailure();
        }
    }

    public void stopLocation() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    /** Enabled providers, satellites first when the option asks for that. */
    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>();
        if (locationManager == null) {
            return providers;
        }
        String[] order = option.isGpsFirst()
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : order) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            } catch (IllegalArgumentException e) {
                // the device has no such provider
            }
        }
        return providers;
    }

    private Location lastKnown(List<String> providers) {
        Location newest = null;
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return newest;
    }

    private void reportFailure() {
        deliver(new AMapLocation(LocationManager.NETWORK_PROVIDER));
    }

    /** Looks up the address parts off the main thread when the option wants them. */
    private void report(Location location) {
        // The fix keeps the platform's coordinates, whereas the AMap SDK reports GCJ-02
        // coordinates inside mainland China, so positions from this stub can differ from those the
        // real client gives for the same place.
        final AMapLocation result = new AMapLocation(location);
        // Address parts come from the platform Geocoder, not from the AMap SDK's own lookup, so
        // without a Geocoder, or when its lookup fails, the fix is delivered with no address
        // parts.
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        result.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
                        result.setProvince(address.getAdminArea() != null ? address.getAdminArea() : "");
                        result.setCity(address.getLocality() != null ? address.getLocality() : "");
                        result.setDistrict(address.getSubLocality() != null ? address.getSubLocality() : "");
                    }
                } catch (Exception e) {
                    // no address: the fix is reported without one
                }
                deliver(result);
            }
        }).start();
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
