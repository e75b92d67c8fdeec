/*
 * Looks up the views of a DiaryTopicPosterTwoActivity inside a root view, stores them in the
 * activity's fields, and sends clicks on its four image views to the activity's onViewClicked. The
 * constructor does all lookups and attaches all listeners at once, so every id must exist in the
 * given hierarchy. unbind then undoes both in one call. The class keeps its own references to the
 * clickable views because unbind needs them to detach listeners after the activity's fields have
 * been nulled.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class DiaryTopicPosterTwoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value here marks the bindings as already cleared.
     */
    private DiaryTopicPosterTwoActivity target;

    /**
     * These four are kept only for unbind, which clears their click listeners. The title layout
     * has no listener, so it has no entry here.
     */
    private View backImageView;
    private View shareImageView;
    private View backImageTwoView;
    private View shareImageTwoView;

    @UiThread
    public DiaryTopicPosterTwoActivity_ViewBinding(DiaryTopicPosterTwoActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // content are found. The window must already hold the inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiaryTopicPosterTwoActivity_ViewBinding(final DiaryTopicPosterTwoActivity target, View source) {
        this.target = target;

        View view;
        target.activityDiaryTopicPosterTwoTitleLy = Utils.findRequiredViewAsType(source, R.id.activity_diary_topic_poster_two_title_ly, "field 'activityDiaryTopicPosterTwoTitleLy'", LinearLayout.class);
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field and method in that error. castView fails in the same way when the view is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.activity_diary_topic_poster_two_back_image, "field 'activityDiaryTopicPosterTwoBackImage' and method 'onViewClicked'");
        target.activityDiaryTopicPosterTwoBackImage = Utils.castView(view, R.id.activity_diary_topic_poster_two_back_image, "field 'activityDiaryTopicPosterTwoBackImage'", ImageView.class);
        backImageView = view;
        // The debouncing listener drops a click that arrives before an earlier debounced click has
        // been released on the main thread, so a fast double tap reaches onViewClicked once. All
        // four views share that one handler, which must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_diary_topic_poster_two_share_image, "field 'activityDiaryTopicPosterTwoShareImage' and method 'onViewClicked'");
        target.activityDiaryTopicPosterTwoShareImage = Utils.castView(view, R.id.activity_diary_topic_poster_two_share_image, "field 'activityDiaryTopicPosterTwoShareImage'", ImageView.class);
        shareImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_diary_topic_poster_two_back_image_two, "field 'activityDiaryTopicPosterTwoBackImageTwo' and method 'onViewClicked'");
        target.activityDiaryTopicPosterTwoBackImageTwo = Utils.castView(view, R.id.activity_diary_topic_poster_two_back_image_two, "field 'activityDiaryTopicPosterTwoBackImageTwo'", ImageView.class);
        backImageTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_diary_topic_poster_two_share_image_two, "field 'activityDiaryTopicPosterTwoShareImageTwo' and method 'onViewClicked'");
        target.activityDiaryTopicPosterTwoShareImageTwo = Utils.castView(view, R.id.activity_diary_topic_poster_two_share_image_two, "field 'activityDiaryTopicPosterTwoShareImageTwo'", ImageView.class);
        shareImageTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryTopicPosterTwoActivity target = this.target;
        // A second unbind call fails here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityDiaryTopicPosterTwoTitleLy = null;
        target.activityDiaryTopicPosterTwoBackImage = null;
        target.activityDiaryTopicPosterTwoShareImage = null;
        target.activityDiaryTopicPosterTwoBackImageTwo = null;
        target.activityDiaryTopicPosterTwoShareImageTwo = null;

        // Listeners are removed as well as the references dropped, since each anonymous listener
        // holds the activity and would keep it reachable through the view.
        backImageView.setOnClickListener(null);
        backImageView = null;
        shareImageView.setOnClickListener(null);
        shareImageView = null;
        backImageTwoView.setOnClickListener(null);
        backImageTwoView = null;
        shareImageTwoView.setOnClickListener(null);
        shareImageTwoView = null;
    }
}
