/*
 * Final screen of plant card creation. It shows the number of cards passed to start in a sentence,
 * opens the phone dialer with a fixed number, and starts the flow again from step one.
 * setContentView runs before ButterKnife.bind so the bound views exist before the count text is
 * set.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

/**
 * Description：创建植物卡片完成界面
 */
public class PlantCardEndActivity extends TitledActivityV2 {

    @BindView(R.id.save_photo_num)
    TextView savePhotoNum;
    @BindView(R.id.save_photo)
    TextView savePhoto;
    @BindView(R.id.call_phone)
    TextView callPhone;
    @BindView(R.id.fan_kui)
    TextView fanKui;
    @BindView(R.id.cotinue_create)
    TextView cotinueCreate;

    /**
     * Becomes -1 when the activity is opened without the "num" extra, and that -1 is then shown in
     * the sentence.
     */
    private int cardCount;

    /**
     * The extra key "num" must match the one read in onCreate.
     */
    public static void start(Context context, int cardCount){
        Intent intent=new Intent(context, PlantCardEndActivity.class);
        intent.putExtra("num",cardCount);
        context.startActivity(intent);
    }

    @OnClick(R.id.call_phone)
    void callPhone() {
        // ACTION_DIAL only fills the number in the dialer and makes no call, so it needs no call
        // permission.
        Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-55550100"));
        startActivity(intent);
    }

    @OnClick(R.id.cotinue_create)
    void cotinueCreate() {
        // Finishing after the start means pressing back from step one does not return to this
        // screen.
        PlantCardOneActivity.start(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_card_end);
        ButterKnife.bind(this);
        cardCount = getIntent().getIntExtra("num",-1);
        savePhotoNum.setText("花伴侣为您生成了"+cardCount+"张植物名片");
        setTitleText("生成名片");
    }
}
