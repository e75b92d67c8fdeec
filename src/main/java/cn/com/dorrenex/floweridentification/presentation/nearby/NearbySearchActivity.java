/*
 * Lets the user search either scenic spots, through AMap input tips, or plants, through the wiki
 * service, with a two-entry spinner choosing the mode, and hands the picked item back to the
 * caller as an activity result. Each text change runs search, which fills the shared plantResults
 * or scenicTips list shown in one RecyclerView whose adapter is swapped with the mode. Both
 * adapters put a header row above the suggestions; tapping it or pressing Enter opens the full
 * result fragment for the mode, while focusing the text box hides and clears both fragments again.
 * The latest request is kept in a field and compared by identity in its callback, so replies to
 * superseded queries are dropped. Tapping a suggestion calls returnPlant or returnTip, which set
 * RESULT_OK with the item under the "object" extra and finish.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.MyLocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jaredrummler.materialspinner.MaterialSpinnerAdapter;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.bean.PoiSearch;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 景点和植物搜索Activity
 */
public class NearbySearchActivity extends BaseActivity implements Inputtips.InputtipsListener {

        private static final String TAG = "NearbySearchActivity";
        @BindView(R.id.nearby_spinner)
        MaterialSpinner nearbySpinner;
        @BindView(R.id.nearby_search_editText)
        EditText nearbySearchEditText;
        @BindView(R.id.nearby_search_cancel)
        TextView nearbySearchCancel;
        @BindView(R.id.nearby_search_recyclerView)
        RecyclerView nearbySearchRecyclerView;
        @BindView(R.id.title_search_clear)
        ImageView titleSearchClear;
        @BindView(R.id.nearby_search_plant_result_container)
        FrameLayout nearbySearchPlantResultContainer;
        @BindView(R.id.nearby_search_scenic_result_container)
        FrameLayout nearbySearchScenicResultContainer;

        /**
         * Plant suggestion rows, written by the plant call's onResponse, cleared by an empty
         * search and read by NearbySearchPlantAdapter at position - 1.
         */
        private List<Plant> plantResults = new ArrayList<>();
        /**
         * Scenic suggestion rows, replaced wholesale by onGetInputtips and read by
         * NearbyScenicSearchAdapter at position - 1.
         */
        private List<com.amap.api.services.help.Tip> scenicTips = new ArrayList<>();
        private NearbySearchPlantAdapter plantAdapter;
        /**
         * The plant call in flight, or null once it has answered, failed or been cancelled.
         * Callbacks compare their own call against this field, so assigning a new call or null is
         * what retires the old one.
         */
        private AutoLoginCall<Response<Page<Plant>>> plantSearchCall;

        private AutoLoginCall<Response<Page<PoiSearch>>> scenicSearchCall;
        private NearbyScenicSearchAdapter scenicAdapter;
        /**
         * The most recent scenic tips request. Its listener forwards a reply only while this field
         * still points to it, so setting it to null, as an empty search does, makes any pending
         * reply be ignored.
         */
        private Inputtips inputtips;

        private NearbySearchPlantResultFragment plantResultFragment;
        private NearbySearchScenicResultFragment scenicResultFragment;

        private int selectedIndex;

        /**
         * Bound to the cancel text as well as the back key, so tapping cancel leaves without
         * calling setResult, the same as pressing back.
         */
        @OnClick(R.id.nearby_search_cancel)
        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }

        /**
         * Emptying the text fires onTextChanged, which runs search with an empty key and clears
         * both suggestion lists. If the box was not focused, requesting focus also fires the focus
         * listener, which hides the result containers.
         */
        @OnClick(R.id.title_search_clear)
        void clearSearch(){
            nearbySearchEditText.setText("");
            nearbySearchEditText.requestFocus();
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_nearby_search);
            // Binding must come before any view field is used; switchToScenicMode below already
            // reads the bound views.
            ButterKnife.bind(this);
            // The fragments come from the layout by id; clear and startSearch are the only calls
            // this class makes on them.
            plantResultFragment = (NearbySearchPlantResultFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.nearby_search_plant_result_fragment);
            scenicResultFragment = (NearbySearchScenicResultFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.nearby_search_scenic_result_fragment);
            // One RecyclerView serves both modes; the switch methods swap which adapter it holds.
            nearbySearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            plantAdapter = new NearbySearchPlantAdapter();
            scenicAdapter = new NearbyScenicSearchAdapter();
            // Starts in scenic mode, matching spinner index 0, which is the scenic entry in
            // searchItems.
            switchToScenicMode();

            // This order fixes the index meaning used throughout the class: 0 is scenic, 1 is
            // plant.
            String[] searchItems = new String[]{
                    getString(R.string.nearby_search_scenic),
                    getString(R.string.nearby_search_plant)
            };
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                nearbySpinner.getPopupWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_menu));

            }
            nearbySpinner.getPopupWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_menu));
            nearbySpinner.setAdapter(new SearchAdapter(this, Arrays.asList(searchItems)));
            // Switching mode swaps the adapter, then reruns search so the newly shown list is
            // filled for the current text; with empty text this only clears both lists.
            nearbySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                    if (position == 0) {
                        switchToScenicMode();
                    } else {
                        switchToPlantMode();
                    }
                    search(nearbySearchEditText.getText().toString());
                }

            });

            // Returning focus to the text box hides both full-result containers and clears the
            // fragments, bringing back the suggestion list.
            nearbySearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        resetResults();
                    }
                }
            });

            // Enter opens the full results for the current mode and is consumed here; any other
            // key is left to default handling by returning false.
            nearbySearchEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (nearbySpinner.getSelectedIndex() == 0) {
                            showScenicResults();
                        } else {
                            showPlantResults();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Called both on gaining focus and on every non-empty search, so the full result views
         * never stay up while the text is being edited.
         */
        private void resetResults() {
            nearbySearchPlantResultContainer.setVisibility(View.GONE);
            nearbySearchScenicResultContainer.setVisibility(View.GONE);
            plantResultFragment.clear();
            scenicResultFragment.clear();
        }

        /**
         * Runs on every edit with surrounding spaces trimmed, so text of only spaces is searched
         * as an empty key.
         */
        @OnTextChanged(R.id.nearby_search_editText)
        void onTextChanged(CharSequence s) {
            search(s.toString().trim());
        }

        private void search(String key) {
            // An empty key stops work and empties both lists. Nulling inputtips is what makes a
            // scenic reply still on its way be discarded by the listener below, since that reply's
            // request no longer matches.
            if (key == null || key.length() <= 0) {
                titleSearchClear.setVisibility(View.INVISIBLE);
                if (plantSearchCall != null) {
                    CallUtils.cancelAsync(plantSearchCall);
                    plantSearchCall = null;
                }
                inputtips = null;
                plantResults.clear();
                scenicTips.clear();
                plantAdapter.notifyDataSetChanged();
                scenicAdapter.notifyDataSetChanged();
                return;
            }else {
                titleSearchClear.setVisibility(View.VISIBLE);
            }

            // Both adapters count their header from the text box rather than from their lists, so
            // notifying here shows the header for the new text before any reply arrives: typing
            // "r" with no results yet gives 1 row.
            plantAdapter.notifyDataSetChanged();
            scenicAdapter.notifyDataSetChanged();
            resetResults();
            // Any earlier call is cancelled and forgotten before a new one starts, so at most one
            // plant call is tracked at a time.
            if (scenicSearchCall != null) {
                CallUtils.cancelAsync(scenicSearchCall);
                scenicSearchCall = null;
            }
            if (plantSearchCall != null) {
                CallUtils.cancelAsync(plantSearchCall);
                plantSearchCall = null;
            }

            int position = nearbySpinner.getSelectedIndex();
            if (position == 0) {
                scenicAdapter.notifyDataSetChanged();
                AMapLocation aMapLocation = MyLocation.getInstance().getLastLocation();
                if (aMapLocation != null) {
                    aMapLocation.getLatitude();//获取纬度
                    aMapLocation.getLongitude();//获取经度
                }

                // A new Inputtips is built for each key; only the reply to the latest one is
                // passed on to onGetInputtips.
                InputtipsQuery inputQuery  = new InputtipsQuery(key, null);
                final Inputtips request = new Inputtips(this, inputQuery);
                inputtips = request;
                inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> list, int code) {
                        if (inputtips == request) {
                            NearbySearchActivity.this.onGetInputtips(list, code);
                        }
                    }
                });
                inputtips.requestInputtipsAsyn();
            } else {
                plantAdapter.notifyDataSetChanged();
                final AutoLoginCall<Response<Page<Plant>>> call = Services.wikiService.getSearchPlants(key, 0, 10, 0L);
                // The field is set before enqueue so that the reply can recognise itself as the
                // current call.
                plantSearchCall = call;
                plantSearchCall.enqueue(new ListenerCallback<Response<Page<Plant>>>() {
                    @Override
                    public void onResponse(Response<Page<Plant>> response) {
                        // A reply to a cancelled or replaced request is dropped.
                        if (call != plantSearchCall) return;
                        // The list is replaced, not appended, so each reply shows only the results
                        // for its own key; clearing the field afterwards marks no call as in
                        // flight.
                        Page<Plant> page = response.getPayload();
                        plantResults.clear();
                        plantResults.addAll(page.getList());
                        plantAdapter.notifyDataSetChanged();
                        plantSearchCall = null;
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // Only the current call clears the field, so a failing older call cannot
                        // wipe out a newer call's reference.
                        if (call == plantSearchCall) plantSearchCall = null;
                    }
                });
            }
        }

        /**
         * Opens the full plant result view for the text as typed, untrimmed. Moving focus to the
         * container takes it from the text box, so the next tap on the box fires the focus
         * listener and returns to suggestions.
         */
        private void showPlantResults(){
            nearbySearchPlantResultContainer.setVisibility(View.VISIBLE);
            if (plantResultFragment != null) {
                plantResultFragment.clear();
                plantResultFragment.startSearch(nearbySearchEditText.getText().toString());
            }
            nearbySearchPlantResultContainer.requestFocus();
            hideKeyboard();
        }

        /**
         * Scenic counterpart of showPlantResults, with the same focus and keyboard steps.
         */
        private void showScenicResults(){
            nearbySearchScenicResultContainer.setVisibility(View.VISIBLE);
            if (scenicResultFragment != null) {
                scenicResultFragment.clear();
                scenicResultFragment.startSearch(nearbySearchEditText.getText().toString());
            }
            nearbySearchScenicResultContainer.requestFocus();
            hideKeyboard();
        }

        /**
         * The result container shown depends on focus: while the box is focused, both containers
         * stay hidden and only the suggestion list shows; without focus, the plant container is
         * shown. The hint changes to match the mode.
         */
        private void switchToPlantMode() {
            if (!nearbySearchEditText.hasFocus()) {
                nearbySearchPlantResultContainer.setVisibility(View.VISIBLE);
            } else {
                nearbySearchPlantResultContainer.setVisibility(View.GONE);
            }
            nearbySearchScenicResultContainer.setVisibility(View.GONE);
            nearbySearchRecyclerView.setAdapter(plantAdapter);
            nearbySearchEditText.setHint(R.string.nearby_search_hint_plant);
        }

        /**
         * Mirror of switchToPlantMode for spinner index 0, keeping the plant container hidden.
         */
        private void switchToScenicMode() {
            nearbySearchPlantResultContainer.setVisibility(View.GONE);
            if (!nearbySearchEditText.hasFocus()) {
                nearbySearchScenicResultContainer.setVisibility(View.VISIBLE);
            } else {
                nearbySearchScenicResultContainer.setVisibility(View.GONE);
            }
            nearbySearchRecyclerView.setAdapter(scenicAdapter);
            nearbySearchEditText.setHint(R.string.nearby_search_hint_scenic);
        }

        /**
         * The result goes to the fragment's onActivityResult with requestCode; on RESULT_OK the
         * chosen Plant or Tip is in the "object" extra.
         */
        public static void startForResult(Fragment fragment, int requestCode) {
            Intent intent = new Intent(fragment.getActivity(), NearbySearchActivity.class);
            fragment.startActivityForResult(intent, requestCode);

        }

        public void hideKeyboard() {
            SystemTools.hideKeyboard(NearbySearchActivity.this);
        }

        /**
         * The plant is put as Serializable under "object"; the activity then finishes, so picking
         * a plant ends the search.
         */
        public void returnPlant(Plant plant) {
            Intent intent = new Intent();
            intent.putExtra("object", (Serializable) plant);
            setResult(RESULT_OK, intent);
            NearbySearchActivity.this.finish();
        }

        /**
         * Uses the same "object" key and RESULT_OK as returnPlant, so nothing but the extra's type
         * differs between the two results.
         */
        public void returnTip(Tip tip) {
            Intent intent = new Intent();
            intent.putExtra("object", tip);
            setResult(RESULT_OK, intent);
            NearbySearchActivity.this.finish();
        }

        /**
         * Reached only through the per-request listener set in search, so the tips shown belong to
         * the newest key. They replace the old tips in full, and code is not examined.
         */
        @Override
        public void onGetInputtips(List<com.amap.api.services.help.Tip> list, int code) {
            scenicTips.clear();
            scenicTips.addAll(list);
            scenicAdapter.notifyDataSetChanged();
        }


        /**
         * Position 0 is always the header offering a full search for the typed text. Plant rows
         * start at 1, hence position - 1 below. With the text "rose" and 3 plants, the list has
         * 4 rows.
         */
        class NearbySearchPlantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private static final int TYPE_HEADER = 0;
            private static final int TYPE_ITEM = 1;

            @Override
            public int getItemCount() {
                return plantResults.size() + (TextUtils.isEmpty(nearbySearchEditText.getText()) ? 0 : 1);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                                      viewGroup, int viewType) {
                if (viewType == TYPE_HEADER) {
                    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_baike_search_keywords,
                            viewGroup, false);
                    return new NearbySearchActivity.KeywordsHeaderViewHolder(itemView);
                } else {
                    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_baike_search,
                            viewGroup, false);
                    return new PlantAdapter.PlantViewHolder(itemView);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
                // The header echoes the current text through a format string and, on tap, opens
                // the full plant results, the same as Enter.
                if (getItemViewType(position) == TYPE_HEADER) {
                    NearbySearchActivity.KeywordsHeaderViewHolder holder = (NearbySearchActivity.KeywordsHeaderViewHolder) baseViewHolder;
                    holder.itemBaikeSearchKeywordsText.setText(getString(R.string.baike_search_item_search_format,
                            nearbySearchEditText.getText().toString()));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPlantResults();
                        }
                    });
                } else {
                    Plant plant = plantResults.get(position - 1);
                    PlantAdapter.PlantViewHolder holder = (PlantAdapter.PlantViewHolder) baseViewHolder;
                    // With an alias the name reads like "Rose(Rosa)"; otherwise it is the name
                    // alone.
                    if (TextUtils.isEmpty(plant.getAlias())) {
                        holder.nameView.setText(plant.getName());
                    } else {
                        holder.nameView.setText(plant.getName() + "(" + plant.getAlias() + ")");
                    }
                    // A null family or genus is replaced by "" on the Plant itself, so the line
                    // never shows "null" and the returned Plant carries the empty strings too;
                    // with both null the line is a single space.
                    if (plant.getFamily() == null) {
                        plant.setFamily("");
                    }
                    if (plant.getGenus() == null) {
                        plant.setGenus("");
                    }
                    holder.genusView.setText(plant.getFamily() + " " + plant.getGenus());
                    // The listener is set at each bind, so a recycled row always returns the plant
                    // it now shows.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NearbySearchActivity.this.returnPlant(plant);
                        }
                    });

                }
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return TYPE_HEADER;
                }
                return TYPE_ITEM;
            }
        }

        /**
         * Same header-plus-rows layout as the plant adapter, over scenicTips. The header is
         * counted from the untrimmed text, so text of only spaces gives 1 row: search treated it
         * as empty and cleared scenicTips, but TextUtils.isEmpty does not.
         */
        class NearbyScenicSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private static final int TYPE_HEADER = 0;
            private static final int TYPE_ITEM = 1;

            @Override
            public int getItemCount() {
                return scenicTips.size() + (TextUtils.isEmpty(nearbySearchEditText.getText()) ? 0 : 1);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                                      viewGroup, int viewType) {
                if (viewType == TYPE_HEADER) {
                    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_baike_search_keywords,
                            viewGroup, false);
                    return new NearbySearchActivity.KeywordsHeaderViewHolder(itemView);
                } else {
                    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scenic_search,
                            viewGroup, false);
                    return new NearbySearchActivity.NearbyScenicViewHolder(itemView);

                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
                if (getItemViewType(position) == TYPE_HEADER) {
                    NearbySearchActivity.KeywordsHeaderViewHolder holder = (NearbySearchActivity.KeywordsHeaderViewHolder) baseViewHolder;
                    holder.itemBaikeSearchKeywordsText.setText(getString(R.string.baike_search_item_search_format,
                            nearbySearchEditText.getText().toString()));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showScenicResults();
                        }
                    });
                } else {
                    NearbySearchActivity.NearbyScenicViewHolder holder = (NearbyScenicViewHolder) baseViewHolder;
                    Tip tip = scenicTips.get(position - 1);
                    // The tip is stored on the holder because its click listener is set once, in
                    // the constructor; each bind must refresh it, or a recycled row would return
                    // the tip it showed before.
                    holder.tip = tip;
                    holder.itemScenicSearchName.setText(tip.getName());
                    holder.itemScenicSearchGenus.setText(tip.getAddress());
                }
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return TYPE_HEADER;
                }
                return TYPE_ITEM;
            }
        }


        /**
         * Header row shared by both adapters; each adapter attaches its own click action in
         * onBindViewHolder.
         */
        class KeywordsHeaderViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_baike_search_keywords_text)
            TextView itemBaikeSearchKeywordsText;
            public KeywordsHeaderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }


    /**
     * Scenic suggestion row whose whole view is the click target; it returns whatever tip was last
     * bound into it.
     */
    class NearbyScenicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.item_scenic_search_image)
        ImageView itemScenicSearchImage;
        @BindView(R.id.item_scenic_search_name)
        TextView itemScenicSearchName;
        @BindView(R.id.item_scenic_search_genus)
        TextView itemScenicSearchGenus;
        @BindView(R.id.item_scenic_search_distance)
        TextView itemScenicSearchDistance;
        @BindView(R.id.item_scenic_search_root)
        RelativeLayout itemScenicSearchRoot;
        public NearbyScenicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }
        Tip tip;
        @Override
        public void onClick(View v) {
            returnTip(tip);
        }
    }

        /**
         * Spinner adapter that renders each mode name with item_spinner. The inflated root is cast
         * to TextView, so that layout must be a bare TextView.
         */
        private class SearchAdapter extends MaterialSpinnerAdapter<String> {
            public SearchAdapter(Context context, List<String> items) {
                super(context, items);
            }

            @Override
            public View getView(int position, View view, ViewGroup container) {
                // A recycled view is reused as it is; only a missing one is inflated.
                if (view == null) {
                    LayoutInflater inflater = LayoutInflater.from(container.getContext());
                    view = inflater.inflate(R.layout.item_spinner, container, false);
                }

                TextView textView = (TextView) view;

                // Layout Direction is not supported in older versions
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                        && container.getContext().getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL) {
                    textView.setTextDirection(View.TEXT_DIRECTION_RTL);
                }

                textView.setText(getItemText(position));
                return view;
            }
        }
}
