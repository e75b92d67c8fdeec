/*
 * Placeholder row in a collection list. Its cancel button asks RemoteModule to remove the bound
 * diary from the collection by id. On success it posts a MyColletionDiaryEmptyBean carrying that
 * diary on the default EventBus. The row itself is not removed here.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.MyColletionDiaryEmptyBean;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;

import de.greenrobot.event.EventBus;

import zenvavik.bean.Diary;

import ptr.ptrview.HFRecyclerView;

public class DiaryEmptyViewHolder extends HFRecyclerView.HFViewHolder {

     public Context context;

     private ImageView cancelView;
     private Diary diary;

     public DiaryEmptyViewHolder(View itemView) {
          super(itemView);
          this.context = itemView.getContext();
          initCancelButton();
     }

     private void initCancelButton() {
          // Reads the cancel button by its layout id.
          cancelView = (ImageView) itemView.findViewById(R.id.cancle_collection);

          cancelView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                    // The diary comes from setDiary during binding, so the click needs a prior
                    // bind. The diary is captured at click time, so the result refers to it
                    // even if the holder is rebound meanwhile.
                    final Diary clicked = diary;
                    RemoteModule.deleteCollectionById(clicked.getId(), new RemoteModule.OnRequestResultListener() {
                         @Override
                         public void onResult(boolean isSuccess) {

                              // On failure nothing is posted and the row stays as it is.
                              if(isSuccess){
                                   EventBus.getDefault().post(new MyColletionDiaryEmptyBean(clicked));
                              }
                         }
                    });


               }
          });


     }

     /**
      * DiaryAdapter calls this for TYPE_EMPTY rows on every bind.
      */
     public void setDiary(Diary diary) {
          this.diary = diary;
     }
}
