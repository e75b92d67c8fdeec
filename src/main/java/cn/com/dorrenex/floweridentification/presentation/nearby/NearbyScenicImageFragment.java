package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.ClassifyLogPoi;
import zenvavik.bean.POIAmap;
import zenvavik.bean.Page;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import retrofit.Call;

/**
 * Page 1 of the scenic panel in NearbyFragment: a three-column grid of the pictures identified in
 * the selected scenic spot, 20 per page. A tap opens that record's plant card.
 */
public class NearbyScenicImageFragment extends BasePageableFragment<ClassifyLogPoi> {

    private static final String CALL_NAME_KEY = NearbyScenicImageFragment.class.getName() + ".CALL_NAME";
    private static final int SPAN_COUNT = 3;

    private POIAmap amap;
    /**
     * Sent back with every page after the first; page 0 resets it.
     */
    private long maxId;

    /**
     * May come before the view exists; the grid then loads the spot on its first load. Once the
     * grid exists, a new spot reloads it from page 0.
     */
    public void setAmap(POIAmap amap) {
        this.amap = amap;
        if (recyclerView != null) {
            resetData();
            loadData(0);
        }
    }

    @Override
    protected void fetchData(int page) {
        if (amap == null) {
            onLoadSuccess(0, 0, new ArrayList<ClassifyLogPoi>());
            return;
        }
        if (page == 0) {
            maxId = 0;
        }
        Call<Response<Page<ClassifyLogPoi>>> call = Services.nearbyService.getClassifyLogsImageByScenicId(amap.getId(),
                page, RequestConstants.DEFAULT_PAGE_SIZE, maxId);
        call.enqueue(new ListenerCallback<Response<Page<ClassifyLogPoi>>>() {
            @Override
            public void onResponse(Response<Page<ClassifyLogPoi>> response) {
                Page<ClassifyLogPoi> logPage = response.getPayload();
                maxId = logPage.getMaxId();
                onLoadSuccess(logPage.getCurrentPage(), logPage.getTotalPages(), logPage.getList());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
        registerCall(CALL_NAME_KEY, call);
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
            String url = log.getPictureInfo() != null ? log.getPictureInfo().getMediumUrl() : log.getPicture();
            NbzGlide.withContext(itemView.getContext())
                    .loadDefault(url)
                    .centerCrop()
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            if (getParentFragment() instanceof NearbyFragment) {
                ((NearbyFragment) getParentFragment()).showPlantCard(log);
            }
        }
    }
}
