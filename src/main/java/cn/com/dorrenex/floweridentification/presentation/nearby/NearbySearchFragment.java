/*
 * Shows a search panel over the nearby map: the user types a query and picks, through a two-entry
 * spinner, either places (entry 0) or plants (entry 1). Every text change calls search, which
 * cancels the previous request, hides the full result panes and refills a suggestion list from an
 * asynchronous map POI search or a remote wiki call. The suggestion list swaps between two
 * adapters; both put a keyword header at position 0, ahead of the fetched items held in the shared
 * poiItems and plants lists. Pressing Enter or tapping the header opens the matching child result
 * fragment. Tapping an item hands the choice to the parent NearbyFragment, which also closes the
 * panel.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.MyLocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jaredrummler.materialspinner.MaterialSpinnerAdapter;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Registered as both an input-tips listener and a POI search listener. Place results reach
 * onPoiSearched through the per-search listener created in search, which drops stale replies
 * first.
 */
public class NearbySearchFragment extends Fragment implements
        Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {
    private static final String TAG = "NearbySearchFragment";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the view fields
     * below are only meant to be used between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.nearby_search_cancel)
    TextView nearbySearchCancel;
    @BindView(R.id.nearby_search_editText)
    EditText nearbySearchEditText;
    @BindView(R.id.title_search_clear)
    ImageView titleSearchClear;
    @BindView(R.id.nearby_spinner)
    MaterialSpinner nearbySpinner;
    @BindView(R.id.nearby_search_plant_result_container)
    FrameLayout nearbySearchPlantResultContainer;
    @BindView(R.id.nearby_search_scenic_result_container)
    FrameLayout nearbySearchScenicResultContainer;
    @BindView(R.id.nearby_search_recyclerView)
    RecyclerView nearbySearchRecyclerView;
    private NearbySearchPlantResultFragment plantResultFragment;
    private NearbySearchScenicResultFragment scenicResultFragment;
    private int index;
    private List<Plant> plants = new ArrayList<>();
    private List<PoiItem> poiItems = new ArrayList<>();
    private NearbySearchPlantAdapter plantAdapter;
    private NearbyScenicSearchAdapter scenicAdapter;
    private AutoLoginCall<Response<Page<PoiSearch>>> poiSearchCall;
    /**
     * The plant suggestion request in flight, or null once it has answered, failed or been
     * cancelled.
     */
    private AutoLoginCall<Response<Page<Plant>>> plantSearchCall;
    /**
     * The latest place search. search sets it to null before each new query and when the text is
     * emptied, so the listener created in search can use an identity comparison to drop replies
     * from any older PoiSearch.
     */
    private PoiSearch currentPoiSearch;

    /**
     * Casts the parent to NearbyFragment, so this fragment only works when it is hosted by one.
     */
    @OnClick(R.id.nearby_search_cancel)
    public void onBackPressed() {
        ((NearbyFragment) (getParentFragment())).hideSearch();
    }

    /**
     * Setting empty text fires onTextChanged, which runs search with an empty string and clears
     * the suggestions. If focus then moves into the edit box, the focus listener also hides both
     * result panes.
     */
    @OnClick(R.id.title_search_clear)
    void clearSearch() {
        nearbySearchEditText.setText("");
        nearbySearchEditText.requestFocus();
    }

    /**
     * Fires on every edit, including the programmatic setText calls in clearSearch and reset, so
     * each text change restarts the suggestion search. Trimming makes a whitespace-only query
     * count as empty.
     */
    @OnTextChanged(R.id.nearby_search_editText)
    void onTextChanged(CharSequence text) {
        search(text.toString().trim());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_nearby_search, container, false);
        // Fills the @BindView fields from the inflated layout. Until this runs they are unset, so
        // every method that touches views depends on onCreateView having run first.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Hides both full result panes and empties their fragments. Both child fragments are used
     * without a null check, so this needs onViewCreated to have found them.
     */
    private void clearResults() {
        nearbySearchPlantResultContainer.setVisibility(View.GONE);
        nearbySearchScenicResultContainer.setVisibility(View.GONE);
        plantResultFragment.clear();
        scenicResultFragment.clear();
    }

    /**
     * Empty text blanks the suggestion list and stops the plant request. Non-empty text cancels
     * pending work and starts one request for the spinner's current entry. For example, typing
     * "ro" on entry 1 enqueues getSearchPlants("ro", 0, 10, 0L); typing "ros" next cancels that
     * call, so only the later reply fills the list.
     */
    private void search(String s) {
        if (s != null && s.length() > 0) {
            titleSearchClear.setVisibility(View.VISIBLE);
            // The adapters are notified before any results arrive because the header row count and
            // header text both read the edit box, so the header shows the new query at once.
            plantAdapter.notifyDataSetChanged();
            scenicAdapter.notifyDataSetChanged();
            clearResults();
            if (poiSearchCall != null) {
                CallUtils.cancelQuietly(poiSearchCall);
                poiSearchCall = null;
            }
            if (plantSearchCall != null) {
                CallUtils.cancelQuietly(plantSearchCall);
                plantSearchCall = null;
            }
            // Nulled before a new PoiSearch is built, so a reply from the previous one no longer
            // matches. In the plant branch it stays null, which also discards any place reply
            // still pending.
            currentPoiSearch = null;
            // Index 0 is the place entry, following the order of the types array in onViewCreated.
            if (nearbySpinner.getSelectedIndex() == 0) {
                scenicAdapter.notifyDataSetChanged();
                AMapLocation location = MyLocation.getInstance().getLastLocation();
                if (location != null) {
                    location.getLatitude();
                    location.getLongitude();
                }
                // Asks for the first page, with at most 10 places per page, for the trimmed query
                // text.
                PoiSearch.Query query = new PoiSearch.Query(s, "", "");
                query.setPageSize(10);
                query.setPageNum(0);
                query.setCityLimit(true);
                final PoiSearch poiSearch;
                // The PoiSearch constructor can throw AMapException. The error is only printed,
                // which leaves currentPoiSearch null so that no reply is applied.
                try {
                    poiSearch = new PoiSearch(getActivity(), query);
                    currentPoiSearch = poiSearch;
                    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResult poiResult, int code) {
                            // Only the most recent PoiSearch may write results; a slower reply
                            // from an earlier keystroke is dropped here.
                            if (poiSearch == currentPoiSearch) {
                                NearbySearchFragment.this.onPoiSearched(poiResult, code);
                            }
                        }

                        @Override
                        public void onPoiItemSearched(PoiItem poiItem, int code) {
                        }
                    });
                    poiSearch.searchPOIAsyn();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            } else {
                plantAdapter.notifyDataSetChanged();
                final AutoLoginCall<Response<Page<Plant>>> call = Services.wikiService.getSearchPlants(
                        s, 0, 10, 0L);
                // Stored before enqueue so the callbacks, which compare their own call with this
                // field, can recognise that they are still current.
                plantSearchCall = call;
                plantSearchCall.enqueue(new ListenerCallback<Response<Page<Plant>>>() {

                    @Override
                    public void onResponse(Response<Page<Plant>> response) {
                        // A reply to a cancelled or replaced request is dropped.
                        if (call != plantSearchCall) return;
                        Page<Plant> payload = response.getPayload();
                        plants.clear();
                        // The returned page replaces the previous suggestions as a whole; nothing
                        // is appended.
                        plants.addAll(payload.getList());
                        plantAdapter.notifyDataSetChanged();
                        // Cleared only after the list has been applied, so a later search finds
                        // nothing left to cancel.
                        plantSearchCall = null;
                    }

                    @Override
                    public void onErrorResponse(InvocationError e) {
                        // A failure leaves the list unchanged. It clears the field only when this
                        // call is still current, so a newer request stays tracked.
                        if (call == plantSearchCall) plantSearchCall = null;
                    }
                });
            }
        } else {
            // INVISIBLE rather than GONE keeps the clear button's space in the layout, so the
            // title bar does not shift.
            titleSearchClear.setVisibility(View.INVISIBLE);
            currentPoiSearch = null;
            if (plantSearchCall != null) {
                CallUtils.cancelQuietly(plantSearchCall);
                plantSearchCall = null;
            }
            // With both lists emptied and the text empty, both adapters report zero rows, header
            // included.
            plants.clear();
            poiItems.clear();
            plantAdapter.notifyDataSetChanged();
            scenicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both result fragments are declared in the layout and looked up by id in the child
        // fragment manager. clearResults relies on both of these fields being set.
        plantResultFragment = (NearbySearchPlantResultFragment) getChildFragmentManager().findFragmentById(R.id.nearby_search_plant_result_fragment);
        scenicResultFragment = (NearbySearchScenicResultFragment) getChildFragmentManager().findFragmentById(R.id.nearby_search_scenic_result_fragment);

        // The adapters are created here, before showScenicTab attaches one of them and before any
        // text change can reach search, which notifies both.
        nearbySearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        plantAdapter = new NearbySearchPlantAdapter();
        scenicAdapter = new NearbyScenicSearchAdapter();
        // Starts on the place entry, which matches the spinner's first item.
        showScenicTab();
        // The entry order fixes the meaning of the index checked in search, the selection listener
        // and the key listener: 0 is places, 1 is plants.
        String[] types = new String[]{
                getString(R.string.nearby_search_scenic),
                getString(R.string.nearby_search_plant)
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 设置下拉框
            nearbySpinner.getPopupWindow().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.bg_search_menu));
        }
        nearbySpinner.getPopupWindow().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.bg_search_menu));
        nearbySpinner.setAdapter(new SearchAdapter(getActivity(), Arrays.asList(types)));
        nearbySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                if (position == 0) {
                    showScenicTab();
                } else {
                    showPlantTab();
                }
                // Re-runs the search for the newly selected type so the suggestions match it. The
                // text is trimmed, as in onTextChanged.
                search(nearbySearchEditText.getText().toString().trim());
            }
        });

        // Gaining focus means the user is typing again, so the full result panes are hidden and
        // emptied and the suggestion list shows through.
        nearbySearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearResults();
                }
            }
        });

        // Enter opens the full results for the spinner's current entry and consumes the key; any
        // other key is passed on.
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
     * Shows the plant pane and restarts its search with the untrimmed edit text. It then moves
     * focus to the pane and hides the keyboard. Because the edit box loses focus, a later tab
     * switch, which checks that focus, keeps a result pane visible. Does nothing to the fragment
     * if it was not found.
     */
    private void showPlantResults() {
        nearbySearchPlantResultContainer.setVisibility(View.VISIBLE);
        if (plantResultFragment != null) {
            plantResultFragment.clear();
            plantResultFragment.startSearch(nearbySearchEditText.getText().toString());
        }
        nearbySearchPlantResultContainer.requestFocus();
        hideKeyboard();
    }

    /**
     * The place counterpart of showPlantResults: it shows the scenic pane, restarts its search
     * with the untrimmed text, moves focus off the edit box and hides the keyboard.
     */
    private void showScenicResults() {
        nearbySearchScenicResultContainer.setVisibility(View.VISIBLE);
        if (scenicResultFragment != null) {
            scenicResultFragment.clear();
            scenicResultFragment.startSearch(nearbySearchEditText.getText().toString());
        }
        nearbySearchScenicResultContainer.requestFocus();
        hideKeyboard();
    }

    /**
     * The place pane is shown only when the edit box lacks focus, that is, while results are being
     * browsed. While the user is typing the pane stays hidden so the suggestion list is visible.
     * The suggestion list switches to the place adapter.
     */
    private void showScenicTab() {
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
     * The plant counterpart of showScenicTab: it hides the place pane, shows the plant pane only
     * when the edit box lacks focus, and attaches the plant adapter.
     */
    private void showPlantTab() {
        if (!nearbySearchEditText.hasFocus()) {
            nearbySearchPlantResultContainer.setVisibility(View.VISIBLE);
        } else {
            nearbySearchPlantResultContainer.setVisibility(View.GONE);
        }
        nearbySearchScenicResultContainer.setVisibility(View.GONE);
        nearbySearchRecyclerView.setAdapter(plantAdapter);
        nearbySearchEditText.setHint(R.string.nearby_search_hint_plant);
    }

    public void hideKeyboard() {
        SystemTools.hideKeyboard(getActivity());
    }

    /**
     * toggleSoftInput flips the keyboard, so it only shows the keyboard if the keyboard is hidden.
     * Focus then moves to the edit box, which fires the focus listener if focus actually changes.
     * Does nothing when the fragment is not attached.
     */
    public void showKeyboard() {
        if (getActivity() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            nearbySearchEditText.requestFocus();
        }
    }

    /**
     * Passes the chosen plant to the parent and then closes the panel; both steps need the parent
     * to be a NearbyFragment.
     */
    public void returnPlant(Plant plant) {
        NearbyFragment nearbyFragment = (NearbyFragment) getParentFragment();
        nearbyFragment.selectPlant(plant);
        nearbyFragment.hideSearch();
    }

    /**
     * Moves the parent's map to the chosen place, then closes the panel.
     */
    public void returnPoiItem(PoiItem poiItem) {
        NearbyFragment nearbyFragment = (NearbyFragment) getParentFragment();
        nearbyFragment.moveMapToPoi(poiItem);
        nearbyFragment.hideSearch();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int code) {

    }

    /**
     * Reached through the per-search listener in search, after its staleness check. A null result
     * or a null list keeps the previous suggestions; otherwise the list is replaced. The code
     * argument is not examined.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        if (poiResult == null || poiResult.getPois() == null) {
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        poiItems.clear();
        poiItems.addAll(pois);
        scenicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    /**
     * setText("") already runs search with empty text through onTextChanged. The steps after it
     * also empty both result fragments, hide the keyboard and cancel any outstanding calls.
     */
    public void reset() {
        nearbySearchEditText.setText("");
        if (plantResultFragment != null) {
            plantResultFragment.clear();
        }
        if (scenicResultFragment != null) {
            scenicResultFragment.clear();
        }
        hideKeyboard();
        poiItems.clear();
        scenicAdapter.notifyDataSetChanged();
        plants.clear();
        plantAdapter.notifyDataSetChanged();
        if (poiSearchCall != null) {
            CallUtils.cancelQuietly(poiSearchCall);
            poiSearchCall = null;
        }
        if (plantSearchCall != null) {
            CallUtils.cancelQuietly(plantSearchCall);
            plantSearchCall = null;
        }
    }

    /**
     * Row 0 is the query header whenever the edit box has text, and rows 1..n map to
     * plants[position - 1]. For example, with text "rose" and 3 plants, getItemCount returns 4 and
     * row 2 shows plants.get(1). search empties the list whenever the text becomes empty, which
     * keeps the header and the offset in step.
     */
    class NearbySearchPlantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new KeywordsHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_baike_search_keywords, parent, false));
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_baike_search, parent, false);
            // Item rows reuse the plant screen's holder and fill its nameView and genusView.
            return new PlantAdapter.PlantViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_HEADER) {
                KeywordsHeaderViewHolder viewHolder = (KeywordsHeaderViewHolder) holder;
                // The header text is rebuilt from the live edit box on every bind.
                viewHolder.itemBaikeSearchKeywordsText.setText(
                        getString(R.string.baike_search_item_search_format,
                                nearbySearchEditText.getText().toString()));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPlantResults();
                    }
                });
            } else {
                final Plant plant = plants.get(position - 1);
                PlantAdapter.PlantViewHolder viewHolder = (PlantAdapter.PlantViewHolder) holder;
                // An alias is appended in parentheses: a name "Rose" with alias "Dog rose" shows
                // "Rose(Dog rose)", and an empty or null alias shows the name alone.
                if (TextUtils.isEmpty(plant.getAlias())) {
                    viewHolder.nameView.setText(plant.getName());
                } else {
                    viewHolder.nameView.setText(plant.getName() + "(" + plant.getAlias() + ")");
                }
                // A null family or genus is replaced on the Plant object itself, so the
                // concatenation below never prints "null". The change stays in the shared list.
                if (plant.getFamily() == null) {
                    plant.setFamily("");
                }
                if (plant.getGenus() == null) {
                    plant.setGenus("");
                }
                viewHolder.genusView.setText(plant.getFamily() + " " + plant.getGenus());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NearbySearchFragment.this.returnPlant(plant);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            int size = plants.size();
            if (!TextUtils.isEmpty(nearbySearchEditText.getText())) {
                size++;
            }
            return size;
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
     * Uses the same header-plus-items layout as the plant adapter, over poiItems, with the header
     * opening the place results.
     */
    class NearbyScenicSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new KeywordsHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_baike_search_keywords, parent, false));
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_scenic_search, parent, false);
            return new NearbyScenicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_HEADER) {
                KeywordsHeaderViewHolder viewHolder = (KeywordsHeaderViewHolder) holder;
                viewHolder.itemBaikeSearchKeywordsText.setText(
                        getString(R.string.baike_search_item_search_format,
                                nearbySearchEditText.getText().toString()));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showScenicResults();
                    }
                });
            } else {
                NearbyScenicViewHolder viewHolder = (NearbyScenicViewHolder) holder;
                PoiItem poiItem = poiItems.get(position - 1);
                // Stored on the holder so that its click handler returns this place.
                viewHolder.poiItem = poiItem;
                viewHolder.itemScenicSearchName.setText(poiItem.getTitle());
                viewHolder.itemScenicSearchGenus.setText(poiItem.getSnippet());
                AMapLocation location = MyLocation.getInstance().getLastLocation();
                // no location fix yet, so no distance can be shown
                if (location == null) {
                    viewHolder.itemScenicSearchDistance.setText("");
                    return;
                }
                LatLng p1 = new LatLng(poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude());
                LatLng p2 = new LatLng(location.getLatitude(), location.getLongitude());
                float distance = AMapUtils.calculateLineDistance(p1, p2);
                // At 1000 m or more, the km format receives the float distance divided by 1000, so
                // 2350.7 m gives 2.3507. Below that, the m format receives the whole metres,
                // truncated, so 845.9 m gives 845.
                if (distance >= 1000) {
                    viewHolder.itemScenicSearchDistance.setText(
                            getString(R.string.scenic_distance_km_format, distance / 1000));
                } else {
                    viewHolder.itemScenicSearchDistance.setText(
                            getString(R.string.scenic_distance_m_format, (int) distance));
                }
            }
        }

        @Override
        public int getItemCount() {
            int size = poiItems.size();
            if (!TextUtils.isEmpty(nearbySearchEditText.getText())) {
                size++;
            }
            return size;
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
     * The whole row is the click target. A click returns whichever PoiItem the latest bind stored,
     * so the field is set on every bind.
     */
    class NearbyScenicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
        PoiItem poiItem;

        public NearbyScenicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            returnPoiItem(poiItem);
        }
    }

    /**
     * Holds the header row for both suggestion adapters; ButterKnife fills its single text view.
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
     * Spinner adapter that inflates item_spinner rows when no recycled view is given and shows
     * each entry's text.
     */
    private class SearchAdapter extends MaterialSpinnerAdapter<String> {
        public SearchAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // create the view using Item's required layout
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_spinner, parent, false);
            }
            TextView view = (TextView) convertView;
            // getLayoutDirection and setTextDirection exist only from API 17, hence the version
            // check. Below API 17, or in left-to-right layouts, the text keeps its default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (parent.getContext().getResources().getConfiguration().getLayoutDirection() ==
                        View.LAYOUT_DIRECTION_RTL) {
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                }
            }

            view.setText(getItemText(position));

            return convertView;
        }
    }

}
