/*
 * Shows AMap places in a list of rows, each with a fixed location icon, the place title and its
 * snippet. BaseAdapter supplies the list handling and receives the poiItems list. This class only
 * inflates rows and fills them through bindData. A tap on a row reports the place's city·title
 * label and coordinates to the GetPoiAddress listener given to the constructor.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.BaseAdapter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

class SearchPoiAdapter extends BaseAdapter<PoiItem, SearchPoiAdapter.SearchPoiViewHolder> {
    /**
     * Receiver of row taps; when it is null, taps do nothing.
     */
    private GetPoiAddress listener;

    public SearchPoiAdapter(List<PoiItem> poiItems, GetPoiAddress listener) {
        super(poiItems);
        this.listener = listener;
    }

    /**
     * Callback for a picked place: addressName is the city and title joined by a middle dot, and
     * lat and lng are 0 when the place has no coordinates.
     */
    public interface GetPoiAddress {
        public void onPoiAddressSelected(String addressName, double lat, double lng);
    }

    @NonNull
    @Override
    public SearchPoiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baike_search, parent, false);
        return new SearchPoiViewHolder(root);
    }

    /**
     * bindData gets one element as an Object and casts it to PoiItem, so the list must hold only
     * PoiItem values.
     */
    class SearchPoiViewHolder extends BaseViewHolder {

        @BindView(R.id.item_baike_search_root)
        public View mRoot;

        @BindView(R.id.item_baike_search_image)
        public ImageView imageView;

        @BindView(R.id.item_baike_search_name)
        public TextView nameView;

        @BindView(R.id.item_baike_search_genus)
        public TextView contentView;

        public SearchPoiViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        @Override
        public void bindData(Object data) {
            final PoiItem poiItem = (PoiItem) data;
            imageView.setImageResource(R.drawable.icon_baike_locl_large);
            nameView.setText(poiItem.getTitle());
            contentView.setText(poiItem.getSnippet());
            // The listener is set again on each bind, so a reused row reports the place it
            // currently shows.
            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        double lat = 0;
                        double lng = 0;
                        // Missing coordinates fall back to 0, 0 instead of failing.
                        if (latLonPoint != null) {
                            lat = latLonPoint.getLatitude();
                            lng = latLonPoint.getLongitude();
                        }

                        listener.onPoiAddressSelected(poiItem.getCityName() + "·" + poiItem.getTitle(),lat, lng);
                    }
                }
            });
        }
    }
}
