/*
 * Searches points of interest for a keyword through the AMap POI search service and lists them in
 * pages, with each item's distance from the last known location. Tapping a row hands its PoiItem
 * to the enclosing NearbySearchFragment. startSearch sets the keyword and requests page 0;
 * fetchData builds an asynchronous query, and the result arrives later in onPoiSearched, which
 * passes the page numbers and items to the base class's load handlers. The adapter wraps the list
 * the base class supplies through createAdapter.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.utils.MyLocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import compat.http.ErrorType;
import compat.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

public class NearbySearchScenicResultFragment extends BasePageableFragment<PoiItem>
    implements PoiSearch.OnPoiSearchListener {
  private static final String TAG = "ScenicResult";
  private String keyword;
  private NearbyScenicSearchAdapter adapter;
  private long maxId;

  public void startSearch(String keyword) {
    this.keyword = keyword;
    fetchData(0);
  }

  public void clear() {
    clearData();
  }

  @Override
  protected void fetchData(int page) {
    // An empty or null keyword sends no query and only hides the state view.
    if (TextUtils.isEmpty(keyword)) {
      hideStateView();
      return;
    }
    AMapLocation lastLocation = MyLocation.getInstance().getLastLocation();
    if (lastLocation != null) {
      lastLocation.getLatitude();
      lastLocation.getLongitude();
    }
    // The query has empty category and city strings, ten items per page, and the requested page
    // number passed through unchanged.
    PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
    query.setPageSize(10);// 设置每页最多返回多少条poiitem
    query.setPageNum(page);// 设置查询页码
    query.setCityLimit(true);
    PoiSearch poiSearch = null;
    try {
      poiSearch = new PoiSearch(getActivity(), query);
      poiSearch.setOnPoiSearchListener(this);
      poiSearch.searchPOIAsyn();
    } catch (AMapException e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int code) {

  }

  @Override
  public void onPoiSearched(PoiResult poiResult, int code) {
    // Any code other than 1000, or a null result, becomes a load error carrying the not-found
    // message.
    if (code != 1000 || poiResult == null) {
      onLoadError(new InvocationError(ErrorType.HTTP_ERROR, getString(R.string.poi_search_not_found)));
      return;
    }
    ArrayList<PoiItem> pois = poiResult.getPois();
    // The page number is taken from the query returned with the result, so it matches the page
    // that was requested.
    onLoadSuccess(poiResult.getQuery().getPageNum(), poiResult.getPageCount(), pois);
  }

  @Override
  protected RecyclerView.Adapter createAdapter(Context contextSearch, List<PoiItem> data) {
    setLoadStateEnabled(false);
    return adapter = new NearbyScenicSearchAdapter(data);
  }

  class NearbyScenicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.item_scenic_search_image)
    ImageView itemScenicSearchImage;
    @BindView(R.id.item_scenic_search_name)
    TextView itemScenicSearchName;
    @BindView(R.id.item_scenic_search_genus)
    TextView itemScenicSearchGenus;
    @BindView(R.id.item_scenic_search_root)
    RelativeLayout itemScenicSearchRoot;
    @BindView(R.id.item_scenic_search_distance)
    TextView itemScenicSearchDistance;
    /**
     * Set on each bind, so a click reports the item currently shown in this recycled row.
     */
    PoiItem poiItem;

    public NearbyScenicViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // getParentFragment belongs to the outer fragment; with no parent the click is ignored.
      NearbySearchFragment parentFragment = (NearbySearchFragment) getParentFragment();
      if(parentFragment != null){
        parentFragment.returnPoiItem(poiItem);
      }
    }
  }

  class NearbyScenicSearchAdapter extends RecyclerView.Adapter<NearbyScenicViewHolder> {

    List<PoiItem> items;

    public NearbyScenicSearchAdapter(List<PoiItem> data) {
      items = data;
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public void onBindViewHolder(NearbyScenicViewHolder holder, int position) {
      PoiItem item = items.get(position);
      holder.poiItem = item;
      holder.itemScenicSearchName.setText(item.getTitle());
      holder.itemScenicSearchGenus.setText(item.getSnippet());
      // With no known location the distance text is blanked, which also clears text left over from
      // a recycled row.
      AMapLocation lastLocation = MyLocation.getInstance().getLastLocation();
      if (lastLocation == null) {
        holder.itemScenicSearchDistance.setText("");
        return;
      }
      // Straight-line distance in metres between the item and the last location. 2500 m goes to
      // the km format as 2.5; 732.6 m goes to the metre format as 732, truncated by the int cast.
      float distance = AMapUtils.calculateLineDistance(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()), new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
      if (distance >= 1000) {
        holder.itemScenicSearchDistance.setText(getString(R.string.scenic_distance_km_format, distance / 1000f));
      } else {
        holder.itemScenicSearchDistance.setText(getString(R.string.scenic_distance_m_format, (int) distance));
      }
    }

    @Override
    public NearbyScenicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.item_scenic_search, parent, false);
      return new NearbyScenicViewHolder(itemView);
    }
  }
}
