/*
 * Shows the plants a user has picked for a plant card, lets them add more from a search screen,
 * remove rows, open a plant's detail page, and continue with the list to the next step. The plants
 * field is the one list behind everything: onActivityResult and the EventBus handler
 * setChoosePlant merge new plants into it, and the row close button removes from it. Each change
 * is followed by notifyDataSetChanged and updateCountView so the rows, the count text and the
 * next-step button match the list. A PlantEndBean event finishes the screen.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.PlantCardChooseBean;
import cn.com.dorrenex.floweridentification.events.PlantEndBean;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeSearchPlantCardActivity;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import common.tool.SystemTools;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Plant;

public class PlantCardTwoActivity extends TitledActivityV2 {

    /**
     * Request codes for startActivityForResult; a result returning under either one is merged into
     * the list the same way.
     */
    public static int searchRequestCode = 200;
    public static int chooseRequestCode = 201;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlantCardTwoActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.activity_plant_card_two_search_ly)
    LinearLayout activityPlantCardTwoSearchLy;
    @BindView(R.id.jump_plant_card_choose)
    TextView jumpPlantCardChoose;
    @BindView(R.id.activity_plant_card_two_shi_bie)
    TextView activityPlantCardTwoShiBie;
    @BindView(R.id.activity_plant_card_two_rcy)
    RecyclerView activityPlantCardTwoRcy;
    @BindView(R.id.activity_plant_card_two_shi_bie_ly)
    LinearLayout activityPlantCardTwoShiBieLy;
    private BottomAdapter adapter;
    /**
     * Rows of BottomAdapter and the count in updateCountView both read this list; updateCountView
     * is not called in onCreate, so until the first merge or removal the count views keep the
     * visibility set in the layout.
     */
    private List<Plant> plants = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void close(PlantEndBean bean) {
        finish();
    }

    @OnClick(R.id.activity_plant_card_two_paste_edit_gone)
    void goEidt() {
        PlantCardThreeActivity.startForResult(this);
    }

    @OnClick(R.id.jump_plant_card_choose)
    void goChoosePlant() {
        // The next step is opened only with at least one plant; with none, a short toast asks the
        // user to pick one.
        if(plants.size() > 0){
            PlantCardFourActivity.start(this,plants);
        }else{
            ToastUtils.showShortToast("请您选择植物");
        }
    }

    @OnClick(R.id.activity_plant_card_two_search_ly)
    void goToSearchLy(){
        Intent intent = new Intent(this, BaikeSearchPlantCardActivity.class);
        startActivityForResult(intent,searchRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing, not even the count views.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if(requestCode == searchRequestCode  || requestCode == chooseRequestCode){
            List<Plant> choosePlant = (List<Plant>) data.getSerializableExtra("choosePlants");
            if(choosePlant != null && choosePlant.size() > 0){
                // Worked example: plants [A, B, C] and returned [B, D]; removeAll, which matches
                // by equals, leaves [A, C] and addAll gives [A, C, B, D], so a plant picked again
                // moves to the end instead of appearing twice. On an empty list removeAll changes
                // nothing, so both branches give the same result.
                if(plants.size() > 0){
                    plants.removeAll(choosePlant);
                    plants.addAll(choosePlant);
                }else {
                    plants.addAll(choosePlant);
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Runs for any OK result, including other request codes, so the count views are refreshed
        // even when nothing was merged.
        updateCountView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_card_two);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy; between the two, close and
        // setChoosePlant can receive events.
        EventBus.getDefault().register(this);
        setTitleText("选择植物");
        // The adapter reads plants directly, so later changes to the list only need a notify call
        // on it.
        activityPlantCardTwoRcy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BottomAdapter();
        activityPlantCardTwoRcy.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择多余植物
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void setChoosePlant(PlantCardChooseBean chooseBean){
        // Uses the same merge rule as onActivityResult, but a null bean, a null list or an empty
        // list is ignored entirely, leaving rows and count views untouched.
        if(chooseBean != null && chooseBean.getPlants() != null && chooseBean.getPlants().size() > 0){
            if(plants.size() > 0){
                plants.removeAll(chooseBean.getPlants());
                plants.addAll(chooseBean.getPlants());
            }else {
                plants.addAll(chooseBean.getPlants());
            }
            adapter.notifyDataSetChanged();
            updateCountView();
        }
    }

    private void updateCountView() {
        // Example: three plants set the count text to "3" and show the count row and the next-step
        // button; zero plants hide both, and the count text keeps its last value while hidden.
        if(plants.size() > 0){
            activityPlantCardTwoShiBieLy.setVisibility(View.VISIBLE);
            jumpPlantCardChoose.setVisibility(View.VISIBLE);
            activityPlantCardTwoShiBie.setText(plants.size() + "");
        }else {
            activityPlantCardTwoShiBieLy.setVisibility(View.GONE);
            jumpPlantCardChoose.setVisibility(View.GONE);
        }
    }

    /**
     * Row holder whose view fields are filled by ButterKnife.bind in the constructor; bindPlant
     * then fills the name and the family-and-genus text.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_baike_search_root)
        public View mRoot;

        @BindView(R.id.item_baike_search_image)
        public ImageView imageView;

        @BindView(R.id.item_baike_search_name)
        public TextView nameView;

        @BindView(R.id.item_baike_search_genus)
        public TextView genusView;

        @BindView(R.id.item_baike_search_check)
        public LinearLayout check;

        @BindView(R.id.item_baike_search_check_image)
        public ImageView checkImage;

        @BindView(R.id.item_baike_search_close)
        public LinearLayout close;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Accepts any Object but acts only on a Plant, so another value leaves the row's previous
         * text in place. Example: name "X" with alias "Y" shows "X(Y)"; a null or empty alias
         * shows just "X".
         */
        public void bindPlant(Object objects) {
            if (objects instanceof Plant) {
                Plant plant = (Plant) objects;
                String name = plant.getName();
                String alias = plant.getAlias();
                String mname = name;
                if (!TextUtils.isEmpty(alias)) {
                    mname += "(" + alias + ")";
                }
                nameView.setText(mname);
                // A null family or genus is replaced on the Plant itself, so the list item changes
                // and later readers of that Plant see "" instead of null; family "F" with no genus
                // shows "F " with a trailing space.
                if(plant.getFamily() == null){
                    plant.setFamily("");
                }
                if(plant.getGenus() == null){
                    plant.setGenus("");
                }
                genusView.setText(plant.getFamily() + " " + plant.getGenus());
            }
        }
    }

    private class BottomAdapter extends RecyclerView.Adapter<BottomViewHolder>{

        @Override
        public int getItemCount() {
            // plants is set at construction and never reassigned in this class, so this equals
            // plants.size().
            return plants != null && plants.size() > 0 ? plants.size() : 0;
        }

        @Override
        public void onBindViewHolder(final BottomViewHolder holder, final int position) {
            // position is valid only for this bind; the row click below captures the Plant itself,
            // while the close button looks its position up again when tapped.
            final Plant plant = plants.get(position);
            holder.bindPlant(plant);
            // Image and close button are made visible on every bind, whatever state a reused
            // holder was left in.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.close.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard, then opens the detail page for this plant by its
                    // name.
                    SystemTools.hideKeyboard(PlantCardTwoActivity.this);
                    BaikeDetailActivity.start(PlantCardTwoActivity.this, plant.getName());
                }
            });

            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the holder's current adapter position. The full notifyDataSetChanged
                    // that follows rebinds every row.
                    int current = holder.getAdapterPosition();
                    // A detached holder or a position past the end of the list makes the tap do
                    // nothing rather than remove the wrong plant or throw.
                    if (current == RecyclerView.NO_POSITION || current >= plants.size()) {
                        return;
                    }
                    plants.remove(current);
                    notifyDataSetChanged();
                    updateCountView();
                }
            });
            // The row view's tag is set to the plant id, so code holding only the row view can
            // identify its plant.
            holder.itemView.setTag(plant.getId());
        }

        @Override
        public BottomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with the parent for layout params without attaching, as RecyclerView adds
            // the view itself; every row uses the same layout, so the view type i is ignored.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plant_card_baike_search, viewGroup, false);
            BottomViewHolder bottomViewHolder = new BottomViewHolder(itemView);
            return bottomViewHolder;
        }
    }
}
