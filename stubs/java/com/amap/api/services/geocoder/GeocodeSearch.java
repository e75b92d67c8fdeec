// Stand-in for the AMap search SDK's GeocodeSearch: a reverse geocode lists the backend stand-in's POIs
// within the query's radius (nearest first) and no AOIs.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPoiSource;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("no context");
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread; a failed request answers with empty lists and a code other
     * than 1000.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        StandInPoiSource.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> pois = new ArrayList<>();
                int code;
                try {
                    pois.addAll(StandInPoiSource.query(null, null, query.point, query.radius, query.poiType));
                    code = StandInPoiSource.CODE_SUCCESS;
                } catch (Exception e) {
                    code = StandInPoiSource.CODE_FAILED;
                }
                final RegeocodeResult result = new RegeocodeResult(query,
                        new RegeocodeAddress(new ArrayList<AoiItem>(), pois));
                final int resultCode = code;
                StandInPoiSource.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, resultCode);
                        }
                    }
                });
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
