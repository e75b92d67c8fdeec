/*
 * Holds the views of one photo row: the delete and photo images, name, place, shoot and upload
 * times, the reason text, the fail icon and a divider. ButterKnife.bind in the constructor fills
 * each @BindView field from the row by its id.
 */
package cn.com.dorrenex.floweridentification.presentation.mypic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;

public class PicViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_delete)
    ImageView mDelete;
    @BindView(R.id.iv_photo)
    ImageView mPhoto;
    @BindView(R.id.tv_name)
    TextView mPlantName;
    @BindView(R.id.tv_shoot_address)
    TextView mShootAddress;
    @BindView(R.id.tv_shoot_time)
    TextView mShootTime;
    @BindView(R.id.tv_upload_time)
    TextView mUploadTime;
    @BindView(R.id.tv_reason)
    TextView mReason;
    @BindView(R.id.iv_fail)
    ImageView mIvFail;
    /**
     * A plain View that is shown and hidden together with mReason.
     */
    @BindView(R.id.line_fail_reason)
    View mLineFailReason;

    public PicViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
