/*
 * Reuses PicNotPassFragment's list and request, narrowed to STATUS_CHECKING photos and titled with
 * verify_checking.
 */
package cn.com.dorrenex.floweridentification.presentation.mypic;

import cn.com.dorrenex.floweridentification.R;

public class PicCheckingFragment extends PicNotPassFragment {

    @Override
    protected String getStatuses() {
        return STATUS_CHECKING;
    }

    @Override
    protected int getTitleResId() {
        return R.string.verify_checking;
    }

}
