package cn.com.dorrenex.floweridentification.presentation.baike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

/**
 * 百科：the encyclopedia home, with the search entry, hot plants and the plants viewed before,
 * all shown by BaikeMainFragment.
 */
public class BaikeActivity extends TitledActivityV2 {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BaikeActivity.class));
    }

    @Override
    public int getTitleResId() {
        return R.string.baike_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            addFragment(new BaikeMainFragment());
        }
    }
}
