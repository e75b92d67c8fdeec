/*
 * Explains what a photo contribution needs and, on a tap of the start button, opens the upload
 * preview with the plant name that came in the intent, then closes itself. The name reaches this
 * screen only through the intent extra, so start is the way in that fills it.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

/**
 * 贡献照片说明：tells what a photo contribution needs, then leads on to the upload screen with the
 * plant name it was given (empty when none).
 */
public class BaikeContributePhotoExplainActivity extends TitledActivityV2 {

    private static final String EXTRA_PLANT_NAME = "plantName";

    public static void start(Context context, String plantName) {
        Intent intent = new Intent(context, BaikeContributePhotoExplainActivity.class);
        intent.putExtra(EXTRA_PLANT_NAME, plantName);
        context.startActivity(intent);
    }

    @Override
    public int getTitleResId() {
        return R.string.baike_contribute_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_contribute_photo_explain);
        findViewById(R.id.contribute_explain_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaikeImageUploadPreviewV2Activity.launch(BaikeContributePhotoExplainActivity.this,
                        getIntent().getStringExtra(EXTRA_PLANT_NAME));
                // Finishing here means Back from the upload screen skips this explanation instead
                // of returning to it.
                finish();
            }
        });
    }
}
