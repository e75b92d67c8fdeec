/*
 * Tracks the device location with the AMap location client and keeps a shared snapshot of the
 * result for the rest of the app. The constructor starts a single location fix. Each fix passes
 * through locationListener, which forwards it to an attached map layer, a one-shot callback and
 * the EventBus. It then builds the region text and the "lng,lat" string, persists province, city,
 * coordinates and address in DataCenter, asks the server for a region code and starts a reverse
 * geocode. The reverse geocode reports back to onRegeocodeSearched, which stores the nearest POI.
 * Callers choose between single-fix and continuous modes with switchToOnce, switchToContinuous and
 * resumeLocating.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Implements the geocode-search listener so that reverseGeocode can register this singleton as the
 * receiver of its asynchronous results.
 */
public class MyLocation implements GeocodeSearch.OnGeocodeSearchListener {

    private static final String TAG = MyLocation.class.getSimpleName();

    /**
     * In milliseconds; only the continuous option uses it, so a fix arrives about every 10 seconds
     * in that mode.
     */
    private static final long LOCATION_INTERVAL = 10000; // 位置更新（10s）

    /**
     * Created eagerly, so the constructor, and with it the first location request, runs as soon as
     * the class is first used.
     */
    private static MyLocation instance = new MyLocation();

    /**
     * Starts as the persisted address, is rebuilt on every fix, and is set to null by
     * consumeRegion.
     */
    private String region; // 最近的区域信息（region）
    /**
     * Longitude comes first, e.g. "120.5,30.25"; the value is rebuilt from every fix, valid or
     * not.
     */
    private String lngLat; // 当前经纬度
    private AMapLocationClient locationClient;
    private LocationSource.OnLocationChangedListener mapLocationListener;
    /**
     * Holds a callback for a single delivery: the listener calls it for the next fix and then
     * clears it.
     */
    private AMapLocationListener oneShotListener;

    private boolean continuousMode; // 是否处于持续定位模式
    private AMapLocation lastLocation;
    private PoiItem nearestPoi; // 当前最近的Poi
    private String customAddress;
    /**
     * Static, and null until requestTypeCodes gets a payload; while it is null, reverseGeocode
     * only requests the codes and choosePoi returns null.
     */
    private static String poiTypeCodes; // 以"|"拼接的TypeCode，只会在调用了 requestTypeCodes 之后才可用

    /**
     * Changes only when a non-empty code arrives; the ten-minute throttle in requestAddressCode
     * reads it in continuous mode only.
     */
    private long lastAddressTime;
    /**
     * Only the most recently started request is kept here.
     */
    private AutoLoginCall<Response<String>> addressCall; // 获取地址码
    /**
     * Keeps the last consumed region so that repeated consumeRegion calls return the same text
     * until a new region arrives.
     */
    private String pendingRegion;

    private MyLocation() {
        // Any failure is caught so that the singleton still exists; if the client was not created,
        // locationClient stays null and the null checks in the start and stop methods skip it.
        try {
            locationClient = new AMapLocationClient(getAppContext());
            locationClient.setLocationOption(createOnceOption());
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
            // Seeds region from the address persisted by an earlier session, so consumeRegion has
            // a value before the first fix arrives.
            region = DataCenter.getInstance().getLastLocationAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MyLocation getInstance() {
        return instance;
    }

    /**
     * 根据一个城市和市级区域的名称获取对应的地域编码
     *
     * @param city
     * @param district
     */
    private void requestAddressCode(String city, String district) {
        // 持续定位时，10分钟内已成功获取过则不再请求
        if (continuousMode && System.currentTimeMillis() - lastAddressTime < 10 * 60 * 1000) {
            return;
        }

        // 未登录不需要发起请求
        if (!AccountCenter.getInstance().isLoggedIn()) {
            return;
        }

        addressCall = Services.addressService.getAddressCode(city, district);
        addressCall.enqueue(new ListenerCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                String code = response.getPayload();
                if (!TextUtils.isEmpty(code)) {
                    // An empty payload leaves the timestamp unchanged, so the next continuous fix
                    // tries again.
                    lastAddressTime = System.currentTimeMillis(); // 记录请求成功时的时间
                    DataCenter.getInstance().setCurrentLocationCode(code);
                    LogUtil.info(TAG, "定位Code : " + code);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                LogUtil.info(TAG, "获取地区码失败：errorType => " + error.getErrorType());
            }
        });
    }

    /**
     * 获取 可以作为定位参数的配置
     */
    private void requestTypeCodes() {
        // While the user is logged out, poiTypeCodes stays null, so every fix lands here again and
        // no POI is ever chosen.
        if (!AccountCenter.getInstance().isLoggedIn()) {
            return;
        }
        Services.nearbyService.getTypeCodes().enqueue(new ListenerCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                // A null payload keeps poiTypeCodes null, so the next fix requests the codes
                // again.
                poiTypeCodes = response.getPayload();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
            }
        });
    }

    /**
     * 判断定位对象是否有效
     *
     * @param location
     * @return
     */
    private boolean isValidLocation(AMapLocation location) {
        // A zero on either axis counts as invalid, not only the 0,0 pair.
        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 逆向地址解析
     *
     * @param lat
     * @param lng
     */
    private void reverseGeocode(double lat, double lng) {
        Context appContext = MainApplication.getInstance();
        GeocodeSearch geocodeSearch = null;
        LatLonPoint point = new LatLonPoint(lat, lng);
        // Without type codes this fix only starts fetching them, so a nearest POI can first be
        // found on a later fix.
        if (poiTypeCodes == null) {
            requestTypeCodes();
            return;
        }
        // Narrows the search to the fetched POI types, using a radius of 1.0 and the "autonavi"
        // coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(point, 1.0f, "autonavi");
        query.setPoiType(poiTypeCodes);
        try {
            // A new search object is made for each call; its result arrives asynchronously in
            // onRegeocodeSearched.
            geocodeSearch = new GeocodeSearch(appContext);
            geocodeSearch.setOnGeocodeSearchListener(this);
            geocodeSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择poi
     *
     * @param aoiItems 地区列表
     * @param poiItems 地点列表
     * @return
     */
    private PoiItem choosePoi(List<AoiItem> aoiItems, List<PoiItem> poiItems) {
        if (poiTypeCodes == null) {
            return null;
        }
        List<String> codeList = Arrays.asList(poiTypeCodes.split("\\|"));
        PoiItem nearestPoi = null;
        // When there are AOIs, only a POI whose id equals an AOI id can be chosen, and the match
        // with the largest AOI area wins. Example: AOI A with area 500 and AOI B with area 1200,
        // both matched, yields B's POI. If no AOI matches any POI, the result is null.
        if (aoiItems != null && !aoiItems.isEmpty()) {
            AoiItem nearestAoi = null;
            for (AoiItem aoi : aoiItems) {
                for (PoiItem poi : poiItems) {
                    if (poi.getPoiId().equals(aoi.getAoiId())) {
                        if (nearestAoi == null
                                || (aoi.getAoiArea() > nearestAoi.getAoiArea())) {
                            nearestAoi = aoi;
                            nearestPoi = poi;
                        }
                    }
                }
            }
        } else if (poiItems != null && !poiItems.isEmpty()) {
            // With no AOIs, the first POI in result order is taken.
            nearestPoi = poiItems.get(0);
        }
        return nearestPoi;
    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 定位监听者
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // The map layer receives every fix, including ones with zero coordinates.
            if (mapLocationListener != null) {
                mapLocationListener.onLocationChanged(location);
            }

            lastLocation = location;

            if (!continuousMode) {
                // In single-fix mode the client is stopped after the first delivered fix;
                // resumeLocating starts it again.
                stopLocating(); // 一次性定位时停止定位
            }

            if (oneShotListener != null) {
                oneShotListener.onLocationChanged(location);
                // Cleared after one call, so a caller that wants a later fix has to register
                // again.
                oneShotListener = null;
            }

            // Published on the default EventBus, so any subscriber that accepts AMapLocation
            // receives every fix.
            EventBus.getDefault().post(location);

            String address = location.getAddress();

            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();

            if (TextUtils.isEmpty(province)) {
                region = "";
            } else {
                // Example: province "P", city "P", district "D" gives "P D"; a different city "C"
                // gives "P C D".
                if (TextUtils.equals(province, city)) { // 直辖市
                    region = province + " " + district;
                } else {
                    region = province + " " + city + " " + district;
                }
            }

            LogUtil.info(TAG, "location = " + region);
            // Trimming removes the trailing space that is left when the district is empty, e.g. "P
            // C " becomes "P C".
            region = region.trim();

            updateLngLat(location);

            LogUtil.debug(TAG, region + " : " + lngLat);

            requestAddressCode(city, district); // 获取所在地区的编码

            // Fixes with a zero coordinate do not overwrite the persisted province, city or
            // coordinates.
            if (isValidLocation(location)) {
                DataCenter.getInstance().setCurrentProvince(province);
                DataCenter.getInstance().setCurrentCity(city);
                DataCenter.getInstance().setLastLocation(location.getLatitude(), location.getLongitude());
            }
            // An empty region is not persisted, so the previously stored address survives a fix
            // without address data.
            if (!TextUtils.isEmpty(region)) {
                DataCenter.getInstance().setLastLocationAddress(region);
            }

            // 获取最近的Poi
            reverseGeocode(location.getLatitude(), location.getLongitude());
        }
    };

    public boolean hasValidLngLat() {
        // "0.0,0.0" is exactly the string updateLngLat builds when both coordinates are zero; a
        // zero on only one axis still passes.
        return lngLat != null && !lngLat.isEmpty() && !lngLat.equals("0.0,0.0");
    }

    public Context getAppContext() {
        return MainApplication.getInstance().getApplicationContext();
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    public void setCustomAddress(String address) {
        this.customAddress = address;
    }

    /**
     * A valid last fix is replayed at once, so a newly attached map shows a position without
     * waiting for the next fix.
     */
    public void setMapLocationListener(LocationSource.OnLocationChangedListener listener) {
        this.mapLocationListener = listener;
        if (listener != null && isValidLocation(lastLocation)) {
            listener.onLocationChanged(lastLocation);
        }
    }

    /**
     * Only the next fix reaches the listener; lastLocation is not replayed to it.
     */
    public void setOneShotListener(AMapLocationListener listener) {
        this.oneShotListener = listener;
    }

    /**
     * 恢复一次性定位
     */
    public void resumeLocating() {
        // Does nothing in continuous mode; otherwise it resets the single-fix options before
        // starting, since the client may still hold continuous ones.
        if (continuousMode) {
            return;
        }
        if (locationClient != null) {
            locationClient.setLocationOption(createOnceOption());
            locationClient.startLocation();
        }
    }

    /**
     * The flag is set before the client restarts, so the listener does not stop the client after
     * the first continuous fix.
     */
    public void switchToContinuous() {
        stopLocating();
        continuousMode = true;
        AMapLocationClientOption continuousOption = createContinuousOption();
        if (locationClient != null) {
            locationClient.setLocationOption(continuousOption);
            locationClient.startLocation();
        }
    }

    /**
     * After this call no new fix arrives until resumeLocating starts a single fix.
     */
    public void switchToOnce() {
        continuousMode = false;
        stopLocating(); // 一次性定位时停止定位
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Failed or empty searches return early and keep the previous nearestPoi.
        if (resultCode != 1000 || regeocodeResult == null
                || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        List<AoiItem> aois = regeocodeAddress.getAois();
        List<PoiItem> pois = regeocodeAddress.getPois();
        // Replaces the previous POI on every successful search, with null when nothing qualifies.
        nearestPoi = choosePoi(aois, pois);
    }

    /**
     * 单次定位的配置
     *
     * @return
     */
    private AMapLocationClientOption createOnceOption() {
        // Network-first, high-accuracy single fix with address data; with onceLocationLatest the
        // client waits for its freshest fix instead of an early one.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为高精度模式
        option.setGpsFirst(false);   // 设置是否优先返回GPS定位结果
        option.setNeedAddress(true); // 设置是否返回地址信息
        option.setOnceLocation(true);  // 设置是否只定位一次
        option.setOnceLocationLatest(true);
        // This setter is static, so the protocol applies to the whole location client, not only to
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); // 设置定位协议
        option.setSensorEnable(false); // 设置是否使用传感器
        option.setWifiScan(true); // 设置是否开启WiFi扫描
        option.setLocationCacheEnable(true); // 设置是否启用缓存定位
        return option;
    }

    /**
     * 持续定位配置
     *
     * @return
     */
    private AMapLocationClientOption createContinuousOption() {
        // Differs from the single-fix option only in preferring GPS, repeating, and using the
        // 10-second interval.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);  //开启GPS优先定位
        option.setNeedAddress(true);
        option.setOnceLocation(false);  //设置是否只定位一次
        option.setOnceLocationLatest(true);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        option.setInterval(LOCATION_INTERVAL); // 设置定位间隔（10s）
        return option;
    }

    public String getNearestPoiId() {
        return getNearestPoi() != null ? getNearestPoi().getPoiId() : null;
    }

    public PoiItem getNearestPoi() {
        return nearestPoi;
    }

    public String getCustomAddress() {
        // Never returns null; an unset or empty custom address comes back as "".
        if (TextUtils.isEmpty(customAddress)) {
            return "";
        }
        return customAddress;
    }

    /**
     * Example: with region "P C D" the call returns it and nulls region; a second call returns "P
     * C D" again from pendingRegion. The result is null only when no region has ever been
     * consumed.
     */
    public String consumeRegion() {
        if (!TextUtils.isEmpty(region)) {
            pendingRegion = region;
            region = null;
        }
        return pendingRegion;
    }

    public String getLngLat() {
        if (TextUtils.isEmpty(lngLat)) {
            return "";
        }
        return lngLat;
    }

    /**
     * 更新经纬度
     *
     * @param location
     */
    private void updateLngLat(AMapLocation location) {
        // Built from the raw coordinates of every fix; hasValidLngLat compares against the
        // all-zero result of this concatenation.
        lngLat = location.getLongitude() + "," + location.getLatitude();
    }
}
