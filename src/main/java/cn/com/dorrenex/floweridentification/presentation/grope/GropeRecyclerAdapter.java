/*
 * Binds GropeItem rows to an inflated row layout and opens a screen or the app market when a row
 * is tapped. onCreateViewHolder inflates the row, and GropeVH binds its image and title views.
 * onBindViewHolder fills those views from the item at that position and installs a click listener
 * that passes the item to handleItemClick. Routing goes by the item's title text, compared with
 * localized string resources.
 */
package cn.com.dorrenex.floweridentification.presentation.grope;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.source.local.GropeItem;
import cn.com.dorrenex.floweridentification.presentation.about.AboutActivity;
import cn.com.dorrenex.floweridentification.presentation.feedback.FeedbackActivity;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.presentation.shop.ProductListActivity;
import cn.com.dorrenex.floweridentification.presentation.survey.SurveyActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import java.util.List;

public class GropeRecyclerAdapter extends RecyclerView.Adapter<GropeRecyclerAdapter.GropeVH> {

    /**
     * The list is used as given; positions here are the same positions the divider getter in
     * GropeActivity reads.
     */
    private List<GropeItem> items;

    public GropeRecyclerAdapter(List<GropeItem> items) {
        this.items = items;
    }

    /**
     * Checks titles in order and acts on the first one equal to a string resource; a title that
     * matches none does nothing. Several titles share a destination: feedback and tsukkomi both
     * open the feedback screen, about and about_flower both open AboutActivity, and three entries
     * open the app market for this application's package. Only items whose titles come from these
     * same resources, resolved in the current locale, are routed.
     */
    private void handleItemClick(Context context, GropeItem item){
        if (TextUtils.equals(item.title, context.getString(R.string.grope_shop))){
            ProductListActivity.start(context);
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_survey))){
            SurveyActivity.start(context);
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_feedback))){
            FeedbackActivity.startFeedback(context);
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_comment_on_hbl))){
            ActivityUtils.openAppMarket(context, "cn.com.dorrenex.floweridentification");
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_commend_hbz))){
            ActivityUtils.openAppMarket(
                    context,
                    "cn.com.dorrenex.floweridentification"
            );
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_about))){
            AboutActivity.start(context);
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_praise))){
            ActivityUtils.openAppMarket(
                    context,
                    "cn.com.dorrenex.floweridentification"
            );
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_tsukkomi))){
            FeedbackActivity.startFeedback(context);
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_bind_phone))){
            // Opens the phone login screen in its BIND mode rather than its login mode.
            MobileLoginActivity.start(context, MobileLoginActivity.TYPE.BIND);
        }
        else if (TextUtils.equals(item.title, context.getString(R.string.grope_about_flower))){
            AboutActivity.start(context);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GropeVH holder, int position) {
        final GropeItem item = items.get(position);
        holder.titleTextView.setText(item.title);
        // Loads the icon by resource id through NbzGlide into the row's image view, using the
        // row's context.
        NbzGlide.withContext(holder.itemView.getContext())
                .loadResId(item.iconResId)
                .into(holder.imageView);
        // A new listener is set on every bind because recycled holders show different items; the
        // captured final item is the one at this position when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(v.getContext(), item);
            }
        });
    }

    @Override
    public GropeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        final View rootView=LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_grope_item, parent, false);

        return new GropeVH(rootView);
    }

    /**
     * Static, so holders keep no reference to the adapter; ButterKnife.bind fills the two
     * annotated fields from the row view.
     */
    static class GropeVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_thumbImageView)
        ImageView imageView;

        @BindView(R.id.item_titleTextView)
        TextView titleTextView;

        GropeVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
