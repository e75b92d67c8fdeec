/*
 * Runs the nearby screen: a map child fragment, a hot-plants list, a search bar and search
 * overlay, and a sliding-up panel whose two-page pager shows the plants and images of a selected
 * scenic spot. Other screens and the child fragments call its public methods, and it routes each
 * event to the map, the hot-plants list and the panel. The panel pages read the shared
 * currentScenic field when they become the primary page, and bindScenicHeader updates them once
 * they exist. onCreateView and then onViewCreated must run before the public methods, since most
 * of them use mapFragment and hotPlantsFragment without a null check.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.ClassifyLogPoi;
import zenvavik.bean.POIAmap;
import zenvavik.bean.POIAmapDetail;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

public class NearbyFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	private static final String TAG = "NearbyFragment";

	@BindView(R.id.fragment_nearby_viewPager)
	ViewPager nearbyViewPager;
	@BindView(R.id.nearby_slidingUpPanelLayout)
	SlidingUpPanelLayout slidingUpPanelLayout;

	/**
	 * Found by the tag "map" or created in onViewCreated; startMapUpdates and stopMapUpdates are
	 * the only methods that check it for null.
	 */
	private NearbyMapFragment mapFragment;
	private HotPlantsFragment hotPlantsFragment;

	@BindView(R.id.nearby_scenic_tab_plants)
	TextView nearbyScenicTabPlants;
	@BindView(R.id.nearby_scenic_tab_image)
	TextView nearbyScenicTabImage;
	@BindView(R.id.nearby_hot_plants_container)
	View hotPlantsContainerView;

	@BindView(R.id.scenic_star)
	TextView scenicStar;
	@BindView(R.id.scenic_distance)
	TextView scenicDistance;
	@BindView(R.id.scenic_address)
	TextView scenicAddress;
	@BindView(R.id.scenic_title)
	View scenicTitle;
	@BindView(R.id.scenic_line)
	View scenicLine;
	@BindView(R.id.scenic_title_titleView)
	TextView scenicTitleTitleView;
	@BindView(R.id.tv_banhao)
	TextView tvBanhao;

	/**
	 * Filled in by NearbyPagerAdapter.setPrimaryItem and null until the pager has made a page
	 * primary, which is why bindScenicHeader checks both.
	 */
	private NearbyScenicPlantsFragment scenicPlantsFragment;
	private NearbyScenicImageFragment scenicImageFragment;

	private boolean needRequest;
	@BindView(R.id.nearby_mylocation)
	View myLocationView;

	@BindView(R.id.nearby_search_container_stub)
	ViewStub nearbySearchContainerStub;
	/**
	 * Null until showSearch inflates the stub; hideSearch and onBackPressed read null as "search
	 * never opened".
	 */
	View searchContainerView;
	private NearbySearchFragment nearbySearchFragment;
	@BindView(R.id.nearby_tip)
	TextView nearbyTip;
	/**
	 * Created lazily by updateLocatingState, and cancelled in onDestroyView because it repeats
	 * forever.
	 */
	private Animation blinkAnimation;
	private SearchBarFragment searchBarFragment;

	private void initBlinkAnimation() {
		// Fades from full to half opacity over 1000 ms, then REVERSE fades back, so one full blink
		// takes 2000 ms and repeats until cancelled.
		blinkAnimation = new AlphaAnimation(1.0f, 0.5f);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setDuration(1000);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby, container, false);
		// Fills the @BindView fields and wires the @OnClick methods through
		// NearbyFragment_ViewBinding.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the listener added in onViewCreated so the pager no longer calls back into this
		// fragment once its views are gone.
		nearbyViewPager.removeOnPageChangeListener(this);
		if (blinkAnimation != null) {
			blinkAnimation.cancel();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 is the plants tab and page 1 is the images tab; this keeps the tab highlight in
		// step when the user swipes.
		nearbyScenicTabPlants.setSelected(position == 0);
		nearbyScenicTabImage.setSelected(position == 1);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}


	@OnClick({R.id.nearby_scenic_tab_image_layout, R.id.nearby_scenic_tab_plants_layout})
	public void onViewClicked(View view) {
		// Tapping a tab highlights it and moves the pager; onPageSelected then sets the same
		// highlight again.
		switch (view.getId()) {
			case R.id.nearby_scenic_tab_plants_layout:
				nearbyScenicTabPlants.setSelected(true);
				nearbyScenicTabImage.setSelected(false);
				nearbyViewPager.setCurrentItem(0);
				break;
			case R.id.nearby_scenic_tab_image_layout:
				nearbyScenicTabPlants.setSelected(false);
				nearbyScenicTabImage.setSelected(true);
				nearbyViewPager.setCurrentItem(1);
				break;
		}
	}

	public void updateSearchState(boolean needRequest, boolean showTip, String tip, String requestTip) {
		this.needRequest = needRequest;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Looking up the tag first reuses a map fragment the child manager has already restored,
		// instead of adding a second one into the same container.
		mapFragment = (NearbyMapFragment) getChildFragmentManager().findFragmentByTag("map");
		if (mapFragment == null) {
			mapFragment = new NearbyMapFragment();
			getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.container, mapFragment, "map")
					.commitAllowingStateLoss();
		}
		MapsInitializer.isLoadWorldGridMap();

		scenicTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});
		nearbyViewPager.addOnPageChangeListener(this);

		// Both come from the layout by container id, not from a transaction, so they exist as soon
		// as the view does.
		hotPlantsFragment = (HotPlantsFragment) getChildFragmentManager().findFragmentById(R.id.nearby_hot_plants_fragment);
		searchBarFragment = (SearchBarFragment) getChildFragmentManager().findFragmentById(R.id.fragment_nearby_search);

		slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				// Collapsing hides the scenic title and resets the pager, so the next expand opens
				// on the plants page.
				if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
					scenicTitle.setVisibility(View.GONE);
					nearbyViewPager.setCurrentItem(0);
				} else {
					scenicTitle.setVisibility(View.VISIBLE);
				}
			}
		});
		slidingUpPanelLayout.setScrollableView(nearbyViewPager);
		// A positive position makes the library treat the pager as scrolled, so downward drags
		// over it go to the pager instead of collapsing the panel. Collapsing is then left to the
		// title tap, the fade tap and back.
		slidingUpPanelLayout.setScrollableViewHelper(new ScrollableViewHelper() {
			@Override
			public int getScrollableViewScrollPosition(View view, boolean isSlidingUp) {
				// always reports a non-zero position for the pager
				return 1;
			}
		});

		slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});

		// setAdapter does not fire onPageSelected for the first page, so the plants tab is
		// highlighted here to match page 0.
		nearbyScenicTabPlants.setSelected(true);
		NearbyPagerAdapter adapter = new NearbyPagerAdapter(getChildFragmentManager());
		nearbyViewPager.setAdapter(adapter);

		// A zero height means the collapsed panel takes no space, so the panel is only seen after
		// showScenic expands it; requestLayout applies the new height.
		hidePanel();
		slidingUpPanelLayout.requestLayout();

		// Reads the map's approval number once, one second later, on the main looper. If it is
		// still null or empty, tvBanhao keeps its layout text.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String number = mapFragment.getMapContentApprovalNumber();
				if (number != null && !number.isEmpty()) {
					tvBanhao.setText(number);
					LogUtil.info("msg","地图number:"+number);
				}
			}
		},1000);
	}

	private void hidePanel() {
		slidingUpPanelLayout.setPanelHeight(0);
	}

	private void expandPanel() {
		slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
	}

	/**
	 * Returns the screen to its no-selection state: the hot-plants list gets the map's pending
	 * plant, the map drops its scenic selection and search, and the panel is hidden again.
	 */
	public void resetNearbyState() {
		hotPlantsFragment.showMapPlants(mapFragment.getPendingPlant());

		mapFragment.clearSelectedScenic();
		mapFragment.resetSearchState();

		hidePanel();
	}

	public void refreshMap() {
		mapFragment.removeSelectedMarker();
	}

	/**
	 * Clears the reference so repeat calls do nothing until showPlantCard sets a new card.
	 */
	public void dismissPlantCard() {
		if (plantCardFragment != null) {
			plantCardFragment.dismiss();
			plantCardFragment = null;
		}
	}

	/**
	 * Does nothing until showSearch has inflated the stub.
	 */
	public void hideSearch() {
		if(searchContainerView != null) {
			nearbySearchFragment.reset();
			searchContainerView.setVisibility(View.GONE);
		}
	}

	public void startMapUpdates() {
		if (mapFragment != null) {
			mapFragment.relocate();
		}
	}

	public void stopMapUpdates() {
		if (mapFragment != null) {
			mapFragment.relocate();
		}
	}

	public void updateHotPlantsArea(LatLng northeast, LatLng southwest) {
		hotPlantsFragment.loadPlantsInMap(northeast, southwest);
	}

	/**
	 * Position 0 gets the generic tip and every other position gets a tip with the plant's name.
	 * An expanded panel is collapsed so the map stays visible.
	 */
	public void onPlantSelected(Plant plant, int position) {
		if (position == 0) {
			nearbyTip.setText(R.string.nearby_tip_plants);
		} else {
			nearbyTip.setText(getString(R.string.nearby_tip_plants_format, plant.getName()));
		}
		mapFragment.lookup(plant);

		hotPlantsFragment.setSelectedPlant(plant);
		if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	}

	/**
	 * The title and header come at once from the list item and the panel opens. The detail is
	 * fetched asynchronously and bound only if the fragment is still added; on an error the panel
	 * keeps the header-only state.
	 */
	public void showScenic(POIAmap amap) {
		scenicTitleTitleView.setText(amap.getName());
		expandPanel();
		bindScenicHeader(amap);
		Services.nearbyService.getPoisDetail(amap.getId())
				.enqueue(new ListenerCallback<Response<POIAmap>>() {
					@Override
					public void onResponse(Response<POIAmap> response) {
						POIAmap detailAmap = response.getPayload();
						// A detail that comes after the screen is left is dropped.
						if (isAdded()) {
							bindScenicDetail(detailAmap);
						}
					}

					@Override
					public void onErrorResponse(InvocationError error) {

					}
				});
	}

	/**
	 * Stores currentScenic so that pages made later receive it in setPrimaryItem. The star row
	 * stays hidden until bindScenicDetail runs.
	 */
	public void bindScenicHeader(POIAmap amap) {
		if (scenicPlantsFragment != null) {
			scenicPlantsFragment.setAmap(amap);
		}
		if (scenicImageFragment != null) {
			scenicImageFragment.setAmap(amap);
		}
		scenicStar.setVisibility(View.INVISIBLE);
		currentScenic = amap;
		Double distance = amap.getDistance();
		if (distance != null) {
			scenicDistance.setVisibility(View.VISIBLE);
			// Example: 850.7 is cast to the int 850 for the metre format, and 2500 becomes 2.5 for
			// the kilometre format.
			if (distance < 1000) {
				scenicDistance.setText(getString(R.string.scenic_distance_m_format, (int) distance.doubleValue()));
			} else {
				scenicDistance.setText(getString(R.string.scenic_distance_km_format, distance.doubleValue() / 1000.0));
			}
		} else {
			scenicDistance.setVisibility(View.GONE);
		}

		// Counts above 999 show as "999+": 999 stays "999" and 1200 becomes "999+".
		String logCountStr = String.valueOf(amap.getLogCount());
		if (amap.getLogCount() > 999) {
			logCountStr = "999+";
		}
		nearbyScenicTabImage.setText(getString(R.string.scenic_tab_image_format, logCountStr));
	}

	/**
	 * Uses the same 999+ cap for plants. When the detail is null, the address keeps whatever text
	 * it had before.
	 */
	public void bindScenicDetail(POIAmap detailAmap) {
		String plantCountStr = String.valueOf(detailAmap.getPlantCount());
		if (detailAmap.getPlantCount() > 999) {
			plantCountStr = "999+";
		}
		nearbyScenicTabPlants.setText(getString(R.string.scenic_tab_plants_format, plantCountStr));
		scenicStar.setVisibility(View.VISIBLE);
		final POIAmapDetail detail = detailAmap.getDetail();
		// A description shows the star text and its separator line, and a tap opens the full text
		// in NearbyScenicIntroduceActivity; otherwise both are removed from the layout.
		if (detail != null && !TextUtils.isEmpty(detail.getDescription())) {
			scenicStar.setVisibility(View.VISIBLE);
			scenicLine.setVisibility(View.VISIBLE);
			scenicStar.setText(detail.getDescription());
			scenicStar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NearbyScenicIntroduceActivity.start(getActivity(), detail.getDescription());
				}
			});
		} else {
			scenicStar.setVisibility(View.GONE);
			scenicLine.setVisibility(View.GONE);
		}
		if (detail != null) {
			scenicAddress.setText(detail.getAddress());
		}
	}

	public void refreshHotPlants() {
		hotPlantsFragment.loadPlantsByPoi();
	}

	public void setHotPlantsVisible(boolean visible) {
		hotPlantsContainerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The search path, unlike onPlantSelected: it puts the plant in the search bar, asks the map
	 * to search for it, always uses the named tip, and hides the hot-plants container.
	 */
	public void selectPlant(Plant plant) {
		searchBarFragment.showPlant(plant);
		mapFragment.searchPlant(plant);
		hotPlantsFragment.setSelectedPlant(plant);

		nearbyTip.setText(getString(R.string.nearby_tip_plants_format, plant.getName()));
		if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
		setHotPlantsVisible(false);
	}

	@OnClick(R.id.nearby_refresh)
	public void onNearbyRefreshClicked() {
		mapFragment.doLoadMore();
	}


	@OnClick(R.id.nearby_mylocation)
	public void onNearbyMylocationClicked() {
		// A null activity or a pre-M device counts as granted and goes straight to toggleLocation;
		// otherwise a missing permission hands off to MainActivity.checkLocationPermission.
		MainActivity activity = (MainActivity) getActivity();
		boolean hasPermission = (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? true : activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		if (!hasPermission) {
			activity.checkLocationPermission(false);
		} else {
			mapFragment.toggleLocation();
		}
	}


	/**
	 * The card from the latest showPlantCard call, or null once dismissPlantCard has run.
	 */
	private NearbyPlantsCardFragment plantCardFragment;
	/**
	 * The last scenic given to bindScenicHeader, handed to pager pages as they become primary.
	 */
	private POIAmap currentScenic;

	public void updateLocatingState(boolean locating) {
		MainActivity activity = (MainActivity) getActivity();
		// Here a null activity or a pre-M device counts as no permission, so the check below keeps
		// the button enabled in those cases.
		boolean hasPermission = (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? false : activity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		// While locating, the button is disabled, but it stays enabled whenever the permission is
		// missing, so the user can still ask for it.
		myLocationView.setEnabled(!locating);

		if (!hasPermission) {
			myLocationView.setEnabled(true);
		}

		if (blinkAnimation == null) {
			initBlinkAnimation();
		}
		if (locating) {
			myLocationView.startAnimation(blinkAnimation);
		} else {
			// cancel stops the endless repeat and reset returns the animation to its start, so the
			// next startAnimation begins from full opacity.
			blinkAnimation.cancel();
			blinkAnimation.reset();
		}
	}

	/**
	 * Each call makes a new card under the tag "plantCard", and only the newest is kept for
	 * dismissPlantCard.
	 */
	public void showPlantCard(ClassifyLogPoi log) {
		plantCardFragment = new NearbyPlantsCardFragment();
		plantCardFragment.show(getChildFragmentManager(), "plantCard");
		plantCardFragment.bindPlant(log);
	}

	public void moveMapToPoi(PoiItem poi) {
		// Turns the search result's LatLonPoint into the map's LatLng.
		mapFragment.moveToLocation(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed in order: collapse an expanded panel, close the search bar, then hide
		// the search overlay. Only when none applies does the base class decide.
		if (slidingUpPanelLayout != null && slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			return true;
		}
		if (searchBarFragment.isCurrentShown()) {
			searchBarFragment.onCloseClicked();
			return true;
		}
		if(searchContainerView != null && searchContainerView.getVisibility() == View.VISIBLE) {
			hideSearch();
			return true;
		}
		return super.onBackPressed();
	}

	public void showSearch() {
		if (searchContainerView == null) {
			// The stub can inflate only once, so later calls reuse the view. The search fragment
			// is looked up after inflation because it lives inside the stub's layout.
			searchContainerView = nearbySearchContainerStub.inflate();
			nearbySearchFragment = (NearbySearchFragment) getChildFragmentManager().findFragmentById(R.id.nearby_search_fragment);
		}
		searchContainerView.setVisibility(View.VISIBLE);
		nearbySearchFragment.showKeyboard();
	}

	/**
	 * Pages come from getItem. setPrimaryItem keeps the current instance of each page type in the
	 * outer fields, so pages made for a new view also get the spot.
	 */
	class NearbyPagerAdapter extends FragmentStatePagerAdapter {
		public NearbyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives the plants page and any other position the images page; getCount
			// limits it to two.
			if (position == 0) {
				return new NearbyScenicPlantsFragment();
			} else {
				return new NearbyScenicImageFragment();
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			if (object instanceof NearbyScenicPlantsFragment) {
				// The identity check means setAmap runs only when a different instance becomes
				// primary, such as a page the state adapter has recreated, and not on every swipe.
				if (scenicPlantsFragment != object) {
					scenicPlantsFragment = (NearbyScenicPlantsFragment) object;
					scenicPlantsFragment.setAmap(currentScenic);
				}
			} else if (object instanceof NearbyScenicImageFragment) {
				if (scenicImageFragment != object) {
					scenicImageFragment = (NearbyScenicImageFragment) object;
					scenicImageFragment.setAmap(currentScenic);
				}
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

}
