/*
 * Shows saved search records and a list of hot keywords, and reports a tapped keyword to the host
 * through OnSearchClickListener. onCreateView inflates the layout. After that, onActivityCreated
 * binds the views, fills the records from SearchRecordUtils and requests hot keywords from the
 * search service. A section that has nothing to show is hidden. The host can reload the records
 * through refreshRecords, and the delete button clears them all.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.utils.SearchRecordUtils;
import cn.com.dorrenex.floweridentification.widget.label.BaseLabelView;
import cn.com.dorrenex.floweridentification.widget.label.SearchItemView;

import java.util.ArrayList;
import java.util.List;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.SearchInfo;
import zenvavik.service.Services;

public class SearchRecordAndHotFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private LinearLayout recordLayout, hotLayout;
    private SearchItemView recordItemView, hotItemView;
    private ImageView clearRecordButton;
    /**
     * Set by the host; while it is null, notifySearch drops keyword taps.
     */
    private SearchRecordAndHotFragment.OnSearchClickListener searchListener;

    public interface OnSearchClickListener{
        void onSearch(String text);
    }

    final void notifySearch(String text){
        if(searchListener != null){
            this.searchListener.onSearch(text);
        }
    }

    /**
     * Reads from rootView, so it only works after onCreateView has run.
     */
    private void initViews() {
        recordLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_record);
        hotLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_hot);
        hotItemView = (SearchItemView)rootView.findViewById(R.id.siv_hot);
        recordItemView = (SearchItemView) rootView.findViewById(R.id.siv_record);
        clearRecordButton = (ImageView) rootView.findViewById(R.id.iv_search_record_delete);

        clearRecordButton.setOnClickListener(this);
    }


    private void loadHotSearches() {
        // The click listener captures this list, so a tapped position indexes the same keywords
        // the labels were built from.
        final List<String> keywords = new ArrayList<>();
        // The call is asynchronous: the callback fills the hot section later, and an error hides
        // the section.
        Services.searchService.searchHot(
                        "",
                        0,
                        10,
                        0L).enqueue(new ListenerCallback<Response<Page<SearchInfo>>>() {
            @Override
            public void onResponse(Response<Page<SearchInfo>> response) {
                List<SearchInfo> list = response.getPayload().getList();
                // A missing or empty list hides the hot section.
                if (list == null || list.size() == 0){
                    hotLayout.setVisibility(View.GONE);
                    return;
                }

                hotLayout.setVisibility(View.VISIBLE);

                // Keywords keep the service's order, so the label at position i maps to
                // keywords.get(i).
                for(int i = 0, count = list.size(); i < count; i++){
                    keywords.add(list.get(i).getKeyword());
                }
                hotItemView.setLabels(keywords);

                hotItemView.setOnItemClickListener(new BaseLabelView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        notifySearch(keywords.get(postion));
                    }
                });
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                hotLayout.setVisibility(View.GONE);
            }
        });
    }

    public void refreshRecords(){
        // Records are read again on each call, so a keyword saved by the host's onSearch appears
        // once the activity switches back here.
        List<String> records = SearchRecordUtils.getSearchRecords();
        if(records == null || records.size() <= 0){
            recordLayout.setVisibility(View.GONE);
        }else {
            recordLayout.setVisibility(View.VISIBLE);
            recordItemView.setLabels(records);
            // The listener is replaced on each refresh and closes over the list just read.
            recordItemView.setOnItemClickListener(new BaseLabelView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    notifySearch(records.get(position));
                }
            });
        }
    }

    public void setOnSearchClickListener(SearchRecordAndHotFragment.OnSearchClickListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        refreshRecords();
        loadHotSearches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_search_record_delete:
                // Clears the stored records and hides the section; the old labels stay until the
                // next refreshRecords finds records.
                SearchRecordUtils.clearSearchRecords();
                recordLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_search_record_hot, container, false);
        return rootView;
    }
}
