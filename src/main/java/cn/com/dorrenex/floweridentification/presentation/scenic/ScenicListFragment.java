/*
 * Shows a paged list of scenic spots near the device's location, optionally filtered by a keyword,
 * on top of a base pageable fragment. The base class calls fetchData with a page index. Each
 * request carries the current coordinates, the keyword, a page size of 20 and a maxId cursor, and
 * its result goes back through onLoadSuccess or onLoadError. The adapter wraps the data list it is
 * given, and each row holder fills its views from one Scenic and opens the detail screen when
 * tapped.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.utils.MyLocation;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Scenic;
import zenvavik.service.Services;

import retrofit.Call;

public class ScenicListFragment extends BasePageableFragment<Scenic> {
    private static final String TAG = ScenicListFragment.class.getName();
    /**
     * Key under which the in-flight list call is registered with the base fragment.
     */
    private static final String CALL_TAG = TAG + ".CALL_NAME";


    private String keyword;
    /**
     * Cursor taken from the last response and sent with the next request; reset to 0 for page 0 so
     * a fresh list does not reuse the previous cursor.
     */
    private long maxId;

    /**
     * Changing the keyword restarts from page 0, which also resets maxId.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        fetchData(0);
    }

    public void clear() {
        this.keyword = null;
        this.maxId = 0;
        // Drops the keyword and cursor so the next fetch is unfiltered and starts over.
        clearData();
    }

    @Override
    protected void fetchData(int page) {
        if (page == 0) {
            maxId = 0;
        }
        // Page size is fixed at 20; a null keyword is passed through unchanged.
        Call<Response<Page<Scenic>>> call = Services.scenicService.getScenicList(MyLocation.getInstance().getLngLat(), keyword, "android", page, 20, maxId);
        call.enqueue(new ListenerCallback<Response<Page<Scenic>>>() {
            @Override
            public void onResponse(Response<Page<Scenic>> response) {
                Page<Scenic> page = response.getPayload();
                int pageIndex = page.getCurrentPage();
                int totalPage = page.getTotalPages();
                // For example, a first response with maxId 587 makes the request for page 1 send
                // 587; only a page-0 request resets it.
                maxId = page.getMaxId().intValue();
                // Items are copied into a new list before being handed to the base class.
                List<Scenic> data = new ArrayList<>();
                data.addAll(page.getList());
                onLoadSuccess(pageIndex, totalPage, data);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
        registerCall(CALL_TAG, call);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Scenic> data) {
        // Restarts location updates when no fix is known yet, so later requests can carry
        // coordinates.
        if (MyLocation.getInstance().getLastLocation() == null) {
            MyLocation.getInstance().resumeLocating();
        }
        setListBackgroundColor(Color.WHITE);
        return new ScenicAdapter(getActivity(), data);
    }

    public static class ScenicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_scenic_image)
        ImageView itemScenicImage;
        @BindView(R.id.item_scenic_name)
        TextView itemScenicName;
        @BindView(R.id.item_scenic_hot)
        RatingBar itemScenicHot;
        @BindView(R.id.item_scenic_image_count)
        TextView itemScenicImageCount;
        @BindView(R.id.item_scenic_comments_count)
        TextView itemScenicCommentsCount;
        @BindView(R.id.item_scenic_distance)
        TextView itemScenicDistance;

        /**
         * Item shown by this row; onClick reads it to open the detail screen.
         */
        Scenic scenic;

        public ScenicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public String getFormattedString(int resId, Object arg) {
            return itemView.getContext().getString(resId, arg);
        }

        void bind(Scenic scenic) {
            this.scenic = scenic;
            // Called on every bind, before either branch sets the image, because rows are reused
            // for other items.
            NbzGlide.releaseView(itemScenicImage);
            if (scenic.getPictureInfo() != null) {
                String url = scenic.getPictureInfo().getMediumUrl();
                NbzGlide.withContext(itemView.getContext())
                        .loadDefault(url)
                        .noAnimation()
                        .into(itemScenicImage);
            } else {
                // Without picture info the row shows the bundled default image.
                itemScenicImage.setImageResource(R.drawable.default_image);
            }
            itemScenicName.setText(scenic.getName());
            // Heat is applied as progress against a maximum of 5.
            itemScenicHot.setMax(5);
            itemScenicHot.setProgress(scenic.getHeat());
            itemScenicImageCount.setText(getFormattedString(R.string.scenic_picture_count_format, scenic.getPictureCount()));
            itemScenicCommentsCount.setText(getFormattedString(R.string.scenic_message_count_format, scenic.getCommentCount()));
            int distance = scenic.getDistance();
            // Values under 1000 use the metre format as they are; larger ones are divided by 1000,
            // so 2500 becomes 2.5 in the kilometre format.
            if (distance < 1000) {
                itemScenicDistance.setText(getFormattedString(R.string.scenic_distance_m_format, distance));
            } else {
                float kilometres = distance / 1000.0f;
                itemScenicDistance.setText(getFormattedString(R.string.scenic_distance_km_format, kilometres));
            }
        }

        @OnClick(R.id.item_scenic_root)
        void onClick() {
            // Assumes the row's context is an Activity; the cast fails otherwise.
            SystemTools.hideKeyboard((Activity) itemView.getContext());
            ScenicDetailActivity.start(itemView.getContext(), scenic.getId(), scenic.getName());
        }
    }

    /**
     * Keeps a reference to the list it is given rather than a copy, so its count follows that
     * list.
     */
    public static class ScenicAdapter extends RecyclerView.Adapter<ScenicViewHolder> {
        private LayoutInflater inflater;

        private List<Scenic> scenics;

        public ScenicAdapter(Context context, List<Scenic> data) {
            inflater = LayoutInflater.from(context);
            scenics = data;
        }

        @Override
        public int getItemCount() {
            return scenics.size();
        }

        @Override
        public void onBindViewHolder(ScenicViewHolder holder, int position) {
            holder.bind(scenics.get(position));
        }

        @Override
        public ScenicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScenicViewHolder(inflater.inflate(R.layout.item_scenic, parent, false));
        }
    }
}
