/*
 * Reuses PicNotPassFragment's list but requests STATUS_PASSED and STATUS_SOLD_OUT together as
 * "2,4", titled with verify_passed.
 */
package cn.com.dorrenex.floweridentification.presentation.mypic;

import cn.com.dorrenex.floweridentification.R;

public class PicPassedFragment extends PicNotPassFragment {
    
    @Override
    protected String getStatuses() {
        return STATUS_PASSED + "," + STATUS_SOLD_OUT;
    }

    @Override
    protected int getTitleResId() {
        return R.string.verify_passed;
    }

}
