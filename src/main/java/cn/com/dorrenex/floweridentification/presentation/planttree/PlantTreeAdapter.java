/*
 * Lists PlantClassificationBean entries in the plant tree screens, one text row each, on top of
 * the shared BaseAdapter. Each row's text is written by bindData; this adapter also shows a
 * divider under every row except the last.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.planttree.PlantClassificationBean;
import cn.com.dorrenex.floweridentification.widget.BaseAdapter;

import java.util.List;

class PlantTreeAdapter extends BaseAdapter<PlantClassificationBean, PlantTreeAdapter.PlantTreeViewHolder> {

    PlantTreeAdapter(List<PlantClassificationBean> data) {
        super(data);
    }

    @Override
    public void onBindViewHolder(PlantTreeViewHolder holder, int position) {
        // After super's binding, the divider is shown on every row but the last: with three items,
        // positions 0 and 1 show it and position 2 hides it.
        super.onBindViewHolder(holder, position);
        //添加线
        holder.lineView.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public PlantTreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_plant_tree, parent, false);
        return new PlantTreeViewHolder(view);
    }

    class PlantTreeViewHolder extends BaseViewHolder {

        private TextView textView;
        private View lineView;

        @Override
        public void bindData(Object object) {
            // Any object that is not a PlantClassificationBean fails this cast with a
            // ClassCastException.
            PlantClassificationBean bean = (PlantClassificationBean) object;
            textView.setText(bean.getName());
        }

        private PlantTreeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
