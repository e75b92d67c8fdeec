/*
 * Holder for topic rows. It finds the content text and the container, hides the container and
 * gives it a click listener that does nothing.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;

import zenvavik.bean.Diary;

import ptr.ptrview.HFRecyclerView;

public class DiaryTopicViewHolder extends HFRecyclerView.HFViewHolder {

    private TextView contentView;
    private LinearLayout topicContainer;

    public DiaryTopicViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.tv_topic_content);
        topicContainer = itemView.findViewById(R.id.ll_topic_item);
        //隐藏
        topicContainer.setVisibility(View.INVISIBLE);
        topicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Binding changes nothing, so the row keeps its layout defaults whatever diary is passed.
     */
    public void bind(Diary diary) {

    }
}
