/*
 * Binds the detail screen's text and image views from a layout root into a DetailFragmentV2 and
 * routes clicks on the tv_baike view to onReferenceClick. The constructor looks up each view by id
 * with Utils.findRequiredViewAsType, which throws if an id is absent from source. unbind reverses
 * the work: it clears every bound field, detaches the listener and may succeed only once.
 */
package cn.com.dorrenex.floweridentification.presentation.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class DetailFragmentV2_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; becoming null afterward is how a second unbind is detected.
     */
    private DetailFragmentV2 target;

    /**
     * Kept so unbind can detach the listener from the same view it was set on.
     */
    private View viewContent;

    /**
     * Must run on the UI thread after the layout is inflated; source is the root searched, so
     * every id below must exist under it.
     */
    @UiThread
    public DetailFragmentV2_ViewBinding(final DetailFragmentV2 target, View source) {
        this.target = target;

        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
        target.mIvOriginal = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'mIvOriginal'", ImageView.class);
        target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
        target.mTvConfident = Utils.findRequiredViewAsType(source, R.id.dri_confident, "field 'mTvConfident'", TextView.class);
        target.mTvGenus = Utils.findRequiredViewAsType(source, R.id.dri_genus, "field 'mTvGenus'", TextView.class);
        target.mTvShortDes = Utils.findRequiredViewAsType(source, R.id.dri_short_des, "field 'mTvShortDes'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.dri_name, "field 'mTvName'", TextView.class);
        target.mTvAlias = Utils.findRequiredViewAsType(source, R.id.dri_alias, "field 'mTvAlias'", TextView.class);
        target.mTvLatin = Utils.findRequiredViewAsType(source, R.id.dri_latin, "field 'mTvLatin'", TextView.class);
        target.mTvPinyin = Utils.findRequiredViewAsType(source, R.id.tv_pinyin, "field 'mTvPinyin'", TextView.class);
        target.mTvPoison = Utils.findRequiredViewAsType(source, R.id.tv_poison, "field 'mTvPoison'", TextView.class);
        target.mTvProtectLevel = Utils.findRequiredViewAsType(source, R.id.tv_protect_level, "field 'mTvProtectLevel'", TextView.class);
        viewContent = Utils.findRequiredView(source, R.id.tv_baike, "method 'onReferenceClick'");
        // The debouncing listener drops repeat taps that arrive before the main thread runs again,
        // so a quick double tap calls onReferenceClick once.
        viewContent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onReferenceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before anything is cleared, so a second call
        // sees null and throws instead of touching the fragment again.
        DetailFragmentV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTime = null;
        target.mTvAddress = null;
        target.mIvOriginal = null;
        target.mIvResult = null;
        target.mTvConfident = null;
        target.mTvGenus = null;
        target.mTvShortDes = null;
        target.mTvName = null;
        target.mTvAlias = null;
        target.mTvLatin = null;
        target.mTvPinyin = null;
        target.mTvPoison = null;
        target.mTvProtectLevel = null;

        // Removing the listener drops the anonymous class's hold on the fragment, which the view
        // would otherwise keep reachable.
        viewContent.setOnClickListener(null);
        viewContent = null;
    }
}
