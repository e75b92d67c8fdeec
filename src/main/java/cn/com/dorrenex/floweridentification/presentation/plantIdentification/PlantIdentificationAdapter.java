/*
 * Feeds a list of Question objects to a RecyclerView, choosing an ad layout or a regular plant
 * layout per item from its isShowAdvertising flag. The adapter reads and modifies the list it was
 * given, so removals through onItemRemoved change the caller's list too. Both row types receive
 * maxWidth. Regular rows also receive this adapter through bindLongClick and the current modelId
 * on each bind.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import java.util.List;

import zenvavik.bean.Question;

import ptr.ptrview.HFRecyclerView;

public class PlantIdentificationAdapter extends RecyclerView.Adapter<HFRecyclerView.HFViewHolder>
        implements OnDataSetChangeCallback {
    /**
     * View type ids: 11 selects the ad layout, and onCreateViewHolder builds the regular layout
     * for any other value.
     */
    private static final int VIEW_TYPE_AD = 11;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Passed unchanged to every row on each bind.
     */
    private int maxWidth;
    private List<Question> questions;
    private int modelId;
    public PlantIdentificationAdapter(List<Question> questions,int maxWidth) {
        this.questions = questions;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }
    @Override
    public void onItemRemoved(int position) {
        // Calls with an out-of-range position or a null list are ignored. Removing position 2 of 5
        // shifts old item 3 into slot 2, and the extra notifyItemChanged rebinds that row, so it
        // is bound with its new index.
        if (position >= 0 && questions != null && position < questions.size()) {
            questions.remove(position);
            notifyItemRemoved(position);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is no null check here; getItemCount returns 0 for a null list, so RecyclerView
        // asks for a type only when a list is present.
        return questions.get(position).isShowAdvertising() ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(HFRecyclerView.HFViewHolder viewHolder, int i) {
        if (questions != null) {
            FrameLayout.LayoutParams params;
            // The last item gets an extra bottom margin
            if (i == questions.size() - 1) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = ScreenUtil.dp2px(viewHolder.itemView.getContext(), 15f);
                viewHolder.itemView.setLayoutParams(params);
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.itemView.setLayoutParams(params);
            }
            Question question = questions.get(i);
            // The holder's view type matches the one onCreateViewHolder built it for, so each cast
            // below targets the class created for that type.
            if (viewHolder.getItemViewType() == VIEW_TYPE_AD) {
                AdPlantIdentificationViewHolder vh = (AdPlantIdentificationViewHolder) viewHolder;
                vh.bindQuestion(question, maxWidth);
            } else {
                PlantIdentificationViewHolder vh = (PlantIdentificationViewHolder) viewHolder;
                vh.bindData(question,i, maxWidth);
                vh.bindLongClick(this);
                // modelId starts at 0. setModelId does not notify, so a visible
                // row shows a new value only after it is next bound.
                vh.setModelId(modelId);
            }
        }
    }

    @Override
    public HFRecyclerView.HFViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ad_plant_identification, viewGroup, false);
            return new AdPlantIdentificationViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plant_identification, viewGroup, false);
            return new PlantIdentificationViewHolder(view);
        }
    }

    @Override
    public void onViewRecycled(HFRecyclerView.HFViewHolder holder) {
        // Only regular rows are recycled, and only when RecyclerView's layout params report no
        // pending update for the view.
        if (!((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).viewNeedsUpdate()
                && holder instanceof PlantIdentificationViewHolder) {
            ((PlantIdentificationViewHolder) holder).recycle();
        }
    }

    /**
     * Call onDataSetChanged afterwards to rebind visible rows with the new value.
     */
    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
