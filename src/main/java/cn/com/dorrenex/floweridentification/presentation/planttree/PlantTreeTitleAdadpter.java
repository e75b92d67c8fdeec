/*
 * Breadcrumb adapter for the plant tree: each row shows one selected classification name, and the
 * last row has no arrow and a disabled title. Clicking a row removes every later row from the
 * shared data list, refreshes the list and reports the clicked index to the listener supplied by
 * the hosting screen.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.planttree.PlantClassificationBean;
import cn.com.dorrenex.floweridentification.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

class PlantTreeTitleAdadpter extends BaseAdapter<PlantClassificationBean, PlantTreeTitleAdadpter.PlantTreeTitleViewHolder> {

    private Context context;
    private PlantTreeBaseActivity.OnTitleClickListener clickListener;

    PlantTreeTitleAdadpter(List<PlantClassificationBean> data, PlantTreeBaseActivity.OnTitleClickListener titleClickListener) {
        super(data);
        clickListener = titleClickListener;
    }

    @Override
    public PlantTreeTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_planttree_title_item, parent, false);
        return new PlantTreeTitleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PlantTreeTitleViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Arrows sit between titles, so the final entry has none.
        if (position == getItemCount() - 1) {
            holder.mIvArrow.setVisibility(View.GONE);
        } else {
            holder.mIvArrow.setVisibility(View.VISIBLE);
        }
        if (position == getItemCount() - 1) {
            holder.mTvTitle.setEnabled(false);
        }else {
            holder.mTvTitle.setEnabled(true);
        }
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drop every title after the clicked one
                List<PlantClassificationBean> toRemove = new ArrayList<>();
                // For example, with four titles and a click on index 1, entries 2 and 3 are
                // removed and two titles remain.
                for (int i = position + 1; i < getItemCount(); i++) {
                    toRemove.add(data.get(i));
                }
                data.removeAll(toRemove);
                notifyDataSetChanged();
                // Called after the list is trimmed, so the listener sees only the titles up to the
                // clicked one.
                if (PlantTreeTitleAdadpter.this.clickListener != null) {
                    PlantTreeTitleAdadpter.this.clickListener.onTitleClick(position);
                }
            }
        });
    }

    class PlantTreeTitleViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.iv_arrow)
        ImageView mIvArrow;
        @BindView(R.id.ll_root)
        View mRoot;

        PlantTreeTitleViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @Override
        public void bindData(Object item) {
            PlantClassificationBean bean = (PlantClassificationBean) item;
            String title = bean.getName();
            // Text from the last opening parenthesis onward is dropped: Rosa(x) shows as Rosa,
            // while a name starting with ( is left whole because the index is 0.
            int i=title.lastIndexOf("(");
            if (i>0){
                title=title.substring(0,i);
            }
            mTvTitle.setText(title);
        }
    }
}
