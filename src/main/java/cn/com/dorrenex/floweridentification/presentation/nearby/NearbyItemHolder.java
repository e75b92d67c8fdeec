/*
 * Places two kinds of markers on an AMap: scenic-spot markers drawn from a name and a record
 * count, and plant-record markers drawn from a circular photo on a bubble background. Each
 * marker's icon is a layout that is inflated and rendered to a bitmap. Each marker carries a
 * Bundle whose "data" entry holds the source object, so click handlers can recover it. Scenic
 * markers are added at once, while plant markers with a picture are added when a Glide load
 * finishes, after addPoiMarker has returned.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.CircleTransformation;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.List;

import zenvavik.bean.ClassifyLogPoi;
import zenvavik.bean.POIAmap;
import zenvavik.bean.nest.PictureInfo;

public class NearbyItemHolder {
    private static final String TAG = "NearbyItemHolder";
    private Context context;
    private AMap map;
    /**
     * One circle transform is built per holder and reused for every photo load.
     */
    private final CircleTransformation circleTransformation;

    public NearbyItemHolder(Context context, AMap map) {
        this.context = context;
        this.map = map;
        circleTransformation = new CircleTransformation(context);
    }

    /**
     * Builds one plant marker at zIndex 1, which draws it above scenic markers at zIndex 0; a null
     * or recycled bitmap leaves the image slot as the layout defines it.
     */
    private Marker createPoiMarker(Bitmap bitmap, ClassifyLogPoi poi) {
        // Inflated without a parent because the view is only rendered into the marker icon and
        // never attached.
        View poiView = LayoutInflater.from(context).inflate(R.layout.item_map, null);
        ImageView imageView = (ImageView) poiView.findViewById(R.id.item_map_image);
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }

        ImageView ivBg = (ImageView) poiView.findViewById(R.id.item_map_bg);
        ivBg.setImageResource(R.drawable.img_map_bubble);

        LatLng latLng = new LatLng(poi.getLat(), poi.getLng());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(poiView);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng).icon(bitmapDescriptor).zIndex(1).draggable(false);
        Bundle markerInfo = new Bundle();
        markerInfo.putParcelable("data", poi);
        Marker marker = map.addMarker(markerOptions);
        marker.setObject(markerInfo);
        return marker;
    }


    /**
     * {@link #addScenicMarkerSelectable(POIAmap, List, boolean)}
     */
    public Marker addScenicMarker(POIAmap poiAmap, List<Marker> markers) {
        return addScenicMarkerSelectable(poiAmap, markers, false);
    }

    /**
     * The selectable flag does not affect drawing; it is only stored under "selected" in the
     * marker's Bundle. The marker is both appended to markers and returned.
     */
    public Marker addScenicMarkerSelectable( POIAmap poiAmap, List<Marker> markers, boolean selectableMarker) {
        View poiView = LayoutInflater.from(context).inflate(R.layout.item_map_scenic, null);
        TextView tvName = (TextView) poiView.findViewById(R.id.item_map_scenic_name);
        TextView tvCount = (TextView) poiView.findViewById(R.id.item_map_scenic_plant_count);
        tvName.setText(poiAmap.getName());

        // A count of 10000 or more is passed to a string resource as a float in ten-thousands, so
        // 25000 becomes 2.5. Counts from 1 to 9999 print as they are, and zero or less hides the
        // count.
        long count = poiAmap.getLogCount();
        if (count > 0) {
            tvCount.setVisibility(View.VISIBLE);
            if (count >= 10000) {
                tvCount.setText(context.getString(R.string.nearby_scenic_plants_count_10k, count / 10000f));
            } else {
                tvCount.setText(String.valueOf(count));
            }
        } else {
            tvCount.setVisibility(View.GONE);
        }

        // Latitude and longitude are boxed numbers here and must be non-null.
        LatLng latLng = new LatLng(poiAmap.getLat().doubleValue(), poiAmap.getLng().doubleValue());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(poiView);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng).icon(bitmapDescriptor).zIndex(0).draggable(false);
        Bundle markerInfo = new Bundle();
        markerInfo.putParcelable("data", poiAmap);
        markerInfo.putBoolean("selected", selectableMarker);
        Marker marker = map.addMarker(markerOptions);
        marker.setObject(markerInfo);
        markers.add(marker);
        return marker;
    }

    /**
     * Adds exactly one marker per call and records it in both markers and poiMarkerHashMap. When
     * there is a picture, this happens later in the Glide callback: on success with the circular
     * bitmap, on failure with no image.
     */
    public void addPoiMarker(final ClassifyLogPoi poi, final List<Marker> markers, final HashMap<ClassifyLogPoi, Marker> poiMarkerHashMap) {
        PictureInfo info = poi.getPictureInfo();
        if (info != null) {
            NbzGlide.withContext(context).load(info.getMediumUrl()).transform(circleTransformation).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    Marker marker = createPoiMarker(null, poi);
                    markers.add(marker);
                    poiMarkerHashMap.put(poi, marker);
                    // Returning false lets Glide go on to notify the target as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    Marker marker = createPoiMarker(resource, poi);
                    markers.add(marker);
                    poiMarkerHashMap.put(poi, marker);
                    return false;
                }
            }).intoTarget(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                }
            });
        } else {
            Marker marker = createPoiMarker(null, poi);
            markers.add(marker);
            poiMarkerHashMap.put(poi, marker);
        }
    }
}
