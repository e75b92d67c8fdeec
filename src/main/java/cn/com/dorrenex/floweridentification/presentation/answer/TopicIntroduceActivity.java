/*
 * Shows the introduction of a question topic in a StateWebView, with the topic named by a long id
 * in the intent. onCreate reads the id and calls loadIntroduce, which fetches the text through the
 * question service. On success the text goes into the web view; on failure the view is marked
 * failed and the error is shown. The web view's reload callback calls loadIntroduce again with the
 * stored id. The current call is kept in a field so that onDestroy can cancel it.
 */
package cn.com.dorrenex.floweridentification.presentation.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.widget.StateWebView;

import common.ui.inter.OnReloadListener;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class TopicIntroduceActivity extends TitledActivity {


    private StateWebView webView;

    /**
     * Only the latest request is kept, because each load replaces it, so onDestroy cancels the
     * most recent one only.
     */
    private AutoLoginCall<Response<String>> introduceCall;
    /**
     * Set to -1 when the extra is absent; the reload listener passes this value on without
     * checking it.
     */
    private long topicId;

    private static final String EXTRA_ID = "ID";

    /**
     * 新建任务栈
     */
    public static void startInNewTask(Context from, long id) {
        Intent starter = new Intent(from, TopicIntroduceActivity.class);
        starter.putExtra(EXTRA_ID, id);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(starter);
    }

    public static void start(Context from, long id) {
        Intent starter = new Intent(from, TopicIntroduceActivity.class);
        starter.putExtra(EXTRA_ID, id);
        from.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_v2);
        webView = (StateWebView) findViewById(R.id.web_contentView);

        readIdFromIntent();

        webView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                loadIntroduce(topicId);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        CallUtils.cancelQuietly(introduceCall);
    }

    private void readIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getLongExtra(EXTRA_ID, -1);
            // A missing extra gives -1, so no request starts; an id of 0 is still loaded.
            if (topicId >= 0) {
                loadIntroduce(topicId);
            }
        }
    }


    private void loadIntroduce(long id) {
        // The call is stored before enqueue so that onDestroy can cancel it while it is still in
        // flight.
        introduceCall = Services.questionService.getQuestionTopicIntroduce(id);
        introduceCall.enqueue(new ListenerCallback<Response<String>>() {

            @Override
            public void onResponse(Response<String> response) {
                String content = response.getPayload();
                // The failure state is cleared before the new content is set.
                webView.setState(StateWebView.LOAD_STATE.NO_FAIL);
                webView.setContent(content);
            }


            @Override
            public void onErrorResponse(InvocationError invocationError) {
                // Marks the view as failed and shows the invocation error through
                // NetWorkErrorUtils.
                webView.setState(StateWebView.LOAD_STATE.FAIL);
                NetWorkErrorUtils.showError(invocationError);
            }
        });
    }


}
