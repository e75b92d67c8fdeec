/*
 * Paged list of the user's past card orders. fetchData requests one page of 20 records and reports
 * the result to the base class through onLoadSuccess or onLoadError. The adapter reads rows from
 * getData(). Each row shows the creation date, the picture count, the joined plant names, and a
 * nested three-column PlantCardHistoryBottomAdapter grid of the pictures. Each row also has a
 * download button that opens the save dialog for all pictures of that record.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.utils.DateUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import com.robu.videoplayer.utils.NetworkUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.PlantCardHistoryBean;
import zenvavik.service.Services;

public class PlantCardHistoryFragment extends BasePageableFragment<PlantCardHistoryBean> {

    @Override
    protected void fetchData(int pageIndex) {
        Services.diariesService.getPlantCardHistory(pageIndex, 20)
                .enqueue(new ListenerCallback<Response<Page<PlantCardHistoryBean>>>() {
                    @Override
                    public void onResponse(Response<Page<PlantCardHistoryBean>> response) {
                        // Hands the current page, total page count and items to the base class,
                        // which owns the data list the adapter reads.
                        onLoadSuccess(response.getPayload().getCurrentPage(), response.getPayload().getTotalPages(),
                                response.getPayload().getList());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        onLoadError(error);
                    }
                });
    }

    /**
     * Set each time the base class calls createAdapter.
     */
    private PlantCardHistoryAdapter adapter;

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<PlantCardHistoryBean> data) {
        // Sets the list background to white before handing back a new adapter; the data argument
        // is not kept, since rows come from getData().
        setListBackgroundColor(Color.WHITE);
        adapter = new PlantCardHistoryAdapter();
        return adapter;
    }

    class PlantCardHistoryAdapter extends RecyclerView.Adapter<PlantCardHistoryAdapter.PlantCardHistoryViewHolder> {

        @Override
        public PlantCardHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlantCardHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plant_card_history_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final PlantCardHistoryViewHolder holder, int position) {
            // Holders are recycled, so the margin is set on every bind: the last row gets 15dp of
            // bottom space and every other row gets back the margin from its inflated layout.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.bottomMargin = position == getData().size() - 1
                    ? ScreenUtil.dp2px(holder.itemView.getContext(), 15f) : holder.defaultBottomMargin;
            holder.itemView.setLayoutParams(params);
            StringBuilder sb = new StringBuilder();
            final PlantCardHistoryBean plantCardHistoryBean = getData().get(position);
            holder.timeText.setText(DateUtils.formatDashDate(getData().get(position).getCreationTime()));
            holder.numText.setText("共定制 " + getData().get(position).getDetails().size() + " 张植物名牌");
            // Joins names with "、" and then cuts the trailing separator, e.g. names A and B build
            // "A、B、" and show "A、B".
            for (int i = 0; i < plantCardHistoryBean.getDetails().size(); i++) {
                sb.append(plantCardHistoryBean.getDetails().get(i).getName() + "、");
            }
            if (!TextUtils.isEmpty(sb)) {
                holder.nameText.setText(sb.substring(0, sb.length() - 1));
            } else {
                holder.nameText.setText(sb);
            }
            // A new grid layout manager and picture adapter are made on each bind, so a recycled
            // row always shows the pictures of its current record.
            holder.detailsRcy.setLayoutManager(new GridLayoutManager(holder.nameText.getContext(), 3));
            holder.detailsRcy.setAdapter(new PlantCardHistoryBottomAdapter(getData().get(position).getDetails()));

            holder.downloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int netWorkState = NetworkUtils.getNetworkState(v.getContext());
                    // A network state of -1 is treated as no connection and only shows a toast.
                    if (netWorkState == -1) {
                        Toast.makeText(holder.nameText.getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // Collects the original-size URL of every picture into PlantCardBeans and
                        // passes them, with their count, to the save dialog; a record with no
                        // pictures only gets a toast.
                        if (getData().get(position).getDetails() != null && getData().get(position).getDetails().size() > 0) {
                            List<PlantCardBean> plantCardBeans = new ArrayList<>();
                            for (int i = 0; i < getData().get(position).getDetails().size(); i++) {
                                PlantCardBean bean = new PlantCardBean();
                                bean.setImageUrl(getData().get(position).getDetails().get(i).getPictureInfo().getUrl());
                                plantCardBeans.add(bean);
                            }
                            DialogUtils.showSavePhotoDialog(holder.nameText.getContext(), true, plantCardBeans.size(), plantCardBeans, null);
                        } else {
                            Toast.makeText(holder.nameText.getContext(), "没有数据噢", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            });
        }

        @Override
        public int getItemCount() {
            return getData().size();
        }

        public class PlantCardHistoryViewHolder extends RecyclerView.ViewHolder {
            TextView timeText;
            TextView numText;
            TextView nameText;
            RecyclerView detailsRcy;
            TextView downloadText;
            /**
             * Bottom margin from the row layout, read once so onBindViewHolder can restore it
             * after the last row was given extra space.
             */
            int defaultBottomMargin;

            public PlantCardHistoryViewHolder(View itemView) {
                super(itemView);
                // The cast needs the layout params to be MarginLayoutParams; inflating with the
                // parent as root supplies the parent's params type.
                defaultBottomMargin = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin;
                timeText = itemView.findViewById(R.id.plant_history_time);
                downloadText = itemView.findViewById(R.id.plant_history_download);
                numText = itemView.findViewById(R.id.plant_history_num);
                nameText = itemView.findViewById(R.id.plant_history_name);
                detailsRcy = itemView.findViewById(R.id.plant_history_rcy);
            }
        }
    }

}
