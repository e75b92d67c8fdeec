/*
 * Lets the user pick a card template for the plants passed in through start(), then hands the
 * plants and the chosen template to PlantCardFiveActivity. onCreate reads the plant list, sets up
 * a horizontal template strip and requests the first page of templates. When that request returns,
 * the first template is marked checked and previewed. Each later tap goes through showTemplate,
 * which stores the template id and two image URLs that jumpNext needs before it will move on. The
 * activity registers with EventBus in onCreate and finishes itself when a PlantEndBean is posted.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.PlantEndBean;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import com.bumptech.glide.Glide;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.bean.TemplateBean;
import zenvavik.service.Services;

public class PlantCardFourActivity extends TitledActivityV2 {
    @BindView(R.id.top_big_image)
    ImageView topBigImage;
    @BindView(R.id.top_des)
    TextView topDes;
    @BindView(R.id.bottom_mo_ban_rcy)
    RecyclerView bottomMoBanRcy;

    private MoBanAdapter moBanAdapter;

    private List<Plant> plantList;

    private int templateId;

    private String orgImageUrl;

    private String mediumImageUrl;

    /**
     * Converts dp to whole pixels; adding 0.5 before the int cast rounds to nearest instead of
     * truncating, e.g. 150dp at density 2.75 gives 412.5 + 0.5 = 413px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Shared by the adapter and the network callback; it is filled once from the template
     * response, and each entry's check flag marks the one selected item.
     */
    private List<TemplateBean> templates = new ArrayList<>();

    public static void start(Context context, List<Plant> plants) {
        Intent intent = new Intent(context, PlantCardFourActivity.class);
        // The cast throws ClassCastException at runtime if the given List implementation is not
        // Serializable; the "list" key must match the one read in onCreate.
        intent.putExtra("list", (Serializable) plants);
        context.startActivity(intent);
    }

    class MoBanAdapter extends RecyclerView.Adapter<MoBanViewHolder> {

        @Override
        public MoBanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MoBanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mo_ban_item_try, parent, false));
        }

        @Override
        public int getItemCount() {
            return templates.size() > 0 ? templates.size() : 0;
        }

        @Override
        public void onBindViewHolder(MoBanViewHolder holder, final int position) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The longer side of a non-square template is shown at 150dp, the other side scaled to match
            if (templates.get(position).getWidth() > templates.get(position).getHeight()) {
                // Unselected items show the grey overlay and its label over the thumbnail; the
                // selected item has both hidden, so the plain thumbnail marks the choice.
                if (!templates.get(position).isCheck()) {
                    holder.checkText.setVisibility(View.VISIBLE);
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setImageResource(R.drawable.plant_card_check_hui_se_mo_ban);
                } else {
                    holder.checkText.setVisibility(View.GONE);
                    holder.checkView.setVisibility(View.GONE);
                }

                layoutParams.width = dpToPx(holder.image.getContext(), 150f);

                // A 600x400 template gives 150dp wide and 400 * 150 / 600 = 100dp high.
                layoutParams.height = dpToPx(holder.image.getContext(), templates.get(position).getHeight() * 150f / templates.get(position).getWidth());

                // Scales the template's corner radius by the same factor as the sides, e.g. radius
                // 40 on a 600-wide template gives 40 * 150 / 600 = 10.
                holder.checkView.setCorner(templates.get(position).getBorderRadius() * 150 / templates.get(position).getWidth());

            } else if (templates.get(position).getWidth() == templates.get(position).getHeight()) {
                if (!templates.get(position).isCheck()) {
                    holder.checkText.setVisibility(View.VISIBLE);
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setImageResource(R.drawable.plant_card_check_hui_se_mo_ban);
                } else {
                    holder.checkText.setVisibility(View.GONE);
                    holder.checkView.setVisibility(View.GONE);
                }
                // Square templates are drawn at a fixed 130dp on both sides.
                layoutParams.height = dpToPx(holder.image.getContext(), 130f);
                layoutParams.width = dpToPx(holder.image.getContext(), 130f);
            } else {
                if (!templates.get(position).isCheck()) {
                    holder.checkText.setVisibility(View.VISIBLE);
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setImageResource(R.drawable.plant_card_check_hui_se_mo_ban);
                } else {
                    holder.checkText.setVisibility(View.GONE);
                    holder.checkView.setVisibility(View.GONE);
                }
                layoutParams.height = dpToPx(holder.image.getContext(), 150f);

                // A 400x600 template gives 150dp high and 400 * 150 / 600 = 100dp wide.
                layoutParams.width = dpToPx(holder.image.getContext(), templates.get(position).getWidth() * 150f / templates.get(position).getHeight());

                holder.checkView.setCorner(templates.get(position).getBorderRadius() * 150 / templates.get(position).getHeight());

            }
            holder.image.setLayoutParams(layoutParams);
            // The overlay gets the same params as the thumbnail so it covers it exactly.
            holder.checkView.setLayoutParams(layoutParams);
            holder.name.setText(templates.get(position).getName());
            NbzGlide.withContext(holder.image.getContext()).load(templates.get(position).getExampleInfo().getMediumUrl()).into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the preview and the stored id and URLs first, then moves the check
                    // flag to this item alone; notifyDataSetChanged rebinds every row so each
                    // overlay matches its new flag.
                    showTemplate(templates.get(position));
                    for (int i = 0; i < templates.size(); i++) {
                        templates.get(i).setCheck(false);
                    }
                    templates.get(position).setCheck(true);
                    moBanAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    class MoBanViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        RoundRectImageView checkView;
        TextView checkText;

        public MoBanViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mo_ban_image);
            name = itemView.findViewById(R.id.mo_ban_name);
            checkView = itemView.findViewById(R.id.mo_ban_check);
            checkText = itemView.findViewById(R.id.mo_ban_check_tv);
        }
    }

    /**
     * Called on the main thread when a PlantEndBean is posted, so a later step in the flow can
     * close this screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void close(PlantEndBean bean) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_card_four);
        ButterKnife.bind(this);
        setTitleText("选择模板");
        EventBus.getDefault().register(this);
        // Unchecked cast back to the list put in by start(); it is null if the activity was
        // launched without the "list" extra.
        plantList = (List<Plant>) getIntent().getSerializableExtra("list");

        bottomMoBanRcy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moBanAdapter = new MoBanAdapter();
        bottomMoBanRcy.setAdapter(moBanAdapter);

        // Asks for page 0 with 10 items; no further pages are requested, so at most the first page
        // of templates appears.
        Services.diariesService.getTemplate(0, 10)
                .enqueue(new ListenerCallback<Response<Page<TemplateBean>>>() {
                    @Override
                    public void onResponse(Response<Page<TemplateBean>> response) {
                        // With a null or empty list nothing is selected, templateId stays 0, and
                        // jumpNext only shows its toast.
                        if (response.getPayload().getList() != null && response.getPayload().getList().size() > 0) {
                            templates.addAll(response.getPayload().getList());
                            // Preselects the first template so the screen opens with a preview and
                            // a valid choice.
                            templates.get(0).setCheck(true);
                            moBanAdapter.notifyDataSetChanged();
                            showTemplate(templates.get(0));
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {

                    }
                });
    }

    /**
     * Shows the chosen template's pixel size in the description, e.g. a 600x400 template yields
     * "600*400", records the id and both URLs that jumpNext checks, and loads the template's full
     * example image into the large preview.
     */
    void showTemplate(TemplateBean templateBean) {

        if (templateBean.getWidth() > templateBean.getHeight()) {
            topDes.setText("我们将为您生成" + templateBean.getWidth() + "*" + templateBean.getHeight() + "px大小的图片");
        } else if (templateBean.getWidth() == templateBean.getHeight()) {
            topDes.setText("我们将为您生成" + templateBean.getWidth() + "*" + templateBean.getHeight() + "px大小的图片");
        } else {
            topDes.setText("我们将为您生成" + templateBean.getWidth() + "*" + templateBean.getHeight() + "px大小的图片");
        }
        templateId = templateBean.getId();
        orgImageUrl = templateBean.getOrgExampleInfo().getUrl();
        mediumImageUrl = templateBean.getExampleInfo().getMediumUrl();
        Glide.with(this).load(templateBean.getExampleInfo().getUrl()).into(topBigImage);
    }

    @OnClick(R.id.jump_next)
    void jumpNext() {
        // templateId keeps its default 0 until a template is shown, so this check also catches the
        // case where no template has loaded.
        if (orgImageUrl != null && mediumImageUrl != null && templateId > 0) {
            PlantCardFiveActivity.start(this, plantList, templateId, orgImageUrl, mediumImageUrl);
        } else {
            // Shows a short toast asking the user to pick a template.
            ToastUtils.showShortToast("请选择摸板");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
