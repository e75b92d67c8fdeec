/*
 * Hosts a QuestionTopicFragment for one topic name that is passed as an intent extra. Both static
 * helpers build the same intent. startInNewTask also sets FLAG_ACTIVITY_NEW_TASK so that it can be
 * called from a context that is not an activity. onCreate reads the extra back and adds the
 * fragment into R.id.content.
 */
package cn.com.dorrenex.floweridentification.presentation.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.question.QuestionTopicFragment;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;

public class TopicActivity extends BaseFragmentActivity {


    /**
     * 新建任务栈
     */
    public static void startInNewTask(Context from, String questionTopic) {
        Intent starter = new Intent(from, TopicActivity.class);
        starter.putExtra(QuestionTopicFragment.EXTRA_QUESTION_TOPIC, questionTopic);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(starter);
    }

    public static void start(Context from, String questionTopic) {
        Intent starter = new Intent(from, TopicActivity.class);
        starter.putExtra(QuestionTopicFragment.EXTRA_QUESTION_TOPIC, questionTopic);
        from.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // System bar setup is done before super.onCreate and before the layout is set.
        SystemBarUtils.initSystemBar(this, true);
        super.onCreate(savedInstanceState);
        setPageName("主题页",false);
        setContentView(R.layout.activity_topic);

        String questionTopic = null;
        Intent intent = getIntent();
        if (intent != null) {
            questionTopic = intent.getStringExtra(QuestionTopicFragment.EXTRA_QUESTION_TOPIC);
        }

        FragmentTransaction ftx = getSupportFragmentManager().beginTransaction();
        // A missing intent or extra becomes an empty string, so the fragment never receives null.
        ftx.add(R.id.content, QuestionTopicFragment.newInstance(questionTopic==null?"":questionTopic));
        ftx.commit();
    }

}
