/*
 * Hosts the map for the nearby screen. It centers the camera on the device location, or on a fixed
 * default position when location permission is missing. Each time the camera settles, it either
 * fetches scenic spots and plant classification records for the padded visible area or only
 * updates the search tip of the parent NearbyFragment. The two paged responses are merged into
 * scenicList and plantList, trimmed to capped sizes, and kept in step with their marker lists and
 * data-to-marker maps. The initialCenterScheduled flag makes the first settle after a location fix
 * or map load run a full load instead of a tip update.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.FileUtils;
import cn.com.dorrenex.floweridentification.utils.MapUtils;
import cn.com.dorrenex.floweridentification.utils.MyLocation;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;

import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zenvavik.bean.ClassifyLogPoi;
import zenvavik.bean.Nearby;
import zenvavik.bean.POIAmap;
import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

import retrofit.Call;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Serves as the map's LocationSource, so the MyLocation singleton can push fixes to the
 * my-location dot through activate and deactivate.
 */
public class NearbyMapFragment extends SupportMapFragment implements LocationSource {
    private static final String logTag = "NearbyMapFragment";
    /**
     * Zoom used for every camera position built when centering on a fix or on the default
     * position.
     */
    private static final int DEFAULT_ZOOM = 12;
    private static final int TRANSPARENT_COLOR = Color.argb(0, 0, 0, 0);

    /**
     * Caps applied by refreshPlants and refreshScenics, which trim the oldest entries beyond them.
     * Plants are requested 15 per page and scenic spots 3 per page, so a few pages can exceed
     * these caps.
     */
    private static final int MAX_PLANT_MARKERS = 20;
    private static final int MAX_SCENIC_MARKERS = 3;

    private static final Handler mainHandler = new Handler();

    int selectedPosition;

    private AMap nearbyMap;
    /**
     * Set when the camera is moved to a fix or when the map finishes loading. The next
     * onCameraChangeFinish consumes it and calls centerMapInitially instead of doRefresh.
     */
    private boolean initialCenterScheduled;
    /**
     * Request corners captured by centerMapInitially. isSameAsLastBounds compares the current view
     * against them.
     */
    private LatLng lastNe;
    private LatLng lastSw;

    private LatLng lastCameraTarget;
    private float lastCameraZoom;

    /**
     * Kept so that a newer request, resetSearchState or onDestroyView can cancel the outstanding
     * call.
     */
    private Call classifyCall, poiCall;
    private AutoLoginCall<Response<Nearby>> nearbyCall;

    private String keyword = null;
    /**
     * Page state taken from the latest response; -1 means nothing has been received yet. Each max
     * id is sent back in the next request and reset to 0 whenever page 0 is requested.
     */
    private int classifyCurrentPage = -1, nearbyCurrentPage = -1;
    private int classifyTotalPages = -1, nearbyTotalPages = -1;
    private long classifyMaxId, nearbyMaxId;
    /**
     * These start at 0, unlike the classify counters, which affects the page that
     * loadNextScenicPage picks before the first response.
     */
    private int poiCurrentPage, poiTotalPages;
    private long poiMaxId;

    /**
     * Entries are ordered oldest first, because responses re-append their items at the end.
     * scenicMarkerMap lets trimming check whether an entry's marker is on screen.
     */
    private List<POIAmap> scenicList = new ArrayList<>();
    private HashMap<POIAmap, Marker> scenicMarkerMap = new HashMap<>();
    private List<Marker> plantMarkerList = new ArrayList<>();
    private List<Marker> scenicMarkerList = new ArrayList<>();

    /**
     * Same layout as the scenic collections. plantMarkerList holds the drawn markers, while
     * plantList can also briefly hold entries that were never drawn.
     */
    private List<ClassifyLogPoi> plantList = new ArrayList<>();
    private HashMap<ClassifyLogPoi, Marker> plantMarkerMap = new HashMap<>();

    private POIAmap selectedScenic;
    /**
     * Set by searchPlant and cleared only by resetSearchState. While set, centerMapInitially and
     * doLoadMore request plant pages only.
     */
    private boolean plantSearchMode;

    /**
     * Its name is sent as the filter of the classify request; null requests all plants.
     */
    private Plant selectedPlant; // plants chosen in plant page.
    private Plant pendingPlant; // plants chosen in plant page.

    /**
     * Zoom at the last settle. Setting it to 0 forces the next centerMapInitially to load without
     * clearing markers, whatever the zoom direction.
     */
    private float lastZoom;

    private NearbyItemHolder itemHolder;

    /**
     * Set when centerMapInitially skipped a load after a zoom-in. doLoadMore uses it to run the
     * skipped load.
     */
    private boolean pendingRefresh;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The 100 ms post runs location activation after this callback returns. nearbyMap is
        // already assigned, because onViewCreated runs before onActivityCreated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activateLocationIfPermitted();
            }
        }, 100);
    }

    /**
     * On API 23 and above with fine-location permission, a one-shot listener moves the camera to
     * the first fix and sets initialCenterScheduled, so the resulting settle loads data; the
     * locating indicator stays on until the fix arrives. Without permission it moves to a fixed
     * default and loads at once. Below API 23, or with a null activity, it takes the listener
     * path.
     */
    private void activateLocationIfPermitted() {
        MainActivity activity = (MainActivity)getActivity();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                MyLocation.getInstance().setOneShotListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(@Nullable AMapLocation location) {
                        showLoadSign(false);
                        if (!isValidLocationResult(location)) {
                            ToastUtils.showShortToast("定位失败");
                            return;
                        }
                        // Skips the camera move if the fragment's view is gone when the fix
                        // arrives.
                        if (getView() == null) {
                            return;
                        }
                        // Set before moveCamera, so the settle caused by the move reaches
                        // centerMapInitially rather than doRefresh.
                        initialCenterScheduled = true;
                        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM, 0, 0));
                        nearbyMap.moveCamera(cu);
                    }
                });
                MyLocation.getInstance().switchToContinuous();
                showLoadSign(true);
            } else {
                // no location permission: center on a default position
                MyLocation.getInstance().switchToContinuous();
                showLoadSign(false);
                // This path calls centerMapInitially directly rather than waiting for a flagged
                // settle, because no fix will arrive to trigger one.
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.917854, 116.397006), DEFAULT_ZOOM, 0, 0));
                nearbyMap.moveCamera(cu);
                centerMapInitially();
            }
        } else {
            MyLocation.getInstance().setOneShotListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(@Nullable AMapLocation location) {
                    showLoadSign(false);
                    if (!isValidLocationResult(location)) {
                        ToastUtils.showShortToast("定位失败");
                        return;
                    }
                    if (getView() == null) {
                        return;
                    }
                    initialCenterScheduled = true;
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM, 0, 0));
                    nearbyMap.moveCamera(cu);
                }
            });
            MyLocation.getInstance().switchToContinuous();
            showLoadSign(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 如果已经获得了位置权限，则恢复地图定位
        MainActivity activity = (MainActivity)getActivity();
        // Continuous updates resume here only on API 23 and above with permission; on older
        // versions onStart leaves the mode set by onStop.
        if (activity != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            MyLocation.getInstance().switchToContinuous();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops to single-shot updates while the fragment is not visible; onStart restores
        // continuous mode.
        MyLocation.getInstance().switchToOnce();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cached fix is read before map setup so the camera can be placed without waiting for
        // a new fix.
        AMapLocation location = MyLocation.getInstance().getLastLocation();

        // initialize map UI
        nearbyMap = getMap();
        nearbyMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).setStyleDataPath(FileUtils.getStylePath()).setStyleExtraPath(FileUtils.getExtraStylePath()));
        nearbyMap.getUiSettings().setLogoPosition(2);
        // All markers are created through this holder, which adds them to the list and map passed
        // in.
        itemHolder = new NearbyItemHolder(getActivity(), nearbyMap);
        nearbyMap.setLocationSource(this);// setup LocationSource
        nearbyMap.getUiSettings().setMyLocationButtonEnabled(false);// disable default operation button
        nearbyMap.getUiSettings().setZoomControlsEnabled(false);
        nearbyMap.getUiSettings().setRotateGesturesEnabled(false);
        // Enabling my-location makes the map use this fragment as the LocationSource set above.
        nearbyMap.setMyLocationEnabled(true);
        initMyLocationStyle();

        // 如果有缓存的有效位置，则将地图移动到该位置
        if (isValidLocationResult(location)) {
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM, 0, 0));
            nearbyMap.moveCamera(cu);
            initialCenterScheduled = true;
        }

        // add listeners
        nearbyMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogUtil.debug("msg","点击了marker！");
                previousMarker = selectedMarker;
                selectedMarker = marker;

                Bundle bundle = (Bundle)marker.getObject();
                Object data = bundle.getParcelable("data");
                Boolean isSelected = bundle.getBoolean("selected");
                LogUtil.debug("msg","data!!!!!!:"+data);
                if(data instanceof POIAmap){
                    LogUtil.debug("msg","是景区");
                    onScenicClicked((POIAmap)data);
                }else if(data instanceof ClassifyLogPoi){
                    LogUtil.debug("msg","是植物");
                    onPlantClicked((ClassifyLogPoi)data);
                }
                closeNearbyDetailPanel();
                return true;
            }
        });
        nearbyMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {

            }
        });
        nearbyMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

            }
        });

        // A tap on empty map closes the plant card and hides the search panel.
        nearbyMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                closeClassifyPanel();
                closeNearbyDetailPanel();
            }
        });
        // The first settle after loading is forced to run a full load. The delayed runnable only
        // logs the map's approval numbers one second later.
        nearbyMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                initialCenterScheduled = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.debug("msg","mapContentApprovalNumber:"+nearbyMap.getMapContentApprovalNumber()
                                +" satelliteImageApprovalNumber:"+nearbyMap.getSatelliteImageApprovalNumber()
                                +" terrainApprovalNumber:"+nearbyMap.getTerrainApprovalNumber());
                    }
                },1000);
            }
        });
        nearbyMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                onCameraChanged();
            }
        });

    }

    /**
     * After centerMapInitially or doRefresh, lastZoom is overwritten, including when
     * centerMapInitially only deferred a load. Each zoom comparison is therefore against the
     * previous settle, not the last completed load.
     */
    private void onCameraChanged() {
        if(initialCenterScheduled){
            centerMapInitially();
            initialCenterScheduled = false;
        }else{
            doRefresh();
        }
        refreshMapMarkerSelectableState();
        pinMapMarkerOverlay();
        lastZoom = getMap().getCameraPosition().zoom;
    }

    private void pinMapMarkerOverlay() {
    }

    /**
     * Looks only at the first on-screen marker. If it carries no Bundle object, and so is not one
     * of the data markers, it is raised to z-index 3. A null or empty list changes nothing.
     */
    private void refreshMapMarkerSelectableState() {
        List<Marker> mapScreenMarkers = getMap().getMapScreenMarkers();
        if(mapScreenMarkers==null || mapScreenMarkers.isEmpty())
            return;
        Marker overlay = mapScreenMarkers.get(0);
        if(overlay.getObject()==null){
            overlay.setZIndex(3.0f);
        }

    }

    /**
     * Updated on every marker click. restoreSelectedMarkerIcon reads the "normalIcon" bitmap from
     * selectedMarker's Bundle.
     */
    private Marker selectedMarker,previousMarker;

    private void onScenicClicked(POIAmap data) {
        NearbyFragment nf = (NearbyFragment)getParentFragment();
        nf.showScenic(data);
    }

    private void onPlantClicked(ClassifyLogPoi data){
        NearbyFragment nf =(NearbyFragment)getParentFragment();
        if(nf!=null){
            nf.showPlantCard(data);
        }
    }

    private void closeNearbyDetailPanel(){
        NearbyFragment nf =(NearbyFragment)getParentFragment();
        if(nf!=null){
            nf.hideSearch();
        }
    }

    private void closeClassifyPanel(){
        NearbyFragment nf =(NearbyFragment)getParentFragment();
        if(nf!=null){
            nf.dismissPlantCard();
        }
    }

    /**
     * A latitude or longitude of exactly 0 counts as no fix. For example, (0, 116.4) is rejected
     * just like null.
     */
    private boolean isValidLocationResult(@Nullable AMapLocation location) {
        return location!=null && location.getLatitude()!=0 && location.getLongitude()!=0;
    }

    /**
     * The my-location icon is a layout inflated and rendered to a bitmap. Transparent stroke and
     * fill hide the accuracy circle, and the dot refreshes on a 10-second interval.
     */
    private void initMyLocationStyle() {
        int resId = R.layout.map_mylocation;
        View view = LayoutInflater.from(getActivity()).inflate(resId,null);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
        MyLocationStyle style = new MyLocationStyle();
        style.showMyLocation(true);
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        style.myLocationIcon(icon);
        style.strokeColor(TRANSPARENT_COLOR);
        style.strokeWidth(1f);
        style.interval(10000);// 10 seconds
        style.radiusFillColor(TRANSPARENT_COLOR);
        nearbyMap.setMyLocationStyle(style);
    }

    /**
     * The map's listener is handed to MyLocation, which then feeds fixes to the my-location dot
     * until deactivate clears it.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // activate my location
        MyLocation.getInstance().setMapLocationListener(onLocationChangedListener);
    }

    @Override
    public void deactivate() {
        // deactivate my location
        MyLocation.getInstance().setMapLocationListener(null);
    }

    /**
     * Reruns the startup flow, so the next fix re-centers the map and reloads both layers.
     */
    public void relocate() {
        activateLocationIfPermitted();
    }

    public void clearMarkerSelectedState() {
    }

    /**
     * With a valid cached fix, it animates there and keeps the current zoom. Otherwise, on API 23
     * and above without permission, it requests permission and returns; in the other cases a
     * one-shot listener animates to the next fix. initialCenterScheduled is not set, so the settle
     * goes through doRefresh.
     */
    public void toggleLocation() {
        AMapLocation location = MyLocation.getInstance().getLastLocation();
        if(isValidLocationResult(location)){
            CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            nearbyMap.animateCamera(cu);
        }else{
            // permission check
            MainActivity activity = (MainActivity)getActivity();
            if(activity!=null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if(!activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                    activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                    return;
                }else{
                    MyLocation.getInstance().setOneShotListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(@Nullable AMapLocation location) {
                            showLoadSign(false);
                            if (!isValidLocationResult(location)) {
                                ToastUtils.showShortToast("定位失败");
                                return;
                            }
                            if (getView() == null) {
                                return;
                            }
                            CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                            nearbyMap.animateCamera(cu);
                        }
                    });
                    showLoadSign(true);
                }
            }else{
                MyLocation.getInstance().setOneShotListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(@Nullable AMapLocation location) {
                        showLoadSign(false);
                        if (!isValidLocationResult(location)) {
                            ToastUtils.showShortToast("定位失败");
                            return;
                        }
                        if (getView() == null) {
                            return;
                        }
                        CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                        nearbyMap.animateCamera(cu);
                    }
                });
                showLoadSign(true);
            }
        }
    }

    /**
     * Forwards the locating state to the parent's indicator; nothing happens when the parent is
     * absent.
     */
    private void showLoadSign(boolean locating) {
        NearbyFragment nf = (NearbyFragment)getParentFragment();
        if(nf!=null){
            nf.updateLocatingState(locating);
        }
    }

    /**
     * Zoom decides the action. With lastZoom 12 and zoom 14, only pendingRefresh is set and the
     * markers stay. With lastZoom 14 and zoom 12, all markers are cleared before reloading. With
     * lastZoom 0, it loads without clearing. A load snapshots the padded request bounds into
     * northeast/southwest and lastNe/lastSw, then requests plants only in search mode, or scenic
     * spots, hot-area bounds and plants otherwise.
     */
    public void centerMapInitially(){
        float zoom = getMap().getCameraPosition().zoom;
        // zoomed in since the last request: only mark a refresh as pending
        if(lastZoom>0 && lastZoom<zoom){
            pendingRefresh = true;
            return;
        }
        // zoomed out: drop the existing markers
        if(lastZoom-zoom>0){
            clearMap();
        }
        lastZoom = zoom;
        pendingRefresh = false;
        updateBaseLatLngs();
        lastNe = northeast;
        lastSw = southwest;
        if (plantSearchMode) {
            getPlantListWithMap(0);
        } else if (selectedScenic != null) {
            // getScenicList clears selectedScenic before requesting, so this branch behaves like
            // the default one.
            getScenicList(0);
            updateCenterSign();
            getPlantListWithMap(0);
        } else {
            getScenicList(0);
            updateCenterSign();
            getPlantListWithMap(0);
        }
    }

    /**
     * Passes the current request bounds to the parent, which uses them as the hot-plants area.
     */
    private void updateCenterSign() {
        MyLocation.getInstance().getLastLocation();
        NearbyFragment nf = (NearbyFragment)getParentFragment();
        nf.updateHotPlantsArea(northeast, southwest);
    }

    /**
     * Keeps the previous bounds when the view is gone, because getBaseLatLngs then returns null.
     */
    private void updateBaseLatLngs() {
        LatLng[] latLngs = getBaseLatLngs();
        if (latLngs != null) {
            northeast = latLngs[0];
            southwest = latLngs[1];
        }
    }

    // updates the region tip of the parent fragment and requests data when needed
    private void doRefresh() {
        MyLocation.getInstance().getLastLocation();
        NearbyFragment nf = (NearbyFragment)getParentFragment();
        String tip = null;
        boolean needRequest = true;
        boolean showTip = false;
        String requestTip;
        // Cases, in order. A selected scenic spot never requests, and it shows its tip only if
        // plants are loaded. Search mode offers a request once the area has shifted more than 10%.
        // Otherwise a shifted area whose corners differ from the last request offers one. Failing
        // all that, the tip shows only when a plant is selected. The response handlers also call
        // this, so a response that arrives after such a shift starts the next load.
        if (selectedScenic != null) {
            if (plantList.isEmpty()) {
                requestTip = null;
                needRequest = false;
            } else {
                tip = "景区内的植物分布";
                requestTip = null;
                showTip = true;
                needRequest = false;
            }
        } else if (plantSearchMode) {
            if (isRequestAreaChanged()) {
                requestTip = "点击获取本区域的植物分布";
            } else {
                tip = "本区域的植物分布";
                requestTip = null;
                showTip = true;
                needRequest = false;
            }
        } else if (isRequestAreaChanged() && !isSameAsLastBounds()) {
            requestTip = "点击获取区域内的赏花点和植物分布";
        } else if (selectedPlant == null) {
            requestTip = null;
            needRequest = false;
        } else {
            tip = "本区域的赏花点和植物分布";
            requestTip = null;
            showTip = true;
            needRequest = false;
        }
        if (nf != null) {
            nf.updateSearchState(needRequest, showTip, tip, requestTip);
        }
        // Every branch that sets a request tip also leaves needRequest true, so the load starts at
        // once as well as the tip being shown.
        if (needRequest) {
            centerMapInitially();
        }
    }

    /**
     * Trims scenicList from the front down to MAX_SCENIC_MARKERS, then discards every marker whose
     * data left the list. Each trim iteration inspects the current first entry. If that entry's
     * marker is on screen, the iteration removes nothing and the following iterations see the same
     * entry. Membership is decided by the bean's equals.
     */
    private void refreshScenics() {
        List<Marker> mapScreenMarkers = getMap().getMapScreenMarkers();
        if(scenicList.size()>MAX_SCENIC_MARKERS){
            for(int i=0, excess=scenicList.size()-MAX_SCENIC_MARKERS;i<excess;i++){
                Marker marker = scenicMarkerMap.get(scenicList.get(0));
                if(marker!=null && mapScreenMarkers.contains(marker))continue;
                scenicList.remove(0);
            }
        }
        Iterator<Marker> iv = scenicMarkerList.iterator();
        while(iv.hasNext()){
            Marker marker = iv.next();
            Bundle markerInfo = (Bundle)marker.getObject();
            Parcelable data = markerInfo.getParcelable("data");
            if(scenicList.contains(data))continue;
            pullScenicOverInfo(marker);
            marker.remove();
            marker.destroy();
            iv.remove();
        }
    }

    /**
     * Trims plantList from the front like refreshScenics does. It then removes each marker whose
     * data left the list, remembering that marker's position for the overlap sweep below.
     */
    private void refreshPlants() {
        List<Marker> mapScreenMarkers = getMap().getMapScreenMarkers();
        if(plantList.size()>MAX_PLANT_MARKERS){
            for(int i=0, excess=plantList.size()-MAX_PLANT_MARKERS; i<excess; i++){
                    Marker marker = plantMarkerMap.get(plantList.get(0));
                    if(marker!=null && mapScreenMarkers.contains(marker))continue;
                    plantList.remove(0);
            }
        }
        Iterator<Marker> iv = plantMarkerList.iterator();
        List<LatLng> markerLatLngs = new ArrayList<>();
        while(iv.hasNext()){
            Marker marker = iv.next();
            Bundle markerInfo = (Bundle)marker.getObject();
            Parcelable data = markerInfo.getParcelable("data");
            if(plantList.contains(data))continue;
            LatLng point = marker.getPosition();
            markerLatLngs.add(new LatLng(point.latitude,point.longitude));
            pullPlantOverInfo(marker);
            marker.remove();
            marker.destroy();
            iv.remove();
        }
        // The tolerance is in degrees of longitude per pixel and is applied to latitude
        // differences as well.
        double distance = distanceOfApproximatePixel();
        for(LatLng point:markerLatLngs){
            Iterator<Marker> iv2 = plantMarkerList.iterator();
            while(iv2.hasNext()){
                Marker marker = iv2.next();
                LatLng point2 = marker.getPosition();
                if(point2==null)continue;
                // A marker is cleared when both its latitude and its longitude are within one
                // pixel width of a removed position. Its data also leaves plantList so the two
                // stay in step.
                if(Math.abs(point2.latitude - point.latitude)<=distance&&Math.abs(point2.longitude - point.longitude)<=distance){
                    Bundle markerInfo = (Bundle)marker.getObject();
                    Parcelable data = markerInfo.getParcelable("data");
                    plantList.remove(data);
                    pullPlantOverInfo(marker);
                    marker.remove();
                    marker.destroy();
                    iv2.remove();
                }
            }
        }
    }

    /**
     * Used when zooming out, so the reload starts from an empty map.
     */
    private void clearMap(){
        removeNearbyMarkers();
        removePlantMarkers();
    }

    /**
     * The map index entry of each marker is dropped before the marker is discarded, because
     * pullScenicOverInfo reads the marker's Bundle.
     */
    private void removeNearbyMarkers() {
        for (Marker marker : scenicMarkerList) {
            pullScenicOverInfo(marker);
            marker.remove();
            marker.destroy();
        }
        List<Marker> mapScreenMarkers = getMap().getMapScreenMarkers();
        mapScreenMarkers.removeAll(scenicMarkerList);
        scenicMarkerList.clear();
        scenicList.clear();
    }
    private void removePlantMarkers() {
        for (Marker marker : plantMarkerList) {
            pullPlantOverInfo(marker);
            marker.remove();
            marker.destroy();
        }
        List<Marker> mapScreenMarkers = getMap().getMapScreenMarkers();
        mapScreenMarkers.removeAll(plantMarkerList);
        plantMarkerList.clear();
        plantList.clear();
    }

    /**
     * Keyed by the data parcelable in the marker's Bundle, so this must run while the marker's
     * object is still readable.
     */
    private void pullScenicOverInfo(Marker marker) {
        Bundle info = (Bundle)marker.getObject();
        Parcelable data = info.getParcelable("data");
        scenicMarkerMap.remove(data);
    }

    private void pullPlantOverInfo(Marker marker) {
        Bundle info = (Bundle)marker.getObject();
        Parcelable data = info.getParcelable("data");
        plantMarkerMap.remove(data);
    }

    /**
     * A deferred zoom-in load runs first, with lastZoom set to 0 so nothing is cleared. The page
     * requests that follow replace its calls, because getScenicList and getPlantListWithMap cancel
     * any outstanding call of their kind.
     */
    public void doLoadMore() {
        if(pendingRefresh){
            lastZoom = 0;
            centerMapInitially();
        }
        if (plantSearchMode) {
            loadNextPlantPage();
        } else if (selectedScenic == null) {
            loadNextScenicPage();
            loadNextPlantPage();
        } else
            loadMorePlants();
    }

    private void loadNextPlantPage() {
        // Markers are cleared first, so the next page replaces the shown plants instead of adding
        // to them. For example, with 3 total pages and current page 2, 3 >= 3 wraps to page 0.
        removePlantMarkers();
        // classifyCurrentPage starts at -1, so the first call requests page 0; after the last page
        // (or with none) the next request is page 0 again, as for the scenic pages.
        getPlantListWithMap(classifyCurrentPage + 1 >= classifyTotalPages ? 0 : classifyCurrentPage + 1);
    }

    /**
     * Wraps to page 0 only when the current page is the last one. For example, with 4 pages and
     * current page 3, page 0 is requested next. Before any response both counters are 0, so page 1
     * is requested.
     */
    private void loadNextScenicPage() {
        removeNearbyMarkers();
        if(poiCurrentPage==poiTotalPages-1)
        {
            getScenicList(0);
        }
        else
        {
            int nextPage = poiCurrentPage+1;
            getScenicList(nextPage);
        }
    }

    public void loadMorePlants() {

    }

    /**
     * Any error raised while cancelling is left to CallUtils.cancelQuietly.
     */
    private void cancelSyncInvocation(Call call) {
        CallUtils.cancelQuietly(call);
    }

    /**
     * Sends nothing unless request bounds and a cached location both exist. The query carries the
     * device position, the selected plant's name or null, the request bounds, the page, a page
     * size of 15 and classifyMaxId.
     */
    public void getPlantListWithMap(final int nextPage) {
        if(nextPage==0)classifyMaxId=0;
        AMapLocation myLocation = MyLocation.getInstance().getLastLocation();

        if (classifyCall != null) {
            cancelSyncInvocation(classifyCall);
            classifyCall = null;
        }
        if (northeast != null && southwest != null && myLocation != null) {
            classifyCall = Services.nearbyService.getClassifyLogs(myLocation.getLatitude(), myLocation.getLongitude(),
                    (selectedPlant != null ? selectedPlant.getName() : null),
                    northeast.latitude, southwest.latitude,
                    northeast.longitude, southwest.longitude,
                    nextPage, 15, classifyMaxId);
            classifyCall.enqueue(new ListenerCallback<Response<Page<ClassifyLogPoi>>>() {
                @Override
                public void onResponse(Response<Page<ClassifyLogPoi>> response) {
                    // New entries are those not already in plantList. Every returned entry is
                    // removed and re-appended, so it moves to the newest end and is trimmed last.
                    // For example, plantList [A,B,C] with a response of [B,D] gives newlist [D]
                    // and plantList [A,C,B,D].
                    Page<ClassifyLogPoi> payload = response.getPayload();
                    List<ClassifyLogPoi> theList = payload.getList();
                    classifyCurrentPage = payload.getCurrentPage();
                    // choose new ones
                    List<ClassifyLogPoi> newlist = new ArrayList<>();
                    newlist.addAll(theList);
                    newlist.removeAll(plantList);
                    plantList.removeAll(theList);
                    MapUtils.adjustOverlappingPoints(newlist,northeast.latitude, southwest.latitude, northeast.longitude, southwest.longitude);

                    plantList.addAll(theList);
                    doRefresh();

                    classifyTotalPages = payload.getTotalPages();
                    classifyMaxId = payload.getMaxId().intValue();

                    // Runs before new markers are added, so trimming and the overlap sweep apply
                    // only to existing markers. Each new point that lies within one pixel of
                    // another plantList entry is then dropped rather than drawn. For two close new
                    // points P and Q, P is removed on finding Q, and Q, which no longer finds P,
                    // gets a marker.
                    refreshPlants();
                    double distance = distanceOfApproximatePixel();
                    for(ClassifyLogPoi poi:newlist){
                        boolean noOverlap = true;
                        for(ClassifyLogPoi other:plantList){
                            if(other==poi)continue;
                            if(Math.abs(other.getLat()-poi.getLat())<=distance&&Math.abs(other.getLng()-poi.getLng())<=distance){
                                noOverlap = false;
                                plantList.remove(poi);
                                break;
                            }
                        }
                        if(noOverlap){
                            itemHolder.addPoiMarker(poi, plantMarkerList, plantMarkerMap);
                        }
                    }
                    refreshMapMarkerSelectableState();
                }

                @Override
                public void onErrorResponse(InvocationError error) {

                }
            });
        }
    }

    /**
     * selectedScenic is cleared even when no request is sent. The request uses the device
     * position, the request bounds, the page, a page size of 3 and poiMaxId.
     */
    public void getScenicList(int nextPage) {
        selectedScenic=null;
        if(nextPage==0)poiMaxId=0;//如果nextPage为0，maxId应该置0
        AMapLocation myLocation = MyLocation.getInstance().getLastLocation();
        if(northeast!=null && southwest!=null && myLocation!=null){
            if (poiCall != null) {
                cancelSyncInvocation(poiCall);
                poiCall = null;
            }
            poiCall = Services.nearbyService.getPoisAround(myLocation.getLatitude(), myLocation.getLongitude(),
                    northeast.latitude, southwest.latitude,
                    northeast.longitude, southwest.longitude,
                    nextPage, 3, poiMaxId);
            poiCall.enqueue(new ListenerCallback<Response<Page<POIAmap>>>() {
                @Override
                public void onResponse(Response<Page<POIAmap>> response) {
                    // Merges like the plant handler: re-appended entries move to the newest end,
                    // only entries not already held get new markers, and the camera target and
                    // zoom are recorded after drawing.
                    Page<POIAmap> page = response.getPayload();
                    List<POIAmap> list = page.getList();
                    poiCurrentPage = page.getCurrentPage();
                    doRefresh();
                    poiTotalPages = page.getTotalPages();
                    poiMaxId = page.getMaxId().intValue();
                    List<POIAmap> newlist = new ArrayList<>();
                    newlist.addAll(list);
                    newlist.removeAll(scenicList);
                    scenicList.removeAll(list);
                    scenicList.addAll(list);
                    refreshScenics();
                    // Passing false leaves the camera where the user put it.
                    displayScenicMarkers(newlist, false);
                    lastCameraTarget = getMap().getCameraPosition().target;
                    lastCameraZoom = getMap().getCameraPosition().zoom;
                }

                @Override
                public void onErrorResponse(InvocationError error) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (classifyCall != null) {
            cancelSyncInvocation(classifyCall);
            classifyCall = null;
        }
        if (poiCall != null) {
            cancelSyncInvocation(poiCall);
            poiCall = null;
        }
        MyLocation.getInstance().switchToOnce();
        nearbyMap.setMapCustomEnable(false);
        nearbyMap.clear();
        scenicMarkerList.clear();
        plantMarkerList.clear();
        scenicList.clear();
        selectedLocationSign=null;
        plantList.clear();
    }

    /**
     * Longitude span of the whole view divided by its pixel width. For example, 0.05° across 1000
     * px gives 0.00005° per pixel. It returns 0 when the view is gone, which makes the overlap
     * checks require equal coordinates.
     */
    private double distanceOfApproximatePixel() {
        LatLng[] points = findMapCornerPoints();
        View view = getView();
        if(view==null)return 0;
        int viewWidth = view.getRight()-view.getLeft();
        return (points[0].longitude - points[1].longitude) / viewWidth;
    }

    /**
     * Padded request bounds set by updateBaseLatLngs. They are read by both requests, by
     * isRequestAreaChanged and by updateCenterSign.
     */
    private LatLng northeast, southwest;

    /**
     * Projects the view's top-right and bottom-left pixel corners to map coordinates and returns
     * them as [northeast, southwest]; returns null without a view.
     */
    public LatLng[] findMapCornerPoints() {
        View view = getView();
        if(view!=null){
        int bottom = view.getBottom();
        int top = view.getTop();
        int right = view.getRight();
        int left = view.getLeft();
        return new LatLng[]{getMap().getProjection().fromScreenLocation(new Point(right,top)),getMap().getProjection().fromScreenLocation(new Point(left,bottom))};
        }
        return null;
    }

    /**
     * Same projection as findMapCornerPoints, but each edge is inset by its map_request_padding
     * dimension, so requests cover a smaller area than the full view.
     */
    public LatLng[] getBaseLatLngs() {
        View view = getView();
        if(view!=null){
        int bottom = view.getBottom()-getResources().getDimensionPixelSize(R.dimen.map_request_padding_bottom);
        int top = view.getTop()+getResources().getDimensionPixelSize(R.dimen.map_request_padding_top);
        int right = view.getRight()-getResources().getDimensionPixelSize(R.dimen.map_request_padding_right);
        int left = view.getLeft()+getResources().getDimensionPixelSize(R.dimen.map_request_padding_left);
        return new LatLng[]{getMap().getProjection().fromScreenLocation(new Point(right,top)),getMap().getProjection().fromScreenLocation(new Point(left,bottom))};
        }
        return null;
    }

    // true when the request area has moved by more than a tenth of its size
    public boolean isRequestAreaChanged() {
        if (northeast != null && southwest != null) {
            double width = northeast.longitude - southwest.longitude;
            double height = northeast.latitude - southwest.latitude;
            LatLng[] latLngs = getBaseLatLngs();
            if (latLngs != null) {
                LatLng ne = latLngs[0];
                LatLng sw = latLngs[1];
                double lngTolerance = width * 0.1;
                double latTolerance = height * 0.1;
                return Math.abs(ne.longitude - northeast.longitude) > lngTolerance
                        || Math.abs(ne.latitude - northeast.latitude) > latTolerance
                        || Math.abs(sw.latitude - southwest.latitude) > latTolerance
                        || Math.abs(sw.longitude - southwest.longitude) > lngTolerance;
            }
        }
        return false;
    }

    /**
     * Setting lastZoom to 0 makes the next centerMapInitially load without clearing. The parent's
     * plant selection is cleared, and the animation keeps the current zoom.
     */
    public void moveToLocation(LatLng latLng) {
        lastZoom = 0;
        ((NearbyFragment) getParentFragment()).onPlantSelected(null, 0);
        CameraUpdate cu = CameraUpdateFactory.newLatLng(latLng);
        getMap().animateCamera(cu);
    }

    /**
     * Sets the filter plant and clears plant markers, but requests only when no scenic spot is
     * selected.
     */
    public void lookup(Plant plant) {
        removePlantMarkers();
        selectedPlant = plant;
        if(selectedScenic==null){
            pendingPlant = plant;
            getPlantListWithMap(0);
        }
    }

    /**
     * Enters search mode, so loads after this fetch only plant pages until resetSearchState.
     */
    public void searchPlant(Plant plant) {
        removePlantMarkers();
        plantSearchMode = true;
        selectedPlant = plant;
        removePlantMarkers();
        getPlantListWithMap(0);
    }

    public POIAmap getSelectedScenic() {
        return null;
    }

    public Plant getPendingPlant() {
        return pendingPlant;
    }

    /**
     * Clears both layers, zooms to 15 on the spot and adds a selectable marker, keeping the first
     * added one as selectedLocationSign. The settle that follows reaches doRefresh with
     * selectedScenic set and plantList empty, so no request or tip is shown.
     */
    public void showScenic(POIAmap poi) {
        selectedScenic = poi;
        removeNearbyMarkers();
        removePlantMarkers();

        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poi.getLat(), poi.getLng()), 15));

        List<Marker> addedMarkers = new ArrayList<>();
        itemHolder.addScenicMarkerSelectable(poi, addedMarkers, true);
        if(!addedMarkers.isEmpty()){
            selectedLocationSign = addedMarkers.get(0);
        }
        refreshMapMarkerSelectableState();
    }

    /**
     * Each marker is recorded against its data so trimming can tell whether it is on screen. When
     * adjust is true, the camera is also fitted to all the given spots.
     */
    public void displayScenicMarkers(List<POIAmap> list, boolean adjust) {
        // add markers
        for (POIAmap poi : list) {
            Marker marker = itemHolder.addScenicMarker(poi, scenicMarkerList);
            scenicMarkerMap.put(poi, marker);
        }
        if(adjust)
            centerNearbyLocations(list);
        refreshMapMarkerSelectableState();
    }

    /**
     * Fits the camera to every given spot, with the nearby_map_area_padding dimension as the pixel
     * margin.
     */
    private void centerNearbyLocations(List<POIAmap> list) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < list.size(); i += 1) {
            builder.include(new LatLng(list.get(i).getLat(), list.get(i).getLng()));
        }
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.nearby_map_area_padding);
        getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), dimensionPixelSize));
    }

    private Marker selectedLocationSign;

    // true when the visible map corners equal the bounds of the last request
    private boolean isSameAsLastBounds() {
        // Uses exact double equality, so any change in the projected corners gives false. The
        // unpadded view corners are compared against lastNe/lastSw, which centerMapInitially took
        // from the padded request corners.
        boolean result = false;
        LatLng[] latLngs = findMapCornerPoints();
        if(latLngs!=null) {
            LatLng ne = latLngs[0];
            LatLng sw = latLngs[1];
            if(lastSw!=null && lastNe!=null){
                if(sw.latitude==lastSw.latitude && ne.latitude==lastNe.latitude
                        && ne.longitude==lastNe.longitude && sw.longitude==lastSw.longitude){
                    result = true;
                }

            }
        }
        return result;
    }

    /**
     * Only resets the icon when the marker's Bundle holds a "normalIcon" bitmap.
     */
    private void restoreSelectedMarkerIcon() {
        if (selectedMarker != null) {
            Bitmap normalIcon = (Bitmap) ((Bundle) selectedMarker.getObject()).getParcelable("normalIcon");
            if (normalIcon != null) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(normalIcon));
            }
        }
    }

    /**
     * Cancels both requests, leaves plant search mode and removes the scenic sign marker added by
     * showScenic.
     */
    public void resetSearchState() {
        if(classifyCall!=null){
            cancelSyncInvocation(classifyCall);
            classifyCall = null;
        }
        if(poiCall!=null){
            cancelSyncInvocation(poiCall);
            poiCall = null;
        }
        plantSearchMode = false;
        if(selectedLocationSign!=null){
            selectedLocationSign.remove();
            selectedLocationSign.destroy();
            selectedLocationSign=null;
        }
        refreshMapMarkerSelectableState();
    }


    /**
     * Lets the next doRefresh fall through to the non-scenic branches.
     */
    public void clearSelectedScenic() {
        selectedScenic=null;
    }

    public void removeSelectedMarker() {
        selectedMarker.remove();
    }

    /**
     * Reads the value straight from the map, so it needs onViewCreated to have run.
     */
    public String getMapContentApprovalNumber() {
        return nearbyMap.getMapContentApprovalNumber();

    }
}
