/*
 * Hosts MyMoneyDetailFragment: onCreate sets my_money_detail_layout and then swaps the fragment
 * into contentContainer.
 */
package cn.com.dorrenex.floweridentification.presentation.mymoney;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

public class MyMoneyDetailActivity extends TitledActivityV2 {

    private void showMoneyDetailFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MyMoneyDetailFragment fragment = new MyMoneyDetailFragment();
        // Commits under the tag "discern" with commitAllowingStateLoss, which does not throw after
        // state is saved; the change can then be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.contentContainer, fragment, "discern")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_money_detail_layout);
        showMoneyDetailFragment();
    }
}
