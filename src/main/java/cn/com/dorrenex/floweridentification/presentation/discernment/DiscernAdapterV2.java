/*
 * Lists recognized flowers one row per FlowerInfo, with no header or footer rows, so an adapter
 * position equals the list index. Each row shows the first sample image, names, score, family and
 * genus, plus four optional detail labels that are hidden when their text is empty. Tapping a row
 * logs a detail event and opens BaikeDetailActivity by flower name. Tapping the ok text calls the
 * listener only for a logged-in user. updateFlowers refills the stored list in place and rebinds
 * every row.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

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
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zenvavik.bean.FlowerInfo;

/**
 * 识别结果展示
 *
 */
public class DiscernAdapterV2 extends RecyclerView.Adapter<DiscernAdapterV2.DiscernVH> {

    /**
     * Holds the list passed in, so refills by updateFlowers also change the caller's list.
     */
    private List<FlowerInfo> flowers;
    private OnClickOkItem clickOkItemListener;

    public interface OnClickOkItem {
        void onOkClick(int position);
    }

    public DiscernAdapterV2(List<FlowerInfo> flowers) {
        this.flowers = flowers;
    }

    @Override
    public int getItemCount() {
        // No extra rows, unlike the first adapter; an empty list shows nothing.
        return flowers.size();
    }

    public void setOnClickOkItemListener(OnClickOkItem clickOkItemListener) {
        this.clickOkItemListener = clickOkItemListener;
    }

    @Override
    public void onBindViewHolder(final DiscernVH holder, final int position) {
        final FlowerInfo info = flowers.get(position);
        holder.bindFlower(info);
        // The listener is set again on each bind because holders are recycled across positions.
        holder.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out the click shows the login dialog and the listener
                // is not called.
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(v.getContext());
                    return;
                }
                if (clickOkItemListener != null) {
                    // Reports the position captured when this row was bound, which is the flower's
                    // list index.
                    clickOkItemListener.onOkClick(position);
                }
            }
        });
    }


    @Override
    public DiscernVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row layout is used, so the view type is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discern_info, parent, false);
        return new DiscernVH(v);
    }

    /**
     * 更新数据
     */
    void updateFlowers(List<FlowerInfo> flowers) {
        // With an existing list the contents are swapped in place; only a null list is replaced by
        // a new copy.
        if (this.flowers != null) {
            this.flowers.clear();
            this.flowers.addAll(flowers);
        } else {
            this.flowers = new ArrayList<>(flowers);
        }
        // Every row is rebound after the swap, since no finer change information is given.
        notifyDataSetChanged();
    }

    static class DiscernVH extends RecyclerView.ViewHolder {
        @BindView(R.id.idi_imageView)
        ImageView imageView;
        @BindView(R.id.dri_infoContainer)
        View infoContainer;

        @BindView(R.id.dri_nameText)
        TextView name;
        @BindView(R.id.dri_aliasText)
        TextView alias;
        @BindView(R.id.dri_confidentText)
        TextView confident;
        @BindView(R.id.dri_homegeneousText)
        TextView homegeneous;
        @BindView(R.id.dri_latin_name)
        TextView lationName;
        @BindView(R.id.dri_okText)
        TextView ok;
        @BindView(R.id.dri_short_des)
        TextView shortDes;
        @BindView(R.id.tv_pinyin)
        TextView mTvPinyin;
        @BindView(R.id.tv_poison)
        TextView mTvPoison;
        @BindView(R.id.tv_protect_level)
        TextView mTvProtectLevel;
        @BindView(R.id.tv_invasiveInfo)
        TextView mTvInvasiveInfo;
        private Context context;

        DiscernVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        void bindFlower(final FlowerInfo info) {
            String imageUrl = "";
            // The first sample's small picture is used when any samples exist.
            if (info.getSamplePicUrls() != null && !info.getSamplePicUrls().isEmpty()) {
                imageUrl = info.getSamplePicUrls().get(0).getPicSmall();
            }
            NbzGlide.withContext(itemView.getContext()).load(imageUrl).into(imageView);
            LanguageUtil.updateFlowerNameViews(name, alias, lationName, info);
            name.setText(info.getName());
            String shortDescription = info.getShortDescription();
            shortDes.setText(TextUtils.isEmpty(shortDescription) ? "" : "| " + info.getShortDescription());
            if (!TextUtils.isEmpty(info.getAlias())) {
                alias.setText(String.format(Locale.CHINA, "(%s)", info.getAlias()));
            } else {
                alias.setText("");
            }
            final String latin = info.getLatin();
            lationName.setText(latin);
            // The row's own context supplies the format string; the score and a literal percent
            // sign are its arguments.
            confident.setText(String.format(Locale.CHINA, context.getString(R.string.credibility_text), info.getScore(), "%"));
            homegeneous.setText(String.format(Locale.CHINA, "%s %s", info.getFamily(), info.getGenus()));
            // Each detail label is shown only when its text is non-empty; the text itself is set
            // either way.
            mTvPinyin.setVisibility(TextUtils.isEmpty(info.getPinyin()) ? View.GONE : View.VISIBLE);
            mTvPoison.setVisibility(TextUtils.isEmpty(info.getToxicityInfo()) ? View.GONE : View.VISIBLE);
            mTvProtectLevel.setVisibility(TextUtils.isEmpty(info.getProtectLevel()) ? View.GONE : View.VISIBLE);
            mTvInvasiveInfo.setVisibility(TextUtils.isEmpty(info.getInvasiveInfo()) ? View.GONE : View.VISIBLE);
            mTvPinyin.setText(info.getPinyin());
            mTvPoison.setText(info.getToxicityInfo());
            mTvProtectLevel.setText(info.getProtectLevel());
            mTvInvasiveInfo.setText(info.getInvasiveInfo());

            // The row click is set on each bind and captures this flower.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmOnEvent.onEventWithEntries(UmOnEvent.FLOWER_DETAIL_EVENT, new AbstractMap.SimpleEntry<String, String>(UmOnEvent.FLOWER_DETAIL_CLICK_KEY, "由首页更多进入植物详情"));
                    // The detail screen is opened by flower name, using the context stored when
                    // the holder was created.
                    BaikeDetailActivity.start(context, info.getName());
                }
            });
        }
    }

}
