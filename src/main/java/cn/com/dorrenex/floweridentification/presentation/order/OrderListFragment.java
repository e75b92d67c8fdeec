/*
 * Shows a list of orders built from three fixed strings on every view creation. It reports them to
 * the paging base class as page 0 of 1, so no further page is requested. Each row hides or shows
 * its pay button according to getOrderType, which subclasses override. Tapping a row opens
 * OrderDetailActivity.
 */
package cn.com.dorrenex.floweridentification.presentation.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BasePageableFragment<String> {
    private OrderAdapter adapter;
    public enum OrderType{
        TYPE_UNPAYED,    //未付款
        TYPE_FINISHED    //已付款
    }
    /**
     * Rebuilt in onCreateView; both fetchData and the adapter read it.
     */
    private List<String> items;
    protected OrderType getOrderType() {
        return OrderType.TYPE_FINISHED;
    }

    @Override
    protected void fetchData(int page) {
        // Page 0 of 1 total, so the base class has no later page to ask for.
        onLoadSuccess(0, 1, items);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        items = new ArrayList<>();
        items.add("1");
        items.add("1");
        items.add("1");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<String> list) {
        // The adapter reads items directly rather than the list passed in.
        adapter = new OrderAdapter();
        return adapter;
    }

    private class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                OrderViewHolder viewHolder = (OrderViewHolder) holder;
                // The pay button is hidden for finished orders and shown for any other type, which
                // here means unpaid.
                viewHolder.btn_pay.setVisibility(getOrderType() == OrderType.TYPE_FINISHED ? View.GONE:View.VISIBLE);

                // Every row opens the same detail screen with no extras.
                viewHolder.ll_card_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                        startActivity(intent);
                    }
                });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, as RecyclerView requires.
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.order_item_layout,parent,false);
            return new OrderViewHolder(itemView);
        }
    }
}
