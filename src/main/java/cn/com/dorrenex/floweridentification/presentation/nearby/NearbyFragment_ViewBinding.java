/*
 * Connects NearbyFragment to its inflated layout: the constructor finds each required view by id,
 * stores it in the fragment's fields, and attaches click listeners that call the fragment's
 * handler methods. The four clickable views are also kept here so that unbind can detach their
 * listeners after clearing every bound field. unbind works only once; a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class NearbyFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, and that null is how a second unbind is detected.
	 */
	private NearbyFragment target;

	/**
	 * Kept only so unbind can remove the listeners; refresh and the two tab layouts have no field
	 * in the fragment.
	 */
	private View myLocationClickView;
	private View refreshClickView;
	private View tabPlantsClickView;
	private View tabImageClickView;

	@UiThread
	public NearbyFragment_ViewBinding(final NearbyFragment target, View source) {
		this.target = target;

		View view;
		// Each required lookup fails with an exception whose message names the field when the id
		// is not in the layout.
		target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.nearby_slidingUpPanelLayout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
		target.nearbyScenicTabPlants = Utils.findRequiredViewAsType(source, R.id.nearby_scenic_tab_plants, "field 'nearbyScenicTabPlants'", TextView.class);
		target.nearbyScenicTabImage = Utils.findRequiredViewAsType(source, R.id.nearby_scenic_tab_image, "field 'nearbyScenicTabImage'", TextView.class);
		target.hotPlantsContainerView = Utils.findRequiredView(source, R.id.nearby_hot_plants_container, "field 'hotPlantsContainerView'");
		target.nearbyViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_nearby_viewPager, "field 'nearbyViewPager'", ViewPager.class);
		target.scenicStar = Utils.findRequiredViewAsType(source, R.id.scenic_star, "field 'scenicStar'", TextView.class);
		target.scenicDistance = Utils.findRequiredViewAsType(source, R.id.scenic_distance, "field 'scenicDistance'", TextView.class);
		target.scenicAddress = Utils.findRequiredViewAsType(source, R.id.scenic_address, "field 'scenicAddress'", TextView.class);
		target.scenicTitle = Utils.findRequiredView(source, R.id.scenic_title, "field 'scenicTitle'");
		target.scenicLine = Utils.findRequiredView(source, R.id.scenic_line, "field 'scenicLine'");
		target.scenicTitleTitleView = Utils.findRequiredViewAsType(source, R.id.scenic_title_titleView, "field 'scenicTitleTitleView'", TextView.class);
		target.tvBanhao = Utils.findRequiredViewAsType(source, R.id.tv_banhao, "field 'tvBanhao'", TextView.class);
		// The my-location view is both a bound field and a click target, so one lookup serves
		// both.
		view = Utils.findRequiredView(source, R.id.nearby_mylocation, "field 'myLocationView' and method 'onNearbyMylocationClicked'");
		target.myLocationView = view;
		myLocationClickView = view;
		// The debouncing listener filters rapid repeat clicks before calling the fragment.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onNearbyMylocationClicked();
			}
		});
		target.nearbySearchContainerStub = Utils.findRequiredViewAsType(source, R.id.nearby_search_container_stub, "field 'nearbySearchContainerStub'", ViewStub.class);
		target.nearbyTip = Utils.findRequiredViewAsType(source, R.id.nearby_tip, "field 'nearbyTip'", TextView.class);
		view = Utils.findRequiredView(source, R.id.nearby_refresh, "method 'onNearbyRefreshClicked'");
		refreshClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onNearbyRefreshClicked();
			}
		});
		// Both tab layouts route to the same onViewClicked and pass the clicked view, so the
		// fragment can switch on its id.
		view = Utils.findRequiredView(source, R.id.nearby_scenic_tab_plants_layout, "method 'onViewClicked'");
		tabPlantsClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.nearby_scenic_tab_image_layout, "method 'onViewClicked'");
		tabImageClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		// The field is read into a local and cleared first, so any later call sees null and
		// throws.
		NearbyFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing the fields drops the fragment's references to the old view tree; fragment code
		// that touches them afterwards gets null.
		target.slidingUpPanelLayout = null;
		target.nearbyScenicTabPlants = null;
		target.nearbyScenicTabImage = null;
		target.hotPlantsContainerView = null;
		target.nearbyViewPager = null;
		target.scenicStar = null;
		target.scenicDistance = null;
		target.scenicAddress = null;
		target.scenicTitle = null;
		target.scenicLine = null;
		target.scenicTitleTitleView = null;
		target.tvBanhao = null;
		target.myLocationView = null;
		target.nearbySearchContainerStub = null;
		target.nearbyTip = null;

		// Removing the listeners breaks the link from each view back to the fragment held by the
		// anonymous listeners.
		myLocationClickView.setOnClickListener(null);
		myLocationClickView = null;
		refreshClickView.setOnClickListener(null);
		refreshClickView = null;
		tabPlantsClickView.setOnClickListener(null);
		tabPlantsClickView = null;
		tabImageClickView.setOnClickListener(null);
		tabImageClickView = null;
	}
}
