/*
 * Screen titled with the my_order string that places a MyOrderListFragment into its content
 * container on creation.
 */
package cn.com.dorrenex.floweridentification.presentation.order;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

public class OrderListActivity extends TitledActivityV2 {
    private void showOrderList() {
        FragmentManager manager = getSupportFragmentManager();
        MyOrderListFragment fragment = new MyOrderListFragment();
        // Replacing keeps a single list fragment in the container; committing with state loss
        // allowed avoids an exception if state was already saved.
        manager.beginTransaction().replace(R.id.contentContainer, fragment, "discern").commitAllowingStateLoss();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must provide contentContainer before showOrderList runs.
        setContentView(R.layout.my_order_list_activity_layout);
        showOrderList();
    }

    @Override
    public int getTitleResId() {
        return R.string.my_order;
    }
}
