/*
 * Opens a screen listing the users who voted on a diary or a question: launch packs the target id
 * and type into the Intent, and onCreate reads them back and hosts a ThumbsListFragment built from
 * them.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.presentation.TitledActivity;

public class ThumbsListActivity extends TitledActivity {
    /**
     * The extra keys "id" and "type" must match the ones onCreate reads below.
     */
    public static void launch(Context context, long id, int type) {
        Intent intent = new Intent(context, ThumbsListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        long id = -1L;
        int type = 0;
        if (intent != null) {
            id = intent.getLongExtra("id", -1L);
            // A missing type extra gives -2, and the fragment loads question voters for any type
            // other than 0.
            type = intent.getIntExtra("type", -2);
        }
        addFragment(ThumbsListFragment.newInstance(id, type));
    }
}
