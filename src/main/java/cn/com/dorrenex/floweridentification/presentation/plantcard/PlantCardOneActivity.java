package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.PlantEndBean;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Step one of making plant cards: tells what a plant card is, leads on to choosing plants and
 * offers the phone line for questions. A posted PlantEndBean closes it with the other steps.
 */
public class PlantCardOneActivity extends TitledActivityV2 {

    public static void start(Context context) {
        Intent intent = new Intent(context, PlantCardOneActivity.class);
        context.startActivity(intent);
    }

    void jumpPlantCardTwo() {
        PlantCardTwoActivity.start(this);
    }

    void callPhone() {
        // Same line as on the last step; ACTION_DIAL only fills in the number.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-55550100"));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void close(PlantEndBean bean) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_card_one);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setTitleText(getString(R.string.plant_card_one_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
