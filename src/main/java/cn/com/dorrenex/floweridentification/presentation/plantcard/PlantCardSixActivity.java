/*
 * Turns a list of plants into generated card images, one request at a time, shows them in a
 * three-column grid, and lets the user retry failures and save the finished cards. onCreate reads
 * the extras, builds one PlantCardBean per plant into cards and allCards, and starts
 * createCurrentCard. createCurrentCard chains itself from each callback until currentIndex reaches
 * the plant count. Each successful response is stored in createResult, and its id is sent with
 * later requests and with retries. save passes the adapter's cards that have an image and are not
 * failed to a save dialog.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.PlantEndBean;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import com.robu.videoplayer.utils.NetworkUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.CreatePlantBody;
import zenvavik.bean.CreatePlantBodyChilde;
import zenvavik.bean.CreatePlantResult;
import zenvavik.bean.CreatePlantResultChild;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

/*
 `品种卡页面`
 */
public class PlantCardSixActivity extends TitledActivityV2 {

    @BindView(R.id.activity_plant_card_six_top_tv)
    TextView activityPlantCardSixTopTv;
    @BindView(R.id.activity_plant_card_six_top_rcy)
    RecyclerView activityPlantCardSixTopRcy;
    @BindView(R.id.activity_plant_card_six_save)
    TextView activityPlantCardSixSave;
    @BindView(R.id.activity_plant_card_six_refresh_tv)
    TextView refreshTv;
    /*
         `品种卡集合`
    */
    private List<Plant> plants;
    /*
       `模板ID`
    */
    private int templateId;
    /*
       `机构logo`
    */
    private String orgLogo = "";
    /*
      `机构名字`
    */
    private String orgName = "";
    /*
      `模板图url`
    */
    private String templateImage;
    /*
     `植物集合`
    */
    private List<CreatePlantBodyChilde> details = new ArrayList<>();

    /**
     * This is the list handed to the adapter. It starts with the same bean objects as allCards, so
     * updating a bean through allCards also changes what the grid shows.
     */
    private List<PlantCardBean> cards = new ArrayList<>();
    // Every card in plants order. Deleting a card removes it from cards only, so indexes here stay
    // equal to indexes into plants.
    private List<PlantCardBean> allCards = new ArrayList<>();

    private CreatePlantResultAdatper adapter;

    /**
     * The index into plants and allCards of the card whose request is pending. Each callback of
     * createCurrentCard advances it by one.
     */
    private int currentIndex = 0;

    private CreatePlantResult createResult;
    /**
     * The count shown in refreshTv. A network error during the first pass adds one and a
     * successful retry subtracts one. For example, two errors give 2, and one successful retry
     * then leaves 1, so the hint stays visible.
     */
    private int failedCount = 0;

    /**
     * plants travels as a Serializable extra, so the list passed in must be serializable; onCreate
     * casts it back to List<Plant>.
     */
    public static void start(Context context, List<Plant> plants, int id, String orgLogo, String orgName, String templateImage) {
        Intent starter = new Intent(context, PlantCardSixActivity.class);
        starter.putExtra("list", (Serializable) plants);
        starter.putExtra("templateId", id);
        starter.putExtra("orgLogo", orgLogo);
        starter.putExtra("orgName", orgName);
        starter.putExtra("moBanImage", templateImage);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_card_six);
        ButterKnife.bind(this);
        setTitleText("预览保存");
        plants = (List<Plant>) getIntent().getSerializableExtra("list");
        templateId = getIntent().getIntExtra("templateId", -1);
        orgLogo = getIntent().getStringExtra("orgLogo");
        orgName = getIntent().getStringExtra("orgName");
        templateImage = getIntent().getStringExtra("moBanImage");

        // There is one card per plant in the same order, so adapter positions equal indexes into
        // plants until a card is deleted.
        for (int i = 0; i < plants.size(); i++) {
            Plant plant = plants.get(i);
            PlantCardBean bean = new PlantCardBean();
            bean.setName(plant.getName());
            cards.add(bean);
        }
        allCards.addAll(cards);
        adapter = new CreatePlantResultAdatper(templateImage);
        adapter.setPlants(cards);
        // Three cards per row.
        activityPlantCardSixTopRcy.setLayoutManager(new GridLayoutManager(PlantCardSixActivity.this, 3));
        activityPlantCardSixTopRcy.setAdapter(adapter);
        activityPlantCardSixTopTv.setVisibility(View.VISIBLE);
        activityPlantCardSixTopTv.setText("共" + plants.size() + "种植物，点击图片预览。");

        // Starts the chain at plants.get(0), so the list must hold at least one plant.
        createCurrentCard();

        adapter.setRefreshListener(new CreatePlantResultAdatper.OnRefreshPlantCard() {

            @Override
            public void onRefresh(final int position, final PlantCardBean bean) {
                // Sets the retrying flag and redraws the grid before the request is sent.
                bean.setRetrying(true);
                adapter.notifyDataSetChanged();
                // details is reused for every request, so it is cleared and refilled with this
                // card's name alone.
                details.clear();
                details.add(new CreatePlantBodyChilde(bean.getName()));
                CreatePlantBody body = new CreatePlantBody();
                body.setOrgLogo(orgLogo);
                body.setOrgName(orgName);
                body.setTemplateId(templateId);
                body.setDetails(details);
                if (createResult != null) {
                    body.setId(createResult.getId());
                }
                Services.diariesService.createPlantCard(body).enqueue(new ListenerCallback<Response<CreatePlantResult>>() {
                    @Override
                    public void onResponse(Response<CreatePlantResult> response) {
                        bean.setRetrying(false);
                        // Only a payload with at least one detail updates the bean. Any other
                        // response just clears the retrying flag.
                        if (response.getPayload() != null && response.getPayload().getDetails().size() > 0) {
                            createResult = response.getPayload();
                            bean.setId(response.getPayload().getDetails().get(0).getId());
                            bean.setFailed(false);
                            bean.setImageUrl(response.getPayload().getDetails().get(0).getPictureInfo().getUrl());
                            adapter.notifyDataSetChanged();
                            failedCount--;
                            // At zero or below the retry hint is hidden; otherwise it is refreshed
                            // with the new count.
                            if(failedCount<=0){
                                refreshTv.setVisibility(View.GONE);
                            }else {
                                refreshTv.setVisibility(View.VISIBLE);
                                refreshTv.setText("有"+failedCount+"张图片生成失败，请点击重新生成。");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        bean.setRetrying(false);
                        bean.setFailed(true);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Sends a create request for plants[currentIndex]. Either callback then fills or marks
     * allCards at that index, advances currentIndex and calls this method again, so only one
     * request is pending at a time. With three plants, for example, requests go out for indexes 0,
     * 1 and 2, and the chain stops once currentIndex becomes 3.
     */
    private void createCurrentCard() {
        details.clear();
        Plant plant = plants.get(currentIndex);
        details.add(new CreatePlantBodyChilde(plant.getName()));
        CreatePlantBody body = new CreatePlantBody();
        body.setOrgLogo(orgLogo);
        body.setOrgName(orgName);
        body.setTemplateId(templateId);
        body.setDetails(details);
        // The first plant never sends an id. Later plants send the id of the latest successful
        // result, if there is one.
        if (currentIndex != 0)
            if (createResult != null) {
                body.setId(createResult.getId());
            }
        Services.diariesService.createPlantCard(body).enqueue(new ListenerCallback<Response<CreatePlantResult>>() {
            @Override
            public void onResponse(Response<CreatePlantResult> response) {
                if (response.getPayload() == null || response.getPayload().getDetails().size() <= 0) {
                    // failed=true marks a card whose image was not generated, and save() skips
                    // such cards.
                    allCards.get(currentIndex).setFailed(true);
                    adapter.notifyDataSetChanged();
                    currentIndex++;
                    if (currentIndex < plants.size()) {
                        createCurrentCard();
                    }
                } else {
                    createResult = response.getPayload();
                    // Reads the first detail only, since each request carries exactly one plant.
                    allCards.get(currentIndex).setId(response.getPayload().getDetails().get(0).getId());
                    allCards.get(currentIndex).setImageUrl(response.getPayload().getDetails().get(0).getPictureInfo().getUrl());
                    adapter.notifyDataSetChanged();
                    currentIndex++;
                    if (currentIndex < plants.size()) {
                        createCurrentCard();
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // On a network error the card is marked failed and counted, and the chain still
                // moves on to the next plant.
                allCards.get(currentIndex).setFailed(true);
                adapter.notifyDataSetChanged();
                currentIndex++;
                failedCount++;
                if (currentIndex < plants.size()) {
                    createCurrentCard();
                }
                // The hint is updated after the next request has been queued and shows the running
                // failure count.
                refreshTv.setVisibility(View.VISIBLE);
                refreshTv.setText("有"+failedCount+"张图片生成失败，请点击重新生成。");

            }
        });
    }

    @OnClick({R.id.activity_plant_card_six_save})
    void save() {
        // A network type of -1 counts as no connection, and nothing is saved.
        if (NetworkUtils.getNetworkType(PlantCardSixActivity.this) == -1) {
            ToastUtils.showShortToast("网络连接失败");
        } else {
            ArrayList<PlantCardBean> datas = new ArrayList<>();
            if (adapter != null && adapter.getPlants() != null) {
                for (int i = 0; i< adapter.getPlants().size(); i++){
                    // Cards that never received an image URL are skipped as well as failed ones.
                    if(!TextUtils.isEmpty(adapter.getPlants().get(i).getImageUrl())&&!adapter.getPlants().get(i).isFailed()){
                        datas.add(adapter.getPlants().get(i));
                    }
                }
            }
            // When no card qualifies, only a toast is shown and the screen stays open.
            if(datas.size()>0) {
                DialogUtils.showSavePhotoDialog(PlantCardSixActivity.this, false, datas.size(), datas, new DialogUtils.OnSaveFinishClickListner() {
                    @Override
                    public void onFinishClick(boolean continueCreating) {
                        // Both choices post PlantEndBean. Continuing to create also goes back to
                        // the first plant card screen.
                        if (continueCreating) {
                            EventBus.getDefault().post(new PlantEndBean());
                            PlantCardOneActivity.start(PlantCardSixActivity.this);
                            finish();
                        } else {
                            EventBus.getDefault().post(new PlantEndBean());
                            finish();
                        }
                    }
                });
            }else {
                ToastUtils.showShortToast("没有可以保存的图片");
            }
        }
    }
}
