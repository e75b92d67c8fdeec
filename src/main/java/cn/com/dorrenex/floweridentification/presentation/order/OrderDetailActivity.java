/*
 * Shows the order detail screen by setting order_detail_layout inside the titled activity base; it
 * reads nothing from its intent.
 */
package cn.com.dorrenex.floweridentification.presentation.order;

import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

public class OrderDetailActivity extends TitledActivityV2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
    }
}
