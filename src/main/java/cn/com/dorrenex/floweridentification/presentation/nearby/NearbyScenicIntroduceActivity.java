/*
 * Shows one scenic spot's description text, passed in by start, under a fixed title; the screen
 * keeps no state of its own.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

/**
 * Shows the full description of one scenic spot, which the nearby panel shows cut short. The text
 * comes in the "description" extra.
 */
public class NearbyScenicIntroduceActivity extends TitledActivityV2 {

    private static final String EXTRA_DESCRIPTION = "description";

    /**
     * This is the only way in that sets the description extra; launched any other way, the text
     * view stays empty.
     */
    public static void start(Context context, String description) {
        Intent intent = new Intent(context, NearbyScenicIntroduceActivity.class);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_scenic_introduce);
        TextView introduceView = (TextView) findViewById(R.id.nearby_scenic_introduce_text);
        // The text is read from the intent on every creation, so a recreated screen shows it again
        // without saving it.
        introduceView.setText(getIntent().getStringExtra(EXTRA_DESCRIPTION));
    }

    @Override
    public int getTitleResId() {
        return R.string.nearby_scenic_introduce_title;
    }
}
