/*
 * Holds the pay button and the row container of one order row. It binds them with ButterKnife in
 * its constructor, so both are set before any bind call.
 */
package cn.com.dorrenex.floweridentification.presentation.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;

public class OrderViewHolder extends RecyclerView.ViewHolder {
     @BindView(R.id.btn_pay)    public Button btn_pay;    //付款
     @BindView(R.id.ll_card_all)    public LinearLayout ll_card_all;    //item
    public OrderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
