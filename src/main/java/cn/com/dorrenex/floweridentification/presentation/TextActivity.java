/*
 * Shows the activity_text layout under the title bar; start() opens it from a given context.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;

public class TextActivity extends TitledActivityV2 {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TextActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because TitledActivityV2 overrides setContentView, this layout is inflated under the
        // title bar.
        setContentView(R.layout.activity_text);
    }

}
