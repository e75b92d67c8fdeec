/*
 * Shows the card history screen: it sets the layout and title and puts a new
 * PlantCardHistoryFragment into plant_card_history_fl; start() launches it without extras.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

public class PlantCardHistoryActivity extends TitledActivityV2 {

    public static void start(Context context) {
        Intent intent = new Intent(context, PlantCardHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_card_history);
        setTitleText("定制历史");
        // replace removes any fragment already in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.plant_card_history_fl, new PlantCardHistoryFragment()).commit();
    }
}
