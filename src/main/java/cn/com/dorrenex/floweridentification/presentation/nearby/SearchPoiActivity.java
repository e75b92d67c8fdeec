/*
 * Lets the user find a point of interest through AMap POI search and hands its name and
 * coordinates back to the caller as an activity result. Each edit of the search field runs
 * searchKeyword, which starts an asynchronous search and refills the shared poiItems list.
 * KeywordsAdapter shows that list under a header row that echoes the typed text. Pressing the
 * search key or tapping the header instead shows the result container and passes the text to the
 * embedded SearchPoiFragment for a paged search. Picking a row here, or one in the fragment, goes
 * through returnPoi, which sets RESULT_OK with the three EXTRA_ values and finishes.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeSearchActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import common.tool.SystemTools;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiActivity extends BaseFragmentActivity {
    private static final String className = "cn.com.dorrenex.floweridentification.presentation.nearby.SearchPoiActivity";
    @BindView(R.id.baike_search_editText)
    EditText baikeSearchEditText;
    @BindView(R.id.baike_search_clear)
    ImageView baikeSearchClear;
    @BindView(R.id.baike_keyword_suggests_result)
    RecyclerView baikeKeywordSuggestsResult;
    @BindView(R.id.baike_search_result_container)
    FrameLayout baikeSearchResultContainer;
    private SearchPoiFragment searchFragment;
    private KeywordsAdapter keywordsAdapter;
    /**
     * Keys of the result Intent extras that returnPoi writes.
     */
    public static final String EXTRA_ADDRESS_NAME = "intentAddressName";
    public static final String EXTRA_LAT = "intentLat";
    public static final String EXTRA_LNG = "intentLng";
    /**
     * Rows of the suggestion list that follow the header. The searchKeyword listener refills it,
     * and the clear button and empty text empty it. KeywordsAdapter reads it directly, so each
     * change must be followed by notifyDataSetChanged.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Query of the latest searchKeyword call, or null when the text is empty; onPoiSearched drops
     * replies for any other query.
     */
    private PoiSearch.Query query;

    /**
     * Runs for every text change. Empty text clears the list and hides the clear button. Any other
     * text builds a city-limited query for 10 items on page 0 and starts it asynchronously.
     */
    private void searchKeyword(CharSequence keywords) {
        // Reset first, so a reply to the previous query is ignored even when no new query is
        // built.
        query = null;
        if (keywords != null && keywords.length() > 0) {
            baikeSearchClear.setVisibility(View.VISIBLE);
            // Refresh at once so the header row appears or shows the new text before any reply
            // arrives, since getItemCount counts the header whenever the field is not empty.
            keywordsAdapter.notifyDataSetChanged();
            keywords = keywords.toString().trim();
            String city = "";
            // "city keyword" input restricts the search to the given city
            String[] words = keywords.toString().split(" ");
            // Only exactly two parts split the input. "Hangzhou park" gives city "Hangzhou" and
            // keyword "park". "West Lake park" (three words) or "a  b" (double space, giving three
            // parts with an empty one) is searched whole with no city.
            if (words.length == 2) {
                city = words[0];
                keywords = words[1];
            }
            // The cast holds because both paths above replace keywords with a String.
            query = new PoiSearch.Query((String) keywords, "", city);
            query.setPageSize(10);
            query.setPageNum(0);
            query.setCityLimit(true);
            try {
                PoiSearch poiSearch = new PoiSearch(this, query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult result, int rcode) {
                        // query is null once the field has been emptied, so a late reply must not
                        // refill the list.
                        if (query == null) {
                            return;
                        }
                        if (rcode == 1000) {
                            if (result != null && result.getQuery() != null) {
                                // Only the reply to the newest query is shown; replies to queries
                                // typed over in the meantime fail this equality test.
                                if (result.getQuery().equals(query)) {
                                    List<PoiItem> poiItems = result.getPois();
                                    result.getSearchSuggestionCitys();
                                    result.getSearchSuggestionKeywords();
                                    // An empty or null result clears the rows, so places from an
                                    // earlier query are not left under the new header.
                                    if (poiItems != null && poiItems.size() > 0) {
                                        SearchPoiActivity.this.poiItems.clear();
                                        for (PoiItem po : poiItems) {
                                            SearchPoiActivity.this.poiItems.add(po);
                                        }
                                    } else {
                                        SearchPoiActivity.this.poiItems.clear();
                                    }
                                    keywordsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int code) {

                    }
                });
                poiSearch.searchPOIAsyn();
            } catch (AMapException e) {
                // A failure to create the search is only printed, and the list keeps what it
                // showed before.
                e.printStackTrace();
            }
        } else {
            poiItems.clear();
            baikeSearchClear.setVisibility(View.GONE);
            keywordsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Opens the picker for a result; the chosen place comes back with this request code under the
     * EXTRA_ keys.
     */
    public static void start(Activity activity, int request) {
        Intent intent = ActivityUtils.createIntent(activity, SearchPoiActivity.class);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Opens BaikeSearchActivity, not this activity, and passes plantName under the "plantName"
     * extra.
     */
    public static void startBaikeSearch(Context context, String plantName) {
        Intent intent = ActivityUtils.createIntent(context, BaikeSearchActivity.class);
        intent.putExtra("plantName", plantName);
        context.startActivity(intent);
    }

    /**
     * Cancel leaves the screen as back does. Clear empties the field, the suggestion rows and the
     * fragment's results, and hides the result container.
     */
    @OnClick({R.id.baike_search_cancel, R.id.baike_search_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.baike_search_cancel:
                onBackPressed();
                break;
            case R.id.baike_search_clear:
                // setText(null) also fires the TextWatcher, so searchKeyword sees empty text and
                // nulls query before the list is cleared here.
                baikeSearchEditText.setText(null);
                poiItems.clear();
                keywordsAdapter.notifyDataSetChanged();
                baikeSearchResultContainer.setVisibility(View.GONE);
                if (null != searchFragment) {
                    searchFragment.clear();
                }
                break;
        }
    }

    public void hideKeyboard() {
        SystemTools.hideKeyboard(this);
    }

    /**
     * Shared exit for the suggestion rows and SearchPoiFragment; lat and lng are 0 when the place
     * had no coordinates.
     */
    public void returnPoi(String addressName, double lat, double lng) {
        Intent intentData = new Intent();
        intentData.putExtra(EXTRA_ADDRESS_NAME, addressName);
        intentData.putExtra(EXTRA_LAT, lat);
        intentData.putExtra(EXTRA_LNG, lng);
        setResult(Activity.RESULT_OK, intentData);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        baikeSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because this runs in onTextChanged, each keystroke and each programmatic setText
                // starts a new search.
                searchKeyword(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

        });
        baikeSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches the field back from fragment results to suggestions.
                if (hasFocus) {
                    baikeSearchResultContainer.setVisibility(View.GONE);
                    searchFragment.clear();
                }
            }
        });
        baikeSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //如果字符串不为空
                    if (!TextUtils.isEmpty(baikeSearchEditText.getText().toString())) {
                        baikeSearchResultContainer.setVisibility(View.VISIBLE);
                        if (searchFragment != null) {
                            searchFragment.clear();
                            searchFragment.search(baikeSearchEditText.getText().toString());
                        }
                        baikeSearchResultContainer.requestFocus();
                        hideKeyboard();

                    }
                }
                // Returning true consumes every editor action, not only the search key.
                return true;
            }
        });
        baikeKeywordSuggestsResult.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        keywordsAdapter = new KeywordsAdapter();
        baikeKeywordSuggestsResult.setAdapter(keywordsAdapter);

        // The fragment is declared in the layout, so it can be looked up right after
        // setContentView; the search paths check it for null.
        searchFragment = (SearchPoiFragment) getSupportFragmentManager().findFragmentById(R.id.baike_search_result_fragment);

        // Each setText here fires the TextWatcher and runs searchKeyword; after the last call the
        // field is empty.
        String plantName = getIntent().getStringExtra("plantName");
        if (!TextUtils.isEmpty(plantName)) {
            baikeSearchEditText.setText(plantName);
        }
        baikeSearchEditText.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If this call moves focus to the field, the focus listener hides the fragment results.
        baikeSearchEditText.requestFocus();
    }

    /**
     * Header row at position 0 that offers a full search for the typed text.
     */
    class KeywordsHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_baike_search_keywords_text)
        TextView itemBaikeSearchKeywordsText;

        public KeywordsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rebuilt on every bind so the label follows the current text; a tap runs the same steps
         * as the search key.
         */
        public void bindKeywords() {
            itemBaikeSearchKeywordsText.setText(getString(R.string.baike_search_item_search_format, baikeSearchEditText.getText().toString()));
            itemBaikeSearchKeywordsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baikeSearchResultContainer.setVisibility(View.VISIBLE);
                    if (searchFragment != null) {
                        searchFragment.clear();
                        searchFragment.search(baikeSearchEditText.getText().toString());
                    }
                    baikeSearchResultContainer.requestFocus();
                    hideKeyboard();
                }
            });
        }
    }

    /**
     * Lists a header row followed by poiItems: any position p above 0 shows poiItems at p - 1.
     */
    class KeywordsAdapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_ITEM = 1;

        @Override
        public int getItemCount() {
            // The header counts only while the field has text. Text with 3 places gives 4 rows.
            // With empty text only the list size counts, and searchKeyword has made that 0.
            return poiItems.size() + (TextUtils.isEmpty(baikeSearchEditText.getText()) ? 0 : 1);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == VIEW_TYPE_HEADER) {
                KeywordsHeaderViewHolder headerViewHolder = (KeywordsHeaderViewHolder) holder;
                headerViewHolder.bindKeywords();
                return;
            }
            // Position 1 is the first place, because position 0 is always the header.
            PoiItem poiItem = poiItems.get(position-1);
            // The cast holds because onCreateViewHolder builds a PlantAdapter.PlantViewHolder for
            // every non-header type.
            PlantAdapter.PlantViewHolder viewHolder = (PlantAdapter.PlantViewHolder) holder;
            viewHolder.bindPlant(poiItem);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageResource(R.drawable.icon_baike_locl_large);
            // The listener is replaced on each bind, so a recycled row returns the place it shows
            // now.
            viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemTools.hideKeyboard(SearchPoiActivity.this);
                    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                    double lat = 0;
                    double lng = 0;
                    if (latLonPoint != null) {
                        lat = latLonPoint.getLatitude();
                        lng = latLonPoint.getLongitude();
                    }
                    // The address is the city and title joined by a middle dot, for example
                    // "Hangzhou·West Lake".
                    returnPoi(poiItem.getCityName() + "·" + poiItem.getTitle(), lat,lng);
                }
            });
            // These texts are set after bindPlant, so they are the values the row finally shows.
            viewHolder.nameView.setText(poiItem.getTitle());
            viewHolder.genusView.setText(poiItem.getSnippet());
            holder.itemView.setTag(poiItem.getPoiId());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_HEADER) {
                return new KeywordsHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baike_search_keywords, parent, false));
            }
            return new PlantAdapter.PlantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baike_search, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the header; getItemCount only includes it while the field has
            // text.
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            }
            return VIEW_TYPE_ITEM;
        }
    }
}
