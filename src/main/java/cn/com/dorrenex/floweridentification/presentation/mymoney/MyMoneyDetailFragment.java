/*
 * Shows a pageable money-detail list fed from a fixed in-memory list. onCreateView fills items
 * with three entries, and fetchData reports them as the only page. The adapter inflates one
 * my_money_detail_item_layout row per entry and binds no data to it.
 */
package cn.com.dorrenex.floweridentification.presentation.mymoney;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMoneyDetailFragment extends BasePageableFragment<String> {
    private Adapter adapter;
    private List<String>items;
    @Override
    protected void fetchData(int page) {

       // Ignores the requested page and always reports page 0 of 1 total pages with the same items
       // list.
       onLoadSuccess(0,1,items);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Filled before super.onCreateView runs, so items already holds three entries when that
         // call returns.
         items=new ArrayList<String>();
         items.add("1");
        items.add("1");
        items.add("1");
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<String> items) {
        // Ignores the items parameter; the adapter counts the outer items field instead, which
        // gives three rows after onCreateView.
        adapter=new Adapter();
        return adapter;
    }
    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {

            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against parent without attaching it, since RecyclerView attaches the row
            // itself.
            View view = getActivity().getLayoutInflater().inflate(R.layout.my_money_detail_item_layout, parent, false);
            MyMoneyDetailViewHolder holder=new MyMoneyDetailViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }
}
