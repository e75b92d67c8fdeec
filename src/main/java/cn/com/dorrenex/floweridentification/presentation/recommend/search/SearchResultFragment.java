/*
 * Shows keyword suggestions from the search service in a list headed by the typed keyword itself.
 * A caller passes each keyword to search, which cancels any pending request, empties the shared
 * result list and queues a new request. The callback refills that list without repeats and
 * refreshes the adapter. The adapter reads both the result list and the keyword field, places the
 * header at position 0 and shifts results down by one. Tapping either row type opens the search
 * screen for that text and records it in search history.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.SearchRecordUtils;

import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.SearchInfo;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 搜索结果页面
 **/
public class SearchResultFragment extends BaseFragment {

    private static final String TAG = SearchResultFragment.class.getName();
    private HFRecyclerView recyclerView;
    private KeywordsAdapter adapter;
    private LoadStateView loadStateView;
    /**
     * Held so that a newer search or view teardown can cancel the request still in flight.
     */
    private AutoLoginCall<Response<Page<SearchInfo>>> searchCall;
    /**
     * 搜索结果集
     */
    private List<SearchInfo> searchResults = new ArrayList<>();
    /**
     * 搜索关键词
     */
    private String keyword;

    private View rootView;

    /**
     * Needs rootView from onCreateView. The adapter stays null until this runs, which is why
     * search checks it before notifying.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_search_result);
        loadStateView = rootView.findViewById(R.id.lsv_search);
        recyclerView.setPullDownRefreshEnable(false);
        adapter = new KeywordsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 清空结果
     */
    public void clearResults() {
        // The keyword is left as it was, so the header row still counts toward getItemCount after
        // clearing.
        searchResults.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 发起搜索
     */
    public void search(final String searchKeyword) {
        keyword = searchKeyword;
        // The older call is handed to CallUtils.cancelAsync before searchCall is reassigned, since
        // afterwards no reference to it remains.
        if (searchCall != null) {
            CallUtils.cancelAsync(searchCall);
        }
        // The list is emptied here and the adapter is notified straight away.
        searchResults.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        searchCall = Services.searchService.searchHot(searchKeyword, 0, 20, 0);
        searchCall.enqueue(new ListenerCallback<Response<Page<SearchInfo>>>() {

            @Override
            public void onResponse(Response<Page<SearchInfo>> response) {
                loadStateView.setVisibility(View.GONE);
                List<SearchInfo> searchInfoList = response.getPayload().getList();
                // 去重
                for (int i = 0; i < searchInfoList.size(); i++) {
                    // contains relies on SearchInfo equality. Because search cleared the list
                    // first, this drops repeats within one response: for example, [a, b, a] is
                    // stored as [a, b]. Each contains scans the whole list, so the loop grows
                    // quadratically with the page size.
                    if (!searchResults.contains(searchInfoList.get(i))) {
                        searchResults.add(searchInfoList.get(i));
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                Log.d(TAG, "error" + error.getMessage());
                // On failure the empty state is shown over the list that search already cleared,
                // so no stale results remain visible.
                loadStateView.setVisibility(View.VISIBLE);
                loadStateView.setType(LoadStateView.TYPE.EMPTY);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads rootView, which onCreateView has set by the time this callback runs.
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The pending request is cancelled before the views are released, because its callbacks
        // write to loadStateView and the adapter.
        if (searchCall != null) {
            CallUtils.cancelAsync(searchCall);
        }
        super.onDestroyView();
    }

    /**
     * Row 0 is the keyword header, and row n (n ≥ 1) shows searchResults[n-1].
     */
    class KeywordsAdapter extends RecyclerView.Adapter {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_HEADER) {
                ((KeywordsHeaderViewHolder) holder).bind();
            } else {
                // Subtracting 1 skips the header. For example, keyword "rose" with 3 results gives
                // 4 rows, and position 2 shows searchResults.get(1).
                SearchInfo info = searchResults.get(position - 1);
                ((KeywordsItemViewHolder) holder).bind(info.getKeyword());
            }
        }

        @Override
        public int getItemCount() {
            // One extra row is counted for the header only when keyword is non-empty. With keyword
            // null or "", the count equals the number of results.
            return searchResults.size()  + (TextUtils.isEmpty(keyword) ? 0 : 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new KeywordsHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_baike_search_keywords,
                        viewGroup, false));
            } else {
                return new KeywordsItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend_search,
                        viewGroup, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is given the header type whatever the keyword holds.
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    class KeywordsItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_recommend_search)
        TextView tvRecommendSearch;

        public KeywordsItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String keyword) {
            tvRecommendSearch.setText(keyword);
            // Each bind replaces the previous listener, so a recycled row opens the keyword it
            // currently shows rather than an older one.
            tvRecommendSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendSearchTabActivity.startSearch(getContext(), keyword);
                    // The keyword is recorded in history only after the search screen has been
                    // launched.
                    SearchRecordUtils.addSearchRecord(keyword); // 更新搜索历史
                }
            });
        }
    }

    class KeywordsHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_baike_search_keywords_text)
        TextView itemBaikeSearchKeywordsText;

        public KeywordsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            // Reads the fragment's keyword at bind time, so after notifyDataSetChanged the header
            // shows the keyword from the latest call to search.
            itemBaikeSearchKeywordsText.setText(getString(R.string.baike_search_item_search_format, keyword));
            itemBaikeSearchKeywordsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendSearchTabActivity.startSearch(getContext(), keyword);
                    SearchRecordUtils.addSearchRecord(keyword); // 更新搜索历史
                }
            });
        }
    }
}
