/*
 * Connects a PlantIdentificationViewHolder to its row views. The constructor finds each view by id
 * in the source view, checks its type, and assigns it to the holder's matching field; it fails if
 * a view is missing. unbind later sets those fields to null and drops the holder.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;

public class PlantIdentificationViewHolder_ViewBinding implements Unbinder {
    private PlantIdentificationViewHolder target;

    @UiThread
    public PlantIdentificationViewHolder_ViewBinding(PlantIdentificationViewHolder target,
                                            View source) {
        this.target = target;

        // Each description string names the field it fills, so a failed lookup can report which
        // one was missing.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.plant_identification_iv, "field 'mImageView'", ImageView.class);
        target.mPlantIdentificationView = Utils.findRequiredViewAsType(source, R.id.plant_identification_view, "field 'mPlantIdentificationView'", PlantIdentificationView.class);
        target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.plant_identification_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.plant_identification_user_name, "field 'mUserNameTv'", TextView.class);
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.plant_identification_date, "field 'mDateTv'", TextView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_identification_root, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlantIdentificationViewHolder target = this.target;
        // target is cleared on the first call, so calling unbind a second time throws instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mPlantIdentificationView = null;
        target.mUserAvatarIv = null;
        target.mUserNameTv = null;
        target.mDateTv = null;
        target.llRoot=null;
    }
}
