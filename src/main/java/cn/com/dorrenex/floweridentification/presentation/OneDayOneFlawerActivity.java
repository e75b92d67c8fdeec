/*
 * Shows a single flower screen titled with R.string.one_day_one_flawer. onCreate inflates the
 * layout, then ButterKnife.bind fills the six view fields through
 * OneDayOneFlawerActivity_ViewBinding. Nothing in this class writes content into those views.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.FlowLayoutdemo;

public class OneDayOneFlawerActivity extends TitledActivity {


    /**
     * OneDayOneFlawerActivity_ViewBinding assigns these fields directly, so they must not be
     * private and their names must match its assignments.
     */
    @BindView(R.id.activity_one_day_one_flawer_image)
    ImageView activityOneDayOneFlawerImage;
    @BindView(R.id.activity_one_day_one_flawer_name)
    TextView activityOneDayOneFlawerName;
    @BindView(R.id.activity_one_day_one_flawer_english)
    TextView activityOneDayOneFlawerEnglish;
    @BindView(R.id.activity_one_day_one_flawer_globle)
    FlowLayoutdemo activityOneDayOneFlawerGloble;
    @BindView(R.id.activity_one_day_one_flawer_des)
    TextView activityOneDayOneFlawerDes;
    @BindView(R.id.activity_one_day_one_flawer_shi)
    TextView activityOneDayOneFlawerShi;

    /**
     * A plain launch with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, OneDayOneFlawerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_day_one_flawer);
        // bind must follow setContentView because the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        setTitleText(getResources().getString(R.string.one_day_one_flawer));
    }
}
