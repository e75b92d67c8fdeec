/*
 * Shows a search bar that switches between a hint and a layout naming the current selection, which
 * is a plant or a POI. Tapping the bar while the hint shows asks the parent NearbyFragment to open
 * search. showPlant or showPoi swaps the hint for the name, and the close or back button swaps
 * back and makes the parent reset. The fragment must be a child of a NearbyFragment, since both
 * paths cast getParentFragment to it, and the view methods work only while the bound fields are
 * set, from onCreateView until onDestroyView.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;

import zenvavik.bean.POIAmap;
import zenvavik.bean.Plant;

public class SearchBarFragment extends Fragment implements View.OnClickListener {

    private final static int REQUEST_CODE = 10102;

    /**
     * True after showPlant or showPoi, until the close or back button is pressed.
     */
    public boolean isCurrentShown() {
        return searchCurrentLayout.getVisibility() == View.VISIBLE;
    }

    public void showPlant(Plant plant) {
        searchHint.setVisibility(View.GONE);
        searchCurrentLayout.setVisibility(View.VISIBLE);
        searchCurrentScenic.setText(plant.getName());
    }

    public void showPoi(POIAmap poi) {
        searchHint.setVisibility(View.GONE);
        searchCurrentLayout.setVisibility(View.VISIBLE);
        searchCurrentScenic.setText(poi.getName());
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a selection is shown, so only the close and back buttons act
        // then.
        if (searchHint.getVisibility()== View.VISIBLE)
            ((NearbyFragment)getParentFragment()).showSearch();
    }

    @BindView(R.id.search_hint)
    TextView searchHint;

    @BindView(R.id.search_close_btn)
    ImageView searchCloseBtn;

    @BindView(R.id.search_current_layout)
    LinearLayout searchCurrentLayout;

    @BindView(R.id.search_current_scenic)
    TextView searchCurrentScenic;

    /**
     * Both buttons run this same method, each through its own debounced listener in the binding.
     */
    @OnClick({R.id.search_back_btn, R.id.search_close_btn})
    public void onCloseClicked() {
        searchHint.setVisibility(View.VISIBLE);
        searchCurrentLayout.setVisibility(View.GONE);
        ((NearbyFragment)getParentFragment()).resetNearbyState();
    }

    Unbinder unbinder;

    public SearchBarFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_searchbar, container, false);
        // The unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views once the view is gone; a later showPlant, showPoi or
        // isCurrentShown would then hit a null field.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root is the click target, so taps on the bar that no child view takes reach onClick.
        view.setOnClickListener(this);
    }
}
