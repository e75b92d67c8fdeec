/*
 * Holds a diary row whose only bound view is a text label; tapping the label opens the video
 * player on the diary's video list, starting at index 0, and each bindDiary call replaces the
 * listener so the latest diary is used.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.video.VideoPlayActivity;

import zenvavik.bean.Diary;

import ptr.ptrview.HFRecyclerView;

public class VideoViewHolder extends HFRecyclerView.HFViewHolder {

  @BindView(R.id.video_text)
  TextView videoText;

  private final Context context;

  public VideoViewHolder(View itemView) {
    super(itemView);
    // Fills videoText from itemView through ButterKnife; this must run before bindDiary touches
    // the field.
    ButterKnife.bind(this, itemView);
    context = itemView.getContext();
  }

  public void bindDiary(final Diary diary) {

    videoText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        VideoPlayActivity.start(context, diary.getVideosList(), 0);
      }
    });
  }
}
