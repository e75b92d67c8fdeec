/*
 * Fills the image page of the scenic panel. The base page class fetches pages through pageCall;
 * this class asks the nearby service for the pictures identified in the spot, lays them out in a
 * three-column grid and binds each record to a square tile. A tap hands the tile's record to the
 * parent NearbyFragment, which shows its plant card; under any other parent the tap does nothing.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.ClassifyLogPoi;
import zenvavik.bean.Page;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import retrofit.Call;

/**
 * Page 1 of the scenic panel in NearbyFragment: a three-column grid of the pictures identified in
 * the selected scenic spot, 20 per page. A tap opens that record's plant card.
 */
public class NearbyScenicImageFragment extends NearbyScenicPageFragment<ClassifyLogPoi> {

    /**
     * Shared by the grid and the tile height so that tiles stay square, each one a third of the
     * list's width.
     */
    private static final int SPAN_COUNT = 3;

    @Override
    protected Call<Response<Page<ClassifyLogPoi>>> pageCall(long poiId, int page, long maxId) {
        // maxId is what the previous page returned, or 0 for the first page, as kept by the base
        // class.
        return Services.nearbyService.getClassifyLogsImageByScenicId(poiId,
                page, RequestConstants.DEFAULT_PAGE_SIZE, maxId);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), SPAN_COUNT);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<ClassifyLogPoi> logs) {
        return new ScenicImageAdapter(logs);
    }

    private class ScenicImageAdapter extends RecyclerView.Adapter<ScenicImageViewHolder> {
        private final List<ClassifyLogPoi> logs;

        ScenicImageAdapter(List<ClassifyLogPoi> logs) {
            this.logs = logs;
        }

        @Override
        public ScenicImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_scenic_image, parent, false);
            // Square tiles, one column wide.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The height comes from the parent's measured width. For example, a list 1080 px wide
            // gives 1080 / 3 = 360 px, the same as the column width the grid gives each tile.
            params.height = parent.getMeasuredWidth() / SPAN_COUNT;
            view.setLayoutParams(params);
            return new ScenicImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ScenicImageViewHolder holder, int position) {
            holder.bindLog(logs.get(position));
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }
    }

    private class ScenicImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private ClassifyLogPoi log;

        ScenicImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_nearby_scenic_image);
            itemView.setOnClickListener(this);
        }

        void bindLog(ClassifyLogPoi log) {
            this.log = log;
            // Prefers the medium-size URL from the picture info; a record without picture info
            // falls back to its plain picture field.
            String url = log.getPictureInfo() != null ? log.getPictureInfo().getMediumUrl() : log.getPicture();
            NbzGlide.withContext(itemView.getContext())
                    .loadDefault(url)
                    .centerCrop()
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // The parent check makes the tap do nothing when this page is hosted somewhere other
            // than NearbyFragment.
            if (getParentFragment() instanceof NearbyFragment) {
                ((NearbyFragment) getParentFragment()).showPlantCard(log);
            }
        }
    }
}
