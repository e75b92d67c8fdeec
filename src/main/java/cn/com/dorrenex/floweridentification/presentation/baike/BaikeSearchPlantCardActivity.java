/*
 * Runs a plant search screen: every edit of the text box fires a first-page suggestion query, and
 * the results appear under a header row that repeats the keyword. Pressing the keyboard's search
 * action or tapping that header shows a result container whose list fragment gets the full
 * keyword. Plants are ticked in place through their own check flag. The choose button returns the
 * ticked plants from whichever list is showing. searchPlants is shared state: performSearch fills
 * it, the adapter reads it one row offset for the header, and the clear button empties it.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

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
import android.widget.LinearLayout;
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
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import common.tool.SystemTools;
import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class BaikeSearchPlantCardActivity extends BaseFragmentActivity {

    private static final String TAG = "BaikeSearchPlantCardActivity";

    private static final int PAGE_SIZE = 10;
    private static final String INTENT_IS_FOR_RESULT = "intentIsForResult";

    /**
     * Extra keys that returnPlantResult uses for a single plant name and its upload type.
     */
    public static final String INTENT_PLANT_NAME = "intentPlantName";
    public static final String INTENT_PLANT_NAME_UPLOAD_TYPE = "intentPlantNameUploadType";

    /**
     * The last enqueued suggestion request, kept so the next keystroke can cancel it before a new
     * one starts.
     */
    private AutoLoginCall<Response<Page<Plant>>> searchCall;
    /**
     * Holds the suggestions that KeywordsAdapter shows from position 1 onward. getPlants hands out
     * this same list object, which later searches clear and refill.
     */
    private List<Plant> searchPlants = new ArrayList<>();
    private KeywordsAdapter keywordsAdapter;

    /**
     * The list fragment shown inside baikeSearchResultContainer, found in the layout in onCreate;
     * clear and setKeyword calls check it for null first.
     */
    private BaikeSearchPlantCardListFragment resultFragment;

    /**
     * A reused buffer for the choose action, emptied at the start of every choose click and then
     * sent as the result extra.
     */
    private List<Plant> checkedPlants = new ArrayList<>();

    @BindView(R.id.baike_search_editText)
    EditText baikeSearchEditText;
    @BindView(R.id.baike_search_clear)
    ImageView baikeSearchClear;
    @BindView(R.id.baike_keyword_suggests_result)
    RecyclerView baikeKeywordSuggestsResult;
    @BindView(R.id.baike_search_result_container)
    FrameLayout baikeSearchResultContainer;
    @BindView(R.id.baike_search_result_empty_layout)
    LinearLayout baikeSearchResultEmptyLayout;
    @BindView(R.id.baike_search__choose)
    TextView baikeSearchChoose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_baike_search_plant_card);
        ButterKnife.bind(this);

        // onTextChanged runs for every edit, including the setText calls in onCreate and in the
        // clear button, so each of them also goes through performSearch.
        baikeSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                performSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        baikeSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判定是否是“搜索事件”。虽然EditText的字段为IME_ACTION_SEARCH，但实际上的Event字段未必是。
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text leaves the screen unchanged. Otherwise the container is shown,
                    // the fragment is reset and given the keyword, and focus and the keyboard
                    // leave the box. Returning true consumes every editor action, search or not.
                    if (!TextUtils.isEmpty(baikeSearchEditText.getText().toString())){
                        baikeSearchResultContainer.setVisibility(View.VISIBLE);
                        if (resultFragment != null) {
                            resultFragment.clear();
                            resultFragment.setKeyword(baikeSearchEditText.getText().toString());
                        }
                        baikeSearchResultContainer.requestFocus();
                        hideKeyboard();
                    }
                }
                return true;
            }
        });

        baikeKeywordSuggestsResult.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        keywordsAdapter = new KeywordsAdapter();
        baikeKeywordSuggestsResult.setAdapter(keywordsAdapter);
        // The fragment is declared in the layout, so after setContentView it can be looked up by
        // id.
        resultFragment = (BaikeSearchPlantCardListFragment) getSupportFragmentManager().findFragmentById(R.id.baike_search_result_fragment);
        // Setting empty text fires the watcher, which calls performSearch with "" so the screen
        // starts with no rows and the clear button hidden.
        baikeSearchEditText.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        baikeSearchEditText.requestFocus();
    }

    /**
     * Cancels any pending suggestion request, then either empties the list for empty input or
     * enqueues a new query. The adapter is notified before the response arrives so the header row
     * appears or updates at once, because getItemCount counts the header from the current text.
     * For example, typing "ro" then "ros" cancels the "ro" call, and if that call had already
     * answered, the keyword check in onResponse discards it.
     */
    private void performSearch(final CharSequence keyword) {
        if (searchCall != null) {
            CallUtils.cancelAsync(searchCall);
        }
        if (keyword == null || keyword.length() <= 0) {
            searchPlants.clear();
            baikeSearchClear.setVisibility(View.GONE);
            keywordsAdapter.notifyDataSetChanged();
        } else {
            baikeSearchClear.setVisibility(View.VISIBLE);
            keywordsAdapter.notifyDataSetChanged();
            // Page index 0 with PAGE_SIZE 10 asks for at most ten suggestions; the last argument
            // is passed as 0L.
            searchCall = Services.wikiService.getSearchPlants(keyword.toString(), 0, PAGE_SIZE, 0L);
            searchCall.enqueue(new ListenerCallback<Response<Page<Plant>>>() {
                @Override
                public void onResponse(Response<Page<Plant>> response) {
                    // Ignore results for a keyword that is no longer in the search box
                    if (TextUtils.equals(keyword, baikeSearchEditText.getText())) {
                        // Replaces the list with the response and skips entries already present by
                        // equals, so a page of [A, B, A] becomes [A, B].
                        searchPlants.clear();
                        List<Plant> topList = response.getPayload().getList();
                        for (int i = 0; i < topList.size(); i++) {
                            if (!searchPlants.contains(topList.get(i))) {
                                searchPlants.add(topList.get(i));
                            }
                        }
                        keywordsAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onErrorResponse(InvocationError e) {
                    // Failures are only logged; the current suggestions stay on screen.
                    LogUtil.error(TAG, "search" + e.getMessage());
                }
            });
        }
    }

    public void showEmptyLayout() {
        baikeSearchResultEmptyLayout.setVisibility(View.VISIBLE);
    }

    public void hideEmptyLayout() {
        baikeSearchResultEmptyLayout.setVisibility(View.GONE);
    }

    public List<Plant> getPlants() {
        return searchPlants;
    }

    public void hideKeyboard() {
        SystemTools.hideKeyboard(this);
    }

    /**
     * KeywordsAdapter view types: position 0 is the keyword header and every later position is a
     * plant card.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLANT = 1;

    class KeywordsAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            // Position 0 is taken as the header unconditionally; this matches getItemCount because
            // every path that empties the text also clears searchPlants, leaving zero rows.
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_PLANT;
            }
        }

        @Override
        public int getItemCount() {
            // Adds one header row whenever the box has text. For example, "rose" with 3
            // suggestions gives 4 rows: the header at 0 and plants at 1 to 3.
            return searchPlants.size() + (TextUtils.isEmpty(baikeSearchEditText.getText()) ? 0 : 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new KeywordsHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_baike_search_keywords, parent, false));
            } else {
                return new PlantAdapter.PlantViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_plant_card_baike_search, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == TYPE_HEADER) {
                ((KeywordsHeaderViewHolder) holder).bindKeywordText();
            } else {
                // Subtracts one to skip the header, so row 1 maps to searchPlants index 0.
                final Plant plant = searchPlants.get(position - 1);
                PlantAdapter.PlantViewHolder viewHolder = (PlantAdapter.PlantViewHolder) holder;
                viewHolder.bindPlant(plant);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.check.setVisibility(View.VISIBLE);
                // The tick state lives on the Plant object, so it survives rebinding, and it is
                // what the choose action later reads.
                if (plant.isCheck()) {
                    viewHolder.checkImage.setImageResource(R.drawable.plant_card_choose_check);
                } else {
                    viewHolder.checkImage.setImageResource(R.drawable.plant_card_choose_no_check);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemTools.hideKeyboard(BaikeSearchPlantCardActivity.this);
                        // Tapping the card body opens the detail screen by plant name; only the
                        // check area toggles selection.
                        BaikeDetailActivity.start(BaikeSearchPlantCardActivity.this, plant.getName());
                    }
                });
                viewHolder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag, then redraws only this row so its check image switches.
                        if (plant.isCheck()) {
                            plant.setCheck(false);
                        } else {
                            plant.setCheck(true);
                        }
                        notifyItemChanged(position);
                        hideKeyboard();
                    }
                });
                holder.itemView.setTag(plant.getId());
            }
        }
    }

    class KeywordsHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_baike_search_keywords_text)
        TextView itemBaikeSearchKeywordsText;

        public KeywordsHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindKeywordText() {
            // The header text is rebuilt from the current box contents each time the row binds.
            itemBaikeSearchKeywordsText.setText(getString(R.string.baike_search_item_search_format, baikeSearchEditText.getText().toString()));
            // Repeats the keyboard search action: shows the container, resets the fragment, hands
            // it the keyword, moves focus off the box and hides the keyboard.
            itemBaikeSearchKeywordsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baikeSearchResultContainer.setVisibility(View.VISIBLE);
                    if (resultFragment != null) {
                        resultFragment.clear();
                        resultFragment.setKeyword(baikeSearchEditText.getText().toString());
                    }
                    baikeSearchResultContainer.requestFocus();
                    hideKeyboard();
                }
            });
        }
    }

    /**
     * The name is stored under the INTENT_PLANT_NAME key.
     */
    public void returnPlantResult(String plantName, String uploadType) {
        // Single-plant result path: puts the name and upload type as extras, sets RESULT_OK and
        // closes the screen.
        Intent intent = new Intent();
        intent.putExtra(INTENT_PLANT_NAME, plantName);
        intent.putExtra(INTENT_PLANT_NAME_UPLOAD_TYPE, uploadType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.baike_search_clear, R.id.baike_search__choose,R.id.baike_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.baike_search_cancel:
                onBackPressed();
                break;
            case R.id.baike_search_clear:
                // setText(null) already fires the watcher, which cancels the request and empties
                // the list through performSearch. The lines after it also hide the result
                // container and reset the fragment, so only the empty search box remains.
                baikeSearchEditText.setText(null);
                searchPlants.clear();
                keywordsAdapter.notifyDataSetChanged();
                baikeSearchResultContainer.setVisibility(View.GONE);
                if (resultFragment != null) {
                    resultFragment.clear();
                }
                break;
            case R.id.baike_search__choose:
                checkedPlants.clear();
                // The source list follows what is on screen: the fragment's results while the
                // container is visible, the suggestion list otherwise.
                if (baikeSearchResultContainer.getVisibility() == View.VISIBLE) {
                    // The toast appears only when the source list is empty. With a non-empty
                    // source, the ticked plants (possibly none) are returned under "choosePlants"
                    // with RESULT_OK, and the activity closes.
                    if (null != resultFragment.getData() && resultFragment.getData().size() > 0) {
                        for (int i = 0; i < resultFragment.getData().size(); i++) {
                            if (resultFragment.getData().get(i).isCheck()) {
                                checkedPlants.add(resultFragment.getData().get(i));
                            }
                        }
                        Intent intent = new Intent();
                        // The cast works because checkedPlants is an ArrayList, which implements
                        // Serializable.
                        intent.putExtra("choosePlants", (Serializable) checkedPlants);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showShortToast("请选择植物");
                    }
                } else {
                    if (null != searchPlants && searchPlants.size() > 0) {
                        for (int i = 0; i < searchPlants.size(); i++) {
                            if (searchPlants.get(i).isCheck()) {
                                checkedPlants.add(searchPlants.get(i));
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("choosePlants", (Serializable) checkedPlants);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showShortToast("请选择植物");
                    }
                }
                break;
        }
    }
}
