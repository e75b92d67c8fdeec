/*
 * Lets the user pick a profile region in two levels. On create it fetches provinces and shows them
 * after default rows: a do-not-display entry and, if the cached account has one, the stored
 * region. Tapping a province makes RegionListAdapter start this activity again. When that intent
 * arrives through onNewIntent, the current rows are saved in previousRegions, the province becomes
 * row 0, and its cities are fetched below it. Back restores the saved level. regionList is shared
 * with the adapter, so each change is followed by notifyDataSetChanged.
 */
package cn.com.dorrenex.floweridentification.presentation.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;

import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Region;
import zenvavik.bean.UserDetailInfo;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class AddressActivity extends TitledActivity {

  static final String TAG = "AddressActivity";

  /**
   * Intent extra keys written by startWithRegion and read back in onNewIntent.
   */
  private final static String EXTRA_REGION_CODE = "regionCode";
  private final static String EXTRA_REGION_NAME = "regionName";
  static final int REQUEST_PERMISSION = 0;
  @BindView(R.id.location_listRecyclerView)
  RecyclerView mLocationList;
  @BindView(R.id.location_refreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  RegionListAdapter adapter;
  /**
   * Rows shown by the adapter. The adapter holds this same list object, so it is cleared and
   * refilled in place, never replaced.
   */
  List<Region> regionList = new ArrayList<Region>();
  /**
   * Rows of the province level, filled only while a province's cities are shown. Empty means the
   * province level is on screen, which decides what back and refresh do. It holds a single level.
   */
  List<Region> previousRegions = new ArrayList<Region>();
  private boolean provinceInserted;
  private AutoLoginCall<Response<List<Region>>> provinceCall;
  private AutoLoginCall<Response<List<Region>>> cityCall;
  private AutoLoginCall<Response<String>> addressCodeCall;
  /**
   * Code of the province whose cities are showing; pull-to-refresh at the city level reloads it.
   */
  private String currentRegionCode;

  public static void start(Context context) {
    Intent starter = new Intent(context, AddressActivity.class);
    context.startActivity(starter);
  }

  public static void startWithRegion(Context context, String regionCode, String regionName) {
    Intent starter = new Intent(context, AddressActivity.class);
    starter.putExtra(AddressActivity.EXTRA_REGION_CODE, regionCode);
    starter.putExtra(AddressActivity.EXTRA_REGION_NAME, regionName);
    context.startActivity(starter);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK are ignored; only the permission request code is handled.
    if (resultCode != Activity.RESULT_OK) {

      return;
    }
    switch (requestCode) {
      case REQUEST_PERMISSION:
        if (data.getBooleanExtra("cn.com.dorrenex.floweridentification.permission_granted", false)) {
          refreshRegions();
        }
        return;
    }
  }

  private void refreshRegions() {
    startRefreshing();
  }

  @Override
  public void onBackPressed() {
    // Empty history means the province level is showing, so back leaves and any pending province
    // fetch is cancelled. Otherwise pending city and code requests are cancelled first, so a late
    // response cannot overwrite the restored list. Then the saved province rows come back and the
    // history is cleared, so the next back exits.
    if (previousRegions.isEmpty()) {
      super.onBackPressed();
      CallUtils.cancelQuietly(provinceCall);
    } else {
      CallUtils.cancelQuietly(addressCodeCall);
      CallUtils.cancelQuietly(cityCall);
      regionList.clear();
      regionList.addAll(previousRegions);
      previousRegions.clear();
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address);
    ButterKnife.bind(this);
    initViews();
    mLocationList.setLayoutManager(new LinearLayoutManager(this));
    adapter = new RegionListAdapter(this, regionList);
    mLocationList.setAdapter(adapter);
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Reloads whichever level is showing, chosen by whether a previous level was saved.
        if (previousRegions.isEmpty()) {
          loadRegions();
        } else {
          refreshCities(currentRegionCode);
        }
      }
    });
    loadRegions();
  }

  @Override
  protected void onDestroy() {
    // Cancels any of the three requests still pending before the activity is torn down.
    CallUtils.cancelQuietly(provinceCall);
    CallUtils.cancelQuietly(cityCall);
    CallUtils.cancelQuietly(addressCodeCall);
    super.onDestroy();
  }

  private void initViews() {
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Saves the current rows as the previous level before replacing them. The new province row
    // sits at index 0, which setCityList and the adapter's province-name prefix both rely on.
    previousRegions.clear();
    previousRegions.addAll(regionList);
    regionList.clear();
    currentRegionCode = intent.getStringExtra(EXTRA_REGION_CODE);
    String regionName = intent.getStringExtra(EXTRA_REGION_NAME);
    Region province = new Region(currentRegionCode, regionName);
    regionList.add(province);
    adapter.notifyDataSetChanged();
    refreshCities(currentRegionCode);
  }

  private void refreshCities(String regionCode) {
    loadCities(regionCode);
  }

  private void loadRegions() {
    provinceInserted = false;
    loadProvinces();
    refreshRegions();
  }

  private void loadCities(String regionCode) {
    startRefreshing();
    // Kept in cityCall so back and onDestroy can cancel it.
    cityCall = Services.addressService.getAddressList(regionCode);
    cityCall.enqueue(new ListenerCallback<Response<List<Region>>>() {
      @Override
      public void onResponse(Response<List<Region>> response) {
        // Success replaces the city rows; the spinner is stopped on both outcomes.
        setCityList(response.getPayload());
        stopRefreshing();
      }

      @Override
      public void onErrorResponse(InvocationError error) {
        NetWorkErrorUtils.showError(error);
        LogUtil.info(TAG, "获取城市列表失败：errorType => " + error.getErrorType());
        stopRefreshing();
      }
    });
  }

  /**
   * Precondition: index 0 already holds the province row, as onNewIntent sets up; on an empty list
   * get(0) throws. Example: rows [P, old1, old2] with cities [c1, c2] become [P, c1, c2].
   */
  private void setCityList(List<Region> cities) {
    // keep the current region at the top
    Region current = regionList.get(0);
    regionList.clear();
    regionList.add(current);
    regionList.addAll(cities);
    adapter.notifyDataSetChanged();
  }

  private void loadProvinces() {
    startRefreshing();
    provinceCall = Services.addressService.getAllProvinceList();
    provinceCall.enqueue(new ListenerCallback<Response<List<Region>>>() {
      @Override
      public void onResponse(Response<List<Region>> response) {
        stopRefreshing();
        onProvincesLoaded(response);
      }

      @Override
      public void onErrorResponse(InvocationError error) {
        stopRefreshing();
        NetWorkErrorUtils.showError(error);
      }
    });
  }

  private void startRefreshing() {
    // Posting defers the change to the view's message queue, so it is applied after any pending
    // layout work.
    mSwipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        mSwipeRefreshLayout.setRefreshing(true);
      }
    });
  }

  private void stopRefreshing() {
    mSwipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        mSwipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  private void onProvincesLoaded(Response<List<Region>> response) {
    // The province level is rebuilt from scratch: default rows first, then the server's provinces
    // in returned order.
    regionList.clear();
    regionList.addAll(buildDefaultRegions());
    regionList.addAll(response.getPayload());
    adapter.notifyDataSetChanged();
  }

  /**
   * Returns one or two rows, and the do-not-display row has an empty code. With no cached account
   * nothing is marked. A stored name that is non-empty and differs from the do-not-display text is
   * added as a marked row; otherwise the do-not-display row is marked.
   */
  private List<Region> buildDefaultRegions() {
    List<Region> regions = new ArrayList<Region>();
    String doNotDisplay = getString(R.string.do_not_display_address);
    Region doNotDisplayAddress = new Region("", doNotDisplay);
    regions.add(doNotDisplayAddress);
    UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
    if (userDetailInfo != null) {
      String addressFullName = userDetailInfo.getRegionFullName();
      if (!TextUtils.isEmpty(addressFullName) && !addressFullName.equals(doNotDisplay)) {
        String addressCode = userDetailInfo.getRegionCode();
        Region selectedAddress = new Region(addressCode, userDetailInfo.getRegionFullName());
        selectedAddress.setSelected(true);
        regions.add(selectedAddress);
      } else {
        doNotDisplayAddress.setSelected(true);
      }
    }
    return regions;
  }

  private void addCurrentRegion(Region region) {
    for (int i = 1; i < regionList.size(); i++) {
      Region listed = regionList.get(i);
      if (Region.isProvince(listed.getCode()) && !provinceInserted) {
        provinceInserted = true;
        regionList.add(i, region);
        break;
      }
    }
    adapter.notifyDataSetChanged();
  }

  private void resolveRegionCode(final String province, final String city) {
    addressCodeCall = Services.addressService.getAddressCode(province, city);
    startRefreshing();
    addressCodeCall.enqueue(new ListenerCallback<Response<String>>() {
      @Override
      public void onResponse(Response<String> response) {
        stopRefreshing();
        Region region = new Region(response.getPayload(), province + " " + city);
        Region selectedRegion = null;
        if (regionList.size() > 1) {
          selectedRegion = regionList.get(1);
        }
        if (selectedRegion == null || !region.getCode().equals(selectedRegion.getCode())) {
          LogUtil.info("locationTAG", "add locate");
          addCurrentRegion(region);
        }
      }

      @Override
      public void onErrorResponse(InvocationError error) {
        stopRefreshing();
        NetWorkErrorUtils.showError(error);
        LogUtil.info(TAG, "获取地区码失败：errorType => " + error.getErrorType());
      }
    });
  }

}
