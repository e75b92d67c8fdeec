/*
 * Order list that reports TYPE_UNPAYED, so every row shows its pay button.
 */
package cn.com.dorrenex.floweridentification.presentation.order;

public class UnpayedOrderListFragment extends OrderListFragment {
    @Override
    protected OrderType getOrderType() {
        return OrderType.TYPE_UNPAYED;
    }
}
