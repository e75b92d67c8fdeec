/*
 * Wraps one money-detail row view and calls ButterKnife.bind on it, though the class declares no
 * bound fields.
 */
package cn.com.dorrenex.floweridentification.presentation.mymoney;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class MyMoneyDetailViewHolder extends RecyclerView.ViewHolder {

   public MyMoneyDetailViewHolder(View itemView){
       super(itemView);
       ButterKnife.bind(this,itemView);
   }
}
