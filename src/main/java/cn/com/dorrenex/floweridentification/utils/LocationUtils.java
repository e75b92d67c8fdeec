/*
 * Keeps the last known coordinates in static fields and formats them as "longitude,latitude".
 * requestLocation checks permissions first. If GPS is enabled, it reads the cached GPS fix.
 * Otherwise it registers one shared network listener that keeps updating the fields and also reads
 * the cached network fix. Until a fix is stored, getLocationString returns "0.0,0.0".
 */
package cn.com.dorrenex.floweridentification.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;

public class LocationUtils {

    private static double latitude;  //纬度
    private static double longitude; //经度

    private static LocationListener sNetworkListener;

    /**
     * 返回经纬度
     */
    public static String getLocationString() {
        // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
        return longitude + "," + latitude;
    }

    public static void requestLocation(Context context) {
        // 获取定位管理器
        LocationManager mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // The method gives up only when both fine and coarse permission are missing, showing a
        // toast and leaving the stored coordinates unchanged.
        if (ContextCompat.checkSelfPermission(MainApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MainApplication.getInstance(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShortToastNoCheck(context.getString(R.string.location_fail));
            return;
        }

        // With GPS enabled, no listener is registered and only the cached fix is read; a null fix
        // keeps the previous values.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 获取位置信息
            Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

        } else {
            // 设置监听器，自动更新的最小时间为间隔N秒(1000为1秒)或最小位移变化超过N米
            if (sNetworkListener == null) {
                // The listener is created once and reused, so later calls register the same object
                // again rather than a new one.
                sNetworkListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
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
            }
            // Updates arrive at most every 1000 ms, with a minimum distance of 0 meters, and the
            // listener is never removed in this class.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, sNetworkListener);

            // 获取当前的位置信息
            Location lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // The cached fix fills the fields at once, before the first update callback arrives.
            if (lastKnownLocation != null) {
                latitude = lastKnownLocation.getLatitude();
                longitude = lastKnownLocation.getLongitude();
            }
        }
    }

}
