/*
 * Shows plant cards in a three-column grid and lets the user retry, delete or view them.
 * onBindViewHolder sizes each item for its column from the screen width, then picks one of three
 * looks from the bean's image URL and its failed and retrying flags: placeholder with spinner,
 * placeholder with retry area, or the loaded card image with a delete button. A tap on the retry
 * area goes to the OnRefreshPlantCard listener, a tap on delete calls the diaries service and
 * removes the bean on success, and a tap on a card with an image opens the photo viewer over all
 * cards. The list given to setPlants is read and changed in place.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.presentation.videocut.UIUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.service.Services;

/**
 * Description：创建植物卡片 adapter
 */
public class CreatePlantResultAdatper extends RecyclerView.Adapter<CreatePlantResultAdatper.CreatePlantResultViewHolder> {

    /**
     * Receives the position captured when the item was bound, together with that item's bean, so
     * the owner can start a new attempt for that card.
     */
    public interface OnRefreshPlantCard {
        void onRefresh(int position, PlantCardBean plant);
    }

    /**
     * The list object passed to setPlants, not a copy, so a successful delete here also shows in
     * the caller's list; a null list gives zero items.
     */
    private List<PlantCardBean> plants;
    private OnRefreshPlantCard refreshListener;

    public void setRefreshListener(OnRefreshPlantCard refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Image loaded into backgroundImage for every card whose image URL is null or empty.
     */
    private String placeholderUrl;

    public CreatePlantResultAdatper(String placeholderUrl) {
        this.placeholderUrl = placeholderUrl;
    }

    /**
     * Adds 0.5 before truncating so the result is rounded to the nearest pixel, e.g. 7 dp at
     * density 2.5 gives 17.5 + 0.5 = 18.
     */
    public static int dpToPx(Context context, float dp){
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report 0, so onBindViewHolder never runs without a list.
        return plants != null && plants.size() > 0 ? plants.size() : 0;
    }

    @Override
    public void onBindViewHolder(CreatePlantResultViewHolder viewHolder, final int position) {
        // Column comes from the position: position % 3 == 0 is the left column, (position + 1) % 3
        // == 0 is the right one, and anything else is the middle, e.g. positions 0, 1, 2 and 3
        // give left, middle, right and left.
        final PlantCardBean plant = plants.get(position);
        if (position % 3 == 0){
            // first column
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dpToPx(viewHolder.itemView.getContext(), 15);
            params.topMargin = dpToPx(viewHolder.itemView.getContext(), 10);
            // Each cell is a third of the screen width less 40 dp, e.g. 1080 px at density 3 gives
            // (1080 − 120) / 3 = 320 px.
            params.width = (UIUtil.getScreenWidth(viewHolder.itemView.getContext()) - dpToPx(viewHolder.itemView.getContext(), 40)) / 3;
            // Height is the same third plus 21 dp, so with the numbers above it is 320 + 63 = 383
            // px.
            params.height = (UIUtil.getScreenWidth(viewHolder.itemView.getContext()) - dpToPx(viewHolder.itemView.getContext(), 40)) / 3 + dpToPx(viewHolder.itemView.getContext(), 21);
            viewHolder.itemView.setLayoutParams(params);
        } else if ((position+1) % 3 == 0){
            // last column
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dpToPx(viewHolder.itemView.getContext(), 15);
            params.topMargin = dpToPx(viewHolder.itemView.getContext(), 10);
            params.width = (UIUtil.getScreenWidth(viewHolder.itemView.getContext()) - dpToPx(viewHolder.itemView.getContext(), 40)) / 3;
            params.height = (UIUtil.getScreenWidth(viewHolder.itemView.getContext()) - dpToPx(viewHolder.itemView.getContext(), 40)) / 3 + dpToPx(viewHolder.itemView.getContext(), 21);
            viewHolder.itemView.setLayoutParams(params);
        } else {
            // middle column
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dpToPx(viewHolder.itemView.getContext(), 7);
            params.leftMargin = dpToPx(viewHolder.itemView.getContext(), 8);
            params.topMargin = dpToPx(viewHolder.itemView.getContext(), 10);
            params.width = (UIUtil.getScreenWidth(viewHolder.itemView.getContext()) - dpToPx(viewHolder.itemView.getContext(), 40)) / 3;
            params.height = (UIUtil.getScreenWidth(viewHolder.itemView.getContext()) - dpToPx(viewHolder.itemView.getContext(), 40)) / 3 + dpToPx(viewHolder.itemView.getContext(), 21);
            viewHolder.itemView.setLayoutParams(params);
        }
        // A null or empty image URL means the card image is not ready, so the placeholder and
        // spinner are shown. retrying is only read when failed is also true.
        if (TextUtils.isEmpty(plant.getImageUrl())) {
            // no card image yet
            NbzGlide.withContext(viewHolder.deleteButton.getContext()).load(placeholderUrl).into(viewHolder.backgroundImage);
            viewHolder.grayBackgroundImage.setVisibility(View.VISIBLE);
            viewHolder.backgroundImage.setVisibility(View.VISIBLE);
            viewHolder.photoImage.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.loadingProgress.setVisibility(View.VISIBLE);
            viewHolder.refreshLayout.setVisibility(View.GONE);
            if (plant.isFailed()) {
                // With failed set, retrying = true keeps the spinner and hides the retry
                // area. retrying = false hides the spinner and shows the retry area.
                if (plant.isRetrying()) {
                    viewHolder.loadingProgress.setVisibility(View.VISIBLE);
                    viewHolder.backgroundImage.setVisibility(View.VISIBLE);
                    viewHolder.photoImage.setVisibility(View.GONE);
                    viewHolder.grayBackgroundImage.setVisibility(View.VISIBLE);
                    viewHolder.refreshLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.loadingProgress.setVisibility(View.GONE);
                    viewHolder.deleteButton.setVisibility(View.GONE);
                    viewHolder.backgroundImage.setVisibility(View.VISIBLE);
                    viewHolder.photoImage.setVisibility(View.GONE);
                    viewHolder.grayBackgroundImage.setVisibility(View.VISIBLE);
                    viewHolder.refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // card image available
            viewHolder.grayBackgroundImage.setVisibility(View.GONE);
            viewHolder.backgroundImage.setVisibility(View.GONE);
            viewHolder.photoImage.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.loadingProgress.setVisibility(View.GONE);
            viewHolder.refreshLayout.setVisibility(View.GONE);
            NbzGlide.withContext(viewHolder.deleteButton.getContext()).load(plant.getImageUrl()).into(viewHolder.photoImage);
        }

        viewHolder.nameText.setText(plant.getName());
        // Listeners are set again on every bind, so each one holds the position and bean from its
        // most recent bind.
        viewHolder.refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListener.onRefresh(position, plant);
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete plant card
                Services.diariesService.deletePlantCard(plant.getId()).enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> objectResponse) {
                        plants.remove(plant);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        ToastUtils.showShortToast(error.getMessage());
                    }
                });
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer only when this card has an image. It still adds one PictureBean
                // per card, including cards with no image, so the index passed matches the adapter
                // position.
                if (!TextUtils.isEmpty(plants.get(position).getImageUrl())) {
                    ArrayList<PictureBean> pic = new ArrayList<>();
                    for (int i=0; i<plants.size(); i++) {
                        PictureBean bean = new PictureBean();
                        bean.setDefaultPath(plants.get(i).getImageUrl());
                        pic.add(bean);
                    }
                    ShowPhotosAnimActivity.launchWithTarget(viewHolder.photoImage.getContext(), pic, position, -1, -1L);
                }
            }
        });
    }

    @Override
    public CreatePlantResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the item itself; the
        // layout params set here are replaced in onBindViewHolder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.create_plant_result_item, viewGroup, false);
        CreatePlantResultViewHolder viewHolder = new CreatePlantResultViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up the item's views once per inflated item, so binding does no findViewById calls.
     */
    public class CreatePlantResultViewHolder extends RecyclerView.ViewHolder {

        RoundRectImageView photoImage;
        ImageView deleteButton;
        TextView nameText;
        RoundRectImageView backgroundImage;
        ProgressBar loadingProgress;
        RoundRectImageView grayBackgroundImage;
        LinearLayout refreshLayout;

        public CreatePlantResultViewHolder(View itemView) {
            super(itemView);
            photoImage = (RoundRectImageView) itemView.findViewById(R.id.create_plant_result_item_image);
            deleteButton = (ImageView) itemView.findViewById(R.id.create_plant_result_item_delete);
            nameText = (TextView) itemView.findViewById(R.id.create_plant_result_item_name);
            backgroundImage = (RoundRectImageView) itemView.findViewById(R.id.create_plant_result_item_bg);
            loadingProgress = (ProgressBar) itemView.findViewById(R.id.load_image);
            grayBackgroundImage = (RoundRectImageView) itemView.findViewById(R.id.create_plant_result_item_bg_hui_se);
            refreshLayout = (LinearLayout) itemView.findViewById(R.id.refresh_create_plant_card_lv);
        }
    }

    /**
     * Does not notify the adapter, so the caller has to refresh the view after setting a new list.
     */
    public void setPlants(List<PlantCardBean> plants) {
        this.plants = plants;
    }

    public List<PlantCardBean> getPlants() {
        return plants;
    }
}
