/*
 * Shows the history as one list that mixes date headers with identification entries, distinguished
 * by view type. Entries support swipe-to-delete, and the adapter keeps track of the single row
 * whose menu is open. Entries that have a crop image but no title are shown as unrestored. Tapping
 * restore sends the scaled crop for identification, writes the result into the listed entry,
 * rebinds its row and replaces the stored record by crop path. Deleting goes through the
 * presenter, then removeItem drops the entry and also its date header if that header would be left
 * empty.
 */
package cn.com.dorrenex.floweridentification.presentation.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.presentation.detail.DetailActivity;
import cn.com.dorrenex.floweridentification.presentation.discernment.DiscernFragmentV2;
import common.tool.FileTools;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.MyLocation;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.update.ApkUtil;
import cn.com.dorrenex.floweridentification.widget.SwipeLeftLayout;

import compat.http.InvocationError;

import java.io.File;
import java.sql.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.Page;
import zenvavik.bean.PictureInfo;
import zenvavik.bean.post.ImageBody;

/**
 * View type 0 is an entry row (HistoryVH). Any other type is a date header (TimeViewHolder).
 */
public class HistoryAdapter extends RecyclerView.Adapter implements SwipeLeftLayout.SwipeLeftListener {
    /**
     * Computed once, when the class loads. bind sets the content and divider views of every row to
     * this full screen width.
     */
    private static final int itemWidth = ScreenUtil.getScreenRect().width();

    /**
     * The list is stored as passed in, not copied. removeItem changes this same list, so the
     * caller's list changes with it.
     */
    private List<FlowerInfo> items;
    /**
     * Tracks the row whose delete menu is open, so that starting a swipe on another row closes it
     * first.
     */
    private SwipeLeftLayout openedLayout;
    HistoryContract.Presenter presenter;

    private HistoryFragment fragment;
    /**
     * Set in onCreateViewHolder from the parent. The restore and delete callbacks read their
     * strings and dialogs from it.
     */
    Context context;

    public HistoryAdapter(@NonNull List<FlowerInfo> items, HistoryContract.Presenter presenter, HistoryFragment fragment) {
        setItems(items);
        this.presenter = presenter;
        this.fragment = fragment;
    }

    private void setItems(@NonNull List<FlowerInfo> items) {
        this.items = items;
    }

    @Override
    public void onSwipeStarted(SwipeLeftLayout swipeLeftLayout) {
        // Only a different row is closed. Swiping the row that is already open leaves it as it is.
        if (openedLayout != null && openedLayout != swipeLeftLayout) {
            openedLayout.close();
            openedLayout = null;
        }
    }

    @Override
    public void onMenuOpened(SwipeLeftLayout swipeLeftLayout) {
        openedLayout = swipeLeftLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // The id comes from the entry's hashCode, so two entries with equal hash codes get the
        // same id.
        return getItem(position).hashCode();
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public List<FlowerInfo> getItems() {
        return items;
    }

    FlowerInfo getItem(int position){
        return items.get(position);
    }

    /**
     * Removes an entry, and also the date header just before it when that header would otherwise
     * have no entries. For [H, A, H, B], removing B (last) finds H at index 2 and removes it,
     * giving [H, A]. Removing A finds headers on both sides and removes the header at index 0,
     * giving [H, B]. The code reads index position-1, so position must be at least 1.
     */
    void removeItem(final int position){
        FlowerInfo itemBeforeTime = null;
        // For the last element there is no following row, so only the preceding row has to be a
        // header.
        if (position == items.size() -1){
            if (getItemViewType(position-1) != 0)
                itemBeforeTime =items.get(position - 1);
        } else {
            if (getItemViewType(position-1) != 0
                    && getItemViewType(position+1) != 0)
                itemBeforeTime =items.get(position - 1);
        }

        items.remove(position);
        if (itemBeforeTime != null){
            // The header is found by indexOf after the entry has been removed. Its index is still
            // position-1, because it sat before the entry.
            int i = items.indexOf(itemBeforeTime);
            items.remove(i);
        }
        // The fragment's floating time header is updated before the list is redrawn.
        fragment.updateTimeHeaderForScroll();
        // One or two rows may have been removed, so the whole list is refreshed.
        notifyDataSetChanged();
    }


    public void updateItems(List<FlowerInfo> items) {
        setItems(items);

        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        final FlowerInfo flower = items.get(position);
        if (h instanceof HistoryVH) {

            final HistoryVH vh = (HistoryVH) h;
            vh.bind(flower);

            // A row shows its identification result when it has a title, or when it has no crop
            // path at all. A row with a crop path but an empty title is treated as unrestored.
            if (!TextUtils.isEmpty(flower.getTitle())
                    || TextUtils.isEmpty(flower.cropUrl)) {
                vh.bottomTextView.setVisibility(View.VISIBLE);
                vh.unrestoreContainer.setVisibility(View.GONE);
                vh.messageContainer.setVisibility(View.VISIBLE);
            } else {
                //未复原
                vh.messageContainer.setVisibility(View.GONE);
                vh.unrestoreContainer.setVisibility(View.VISIBLE);
                // These settings also reset the state left over from a restore attempt: the button
                // is shown again and the cover is hidden. This is why notifyItemChanged after a
                // failed restore returns the row to a state where it can be retried.
                vh.restoreButton.setVisibility(View.VISIBLE);
                vh.bottomTextView.setVisibility(View.GONE);
                vh.coverView.setVisibility(View.GONE);

            }

            // Taps on a row without a title are ignored. Otherwise the open swipe menu is closed
            // before the detail screen starts.
            vh.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //如果正在还原则不可点击进入详情
                    if (TextUtils.isEmpty(flower.getTitle())) {
                        return;
                    } else {
                        closeOpenedLayout();
                        DetailActivity.start(view.getContext(), flower);
                    }

                }
            });
            //还原按钮点击事件
            vh.restoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // INVISIBLE keeps the button's layout width, which the cover animation below
                    // reads.
                    vh.restoreButton.setVisibility(View.INVISIBLE);
                    //获取imei号
                    String imei = MainApplication.getInstance().getString(R.string.unknown);

                    // If the device id cannot be read for any reason, the "unknown" string stays
                    // as the value.
                    try {
                        imei = ApkUtil.getTelephonyManager(MainApplication.getInstance()).getDeviceId();
                    }catch (Exception e) {

                    }
                    // The cover slides in from the left. For a 300 px button it starts at -300 and
                    // ends at -300/6 = -50, taking 1000 ms with ease-in-out.
                    int buttonWidth = vh.restoreButton.getWidth();
                    int hiddenX = -buttonWidth;
                    int endX = hiddenX / 6;
                    vh.coverView.setVisibility(View.VISIBLE);
                    vh.coverView.setTranslationX(-(vh.restoreButton.getWidth()));
                    vh.coverView.animate().translationX(endX).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(1000).start();

                    File file = new File(flower.getCropUrl());
                    // decodeFile returns null when the crop file is missing or cannot be decoded.
                    // That case takes the else branch, which restores the button at once.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null){
                        // The crop is scaled to a previewSize square without filtering before it
                        // is Base64-encoded for the request.
                        Bitmap cBitmap = Bitmap.createScaledBitmap(bitmap, DiscernFragmentV2.previewSize, DiscernFragmentV2.previewSize, false);
                        String base64Image = FileTools.toBase64(cBitmap);
                        // Both callbacks look up the tapped item's current row, as rows may move
                        // while the request runs.
                        final FlowersRepository flowersRepository = FlowersRepository.getInstance(null, null);
                        flowersRepository.identifyImage(new ImageBody(imei, "", MyLocation.getInstance().getLngLat(), null, base64Image, 1, null, null, null), new FlowersDataSource.LoadFlowersInfoCallback() {
                            @Override
                            public void onInfoLoaded(Page<FlowerInfo> info) {
                                // The row is looked up again when the result arrives, because the
                                // entry may have moved or been deleted while the request ran. A
                                // value of -1 means it is no longer listed.
                                final int adapterPosition = positionOf(flower);

                                // A missing or empty result counts as a failure. The row is
                                // rebound, and because its title is still empty, onBindViewHolder
                                // shows the restore button again.
                                if (info == null || info.getList() == null || info.getList().size() == 0) {
                                    ToastUtils.showShortToastNoCheck(context.getString(R.string.history_restore_fail));
                                    if (adapterPosition >= 0) notifyItemChanged(adapterPosition);
                                    return;
                                }
                                FlowerInfo flowerInfo = info.getList().get(0);

                                // The first candidate becomes the restored entry. It gets a fresh
                                // local id, keeps the original crop path, and takes the crop
                                // file's modification time as its saved time.
                                flowerInfo.setLocalId(UUID.randomUUID().toString());
                                flowerInfo.setUuid(info.getUuid());
                                flowerInfo.setTitle(flowerInfo.getName());
                                flowerInfo.setCropUrl(file.getPath());
                                flowerInfo.setSavedTime(file.lastModified());
                                flowerInfo.setFlowerId(info.getId());
                                flowerInfo.setHtmlV(flowerInfo.getHtmlDescV());

                                List<PictureInfo> pictureInfoList = flowerInfo.getSamplePicUrls();
                                // When sample pictures exist, the small URL of the first one
                                // becomes the entry's thumbnail URL.
                                if (pictureInfoList != null && !pictureInfoList.isEmpty()){
                                    PictureInfo pictureInfo = pictureInfoList.get(0);
                                    flowerInfo.smallPicUrl = pictureInfo.getPicSmall();
                                }



                                String location = MyLocation.getInstance().consumeRegion();
                                flowerInfo.setLocation(location);


                                // The listed entry is updated and rebound only while it is still
                                // in the list. The repository replacement below runs in either
                                // case.
                                if (adapterPosition >= 0) {
                                    FlowerInfo.copy(flowerInfo, items.get(adapterPosition));

                                    notifyItemChanged(adapterPosition);
                                }
                                //数据库替换

                                flowersRepository.replaceByCropPath(flower.getCropUrl(), flowerInfo);

                            }

                            @Override
                            public void onError(InvocationError invocationError) {
                                ToastUtils.showShortToastNoCheck(context.getString(R.string.history_restore_fail));
                                // On error the row is rebound the same way as for an empty result,
                                // so its restore button comes back.
                                int adapterPosition = positionOf(flower);
                                if (adapterPosition >= 0) notifyItemChanged(adapterPosition);

                            }
                        });
                    } else {
                        ToastUtils.showShortToastNoCheck(context.getString(R.string.history_restore_fail));
                        // Here no request was sent, so the cover animation is stopped and the row
                        // is reset directly, without rebinding.
                        vh.coverView.animate().cancel();
                        vh.coverView.setVisibility(View.GONE);
                        vh.restoreButton.setVisibility(View.VISIBLE);
                    }


                }
            });
            // The position is captured at bind time, and both delete listeners use it.
            // notifyDataSetChanged in removeItem rebinds the rows, which captures positions again.
            final int adapterPos = h.getAdapterPosition();

            vh.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeOpenedLayout();
                    // The presenter deletes the stored entry with cropChanged false. The local
                    // list is then updated without waiting for a reload.
                    presenter.deleteFlower(flower, false);

                    removeItem(adapterPos);
                }
            });
            vh.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trash icon asks for confirmation first. The swipe menu's delete view
                    // deletes at once.
                    DialogUtils.showConfirmDialog(context, null, context.getString(R.string.history_delete_content), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeOpenedLayout();
                            presenter.deleteFlower(flower, false);
                            removeItem(adapterPos);
                        }
                    });
                }
            });

            // The listener is registered on every bind, so reused holders always report to this
            // adapter.
            vh.swipeLeftView.setSlidingButtonListener(this);
        } else
            ((TimeViewHolder)h).bind(flower);
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Type 0 inflates an entry row. Every other type inflates a date header.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            return new HistoryVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_history_time_header, parent, false);
            return new TimeViewHolder(view);
        }
    }

    class HistoryVH extends RecyclerView.ViewHolder {
        @BindView(R.id.ih_swipeLeftView)
        SwipeLeftLayout swipeLeftView;
        @BindView(R.id.ih_imageView)
        ImageView imgView;
        @BindView(R.id.ih_titleView)
        TextView titleView;
        @BindView(R.id.ih_titleView2)
        TextView titleView2;
        @BindView(R.id.ih_imageBottomTextView)
        TextView bottomTextView;
        @BindView(R.id.ih_sNameView)
        TextView sNameView;
        @BindView(R.id.dri_genus)
        TextView genus;
        @BindView(R.id.dri_short_des)
        TextView shortDes;
        @BindView(R.id.ih_locationView)
        TextView locationView;
        @BindView(R.id.ih_contentContainer)
        View contentView;
        @BindView(R.id.ih_deleteView)
        View deleteView;
        @BindView(R.id.ih_line)
        View lineView;
        @BindView(R.id.ih_messageContainer)
        View messageContainer;
        @BindView(R.id.ih_unrestoreContainer)
        View unrestoreContainer;
        @BindView(R.id.ih_restoreView)
        View restoreButton;
        @BindView(R.id.ih_coverView)
        View coverView;
        @BindView(R.id.ih_deleteIconView)
        View deleteIcon;

        HistoryVH(View itemView) {
            super(itemView);


            ButterKnife.bind(this, itemView);
        }

        void bind(FlowerInfo flower) {
            // The explicit setText calls below then set the text of the title, alias and Latin
            // name views.
            LanguageUtil.updateFlowerNameViews(titleView, titleView2, sNameView, flower);

            NbzGlide.withContext(itemView.getContext())
                    .load(flower.getCropUrl())
                    .centerCrop()
                    .into(imgView);
            titleView.setText(flower.getName());
            // The score and a "%" sign are formatted into the credibility string.
            bottomTextView.setText(MainApplication.getInstance().getString(R.string.credibility_text, flower.getScore(), "%"));

            if (!TextUtils.isEmpty(flower.getAlias())) {
                // A non-empty alias is shown in parentheses: the alias "X" appears as "(X)". An
                // empty alias clears the view, because a recycled row may still show old text.
                titleView2.setText(String.format(Locale.CHINA, "(%s)", flower.getAlias()));
            } else {
                titleView2.setText("");
            }
            if (TextUtils.isEmpty(flower.getLatin())) {
                sNameView.setText("");
            } else {
                // The Latin name is parsed as HTML, so markup in it is rendered and not shown as
                // text.
                sNameView.setText(Html.fromHtml(flower.getLatin()));
            }
                String des = flower.getShortDescription();
            genus.setText(String.format(Locale.CHINA, "%s %s", flower.getFamily(), flower.getGenus()));
            // A non-empty description is prefixed with "| " so it reads as a continuation of the
            // family and genus line.
            shortDes.setText(TextUtils.isEmpty(des) ? "" : "| " + flower.getShortDescription());

            if (TextUtils.isEmpty(flower.getLocation())) {
                locationView.setText(MainApplication.getInstance().getString(R.string.unknown_chinese));
            } else {
                locationView.setText(flower.getLocation());
            }

            // The widths are set directly on the layout params, without calling requestLayout
            // here.
            contentView.getLayoutParams().width = itemWidth;
            lineView.getLayoutParams().width = itemWidth;

        }
    }

    class TimeViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_time)
        TextView mTvTime;

        public TimeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        void bind(FlowerInfo flowerInfo){
            // The header shows only the date of the saved time. The java.sql.Date is passed to the
            // formatter as an ordinary Date.
            mTvTime.setText(TimeFormatUtils.DATE_FORMAT.format(new Date(flowerInfo.getSavedTime())));
        }
    }

    /**
     * Compares by reference, not equals, so it finds exactly the object captured when the row was
     * bound. It returns -1 once that object has left the list.
     */
    private int positionOf(FlowerInfo flower) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == flower) return i;
        }
        return -1;
    }

    /**
     * The menu is closed, but openedLayout keeps its reference. onSwipeStarted clears it only when
     * another row starts swiping.
     */
    void closeOpenedLayout() {
        if (openedLayout != null)
            openedLayout.close();
    }
}
