/*
 * Lays out a recognition result as a RecyclerView list with a header, the flower rows and a
 * footer. Position 0 is an empty placeholder row, positions 1 to n show one FlowerInfo each (list
 * index position - 1), and position n + 1 is a bottom row with a primary and a secondary action.
 * The bottom row's look follows the shared state field: idle shows the enabled primary text,
 * result slides the secondary text in, and loading runs a sweeping progress bar. A primary tap
 * sets loading and calls the primary listener. showHintState and resetState only change the field,
 * so the bottom row changes at its next bind.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.utils.DensityUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.PictureInfo;

class DiscernAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as given; the item count and row binding read it on every call.
     */
    private List<FlowerInfo> flowers;
    /**
     * Flower rows use the default view type 0 from the superclass, so these two values must stay
     * non-zero.
     */
    private final static int VIEW_TYPE_PLACEHOLDER = 1;
    private final static int VIEW_TYPE_BOTTOM = 2;
    private final static int STATE_IDLE = 1;
    private final static int STATE_RESULT = 2;
    private final static int STATE_LOADING = 3;
    /**
     * Bar width in pixels, read once when the class loads; the sweep starts at minus this value,
     * so the bar begins fully left of the row.
     */
    private final static int PROGRESS_WIDTH = DensityUtils.getDimensionPixelSize(R.dimen.discern_progress_width);
    /**
     * Shared by every bind of the bottom row; the primary click handler also writes it directly.
     */
    private int state = STATE_IDLE;
    private OnClickOkItem clickOkItemListener;
    private DiscernAdapter.OnBottomItemClickListener primaryBottomListener;
    private DiscernAdapter.OnBottomItemClickListener secondaryBottomListener;
    /**
     * Set only when a flower row holder is created, and used in onBindViewHolder for the ok text;
     * a flower row is always created before one is bound.
     */
    private Context context;

    interface OnBottomItemClickListener {
        void onBottomItemClick();
    }

    interface OnClickOkItem {
        void onOkClick(int position);
    }

    DiscernAdapter(List<FlowerInfo> flowers) {
        this.flowers = flowers;
    }

    /**
     * Turns each picture into a nested PictureInfo whose large and source URLs both come from the
     * big picture and whose thumbnail comes from the small one; an empty input gives an empty
     * list.
     */
    private ArrayList<zenvavik.bean.nest.PictureInfo> toNestPictureInfos(List<PictureInfo> pictures) {
        ArrayList<zenvavik.bean.nest.PictureInfo> result = new ArrayList<>();
        for (PictureInfo picture : pictures) {
            zenvavik.bean.nest.PictureInfo nestPicture = new zenvavik.bean.nest.PictureInfo();
            nestPicture.setLargeUrl(picture.getPicBig());
            nestPicture.setSourceUrl(picture.getPicBig());
            nestPicture.setThumbnailLoadingUrl(picture.getPicSmall());
            result.add(nestPicture);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Two extra rows wrap the flowers: three flowers give five items (0 placeholder, 1 to 3
        // flowers, 4 bottom); an empty list still gives the placeholder and the bottom row.
        return flowers.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so with an empty list position 1 equals size + 1 and becomes
        // the bottom row.
        if (position == 0) {
            return VIEW_TYPE_PLACEHOLDER;
        } else if (position == flowers.size() + 1) {
            return VIEW_TYPE_BOTTOM;
        }
        return super.getItemViewType(position);
    }

    void setClickOkItemListener(OnClickOkItem clickOkItemListener) {
        this.clickOkItemListener = clickOkItemListener;
    }

    void setSecondaryBottomListener(OnBottomItemClickListener secondaryBottomListener) {
        this.secondaryBottomListener = secondaryBottomListener;
    }

    void setPrimaryBottomListener(OnBottomItemClickListener primaryBottomListener) {
        this.primaryBottomListener = primaryBottomListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_BOTTOM) {
            final BottomVH bottomVH = (BottomVH) holder;
            // A recycled bottom holder may still be animating from its last bind, so the bar is
            // stopped before the state decides what to show.
            bottomVH.hideProgress();
            if (state == STATE_IDLE) {
                bottomVH.resetPrimaryText();
                bottomVH.hideProgress();
                bottomVH.primaryText.setEnabled(true);
            } else if (state == STATE_RESULT) {
                bottomVH.showSecondaryText();
                bottomVH.hideProgress();
            } else {
                bottomVH.resetPrimaryText();
                bottomVH.startProgressAnimation();
            }
            // Listeners are set again on each bind and capture the current holder.
            bottomVH.primaryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The primary text stays disabled until a bind in the idle state enables it
                    // again, so repeated taps cannot start a second load.
                    bottomVH.primaryText.setEnabled(false);
                    // The state changes without a notify; the bar is started here directly so the
                    // tap shows progress at once.
                    state = STATE_LOADING;
                    bottomVH.startProgressAnimation();
                    if (primaryBottomListener != null) {
                        primaryBottomListener.onBottomItemClick();
                    }
                }

            });

            bottomVH.secondaryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomVH.hideProgress();
                    if (secondaryBottomListener != null) {
                        secondaryBottomListener.onBottomItemClick();
                    }
                    // After the secondary listener runs, the main screen is opened at tab index 1.
                    MainActivity.startMainAtIndex(v.getContext(), 1);
                }

            });

        } else if (getItemViewType(position) == 0) {
            // default view type: a flower result row
            final FlowerInfo info = flowers.get(position - 1);
            // The flower row holders are created in onCreateViewHolder for type 0 only, so this
            // cast matches.
            final DiscernVH discernVH = (DiscernVH) holder;
            discernVH.bind(info);
            // The first flower row (list index 0) gets a different button text from every other
            // row.
            if (position == 1) {
                discernVH.ok.setText(context.getString(R.string.discern_just_is_her));
            } else {
                discernVH.ok.setText(context.getString(R.string.discern_is_this));
            }
            // The text block and the image both open the flower's reference URL in WebActivity.
            discernVH.infoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebActivity.startWithUrl(view.getContext(), info.getReferenceUrl());
                }
            });
            discernVH.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickOkItemListener != null) {
                        // The position is read at click time, not taken from the bind, and minus
                        // one skips the placeholder: adapter position 2 reports flower index 1.
                        clickOkItemListener.onOkClick(discernVH.getAdapterPosition() - 1);
                    }
                }
            });
            discernVH.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebActivity.startWithUrl(view.getContext(), info.getReferenceUrl());

                }
            });
            // Without sample pictures no load starts and the image view shows the default image.
            if (info.getSamplePicUrls() != null && !info.getSamplePicUrls().isEmpty()) {
                // The first sample's small picture is loaded, with the default image shown while
                // loading and on error.
                NbzGlide.withContext(discernVH.image.getContext())
                        .load(info.getSamplePicUrls().get(0).getPicSmall())
                        .placeholder(R.drawable.default_image)
                        .errorRes(R.drawable.default_image)
                        .into(discernVH.image);
            } else {
                NbzGlide.withContext(discernVH.image.getContext()).clearView(discernVH.image);
                discernVH.image.setImageResource(R.drawable.default_image);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The three view types inflate three different layouts; anything other than placeholder or
        // bottom is treated as a flower row.
        if (viewType == VIEW_TYPE_PLACEHOLDER) {
            View placeHolderItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.discern_response_item_place_holder, viewGroup, false);
            return new PlaceVH(placeHolderItem);
        } else if (viewType == VIEW_TYPE_BOTTOM) {
            View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.discern_response_item_2, viewGroup, false);
            BottomVH bottomVH = new BottomVH(layout);
            return bottomVH;
        }

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.discern_response_item, viewGroup, false);
        // The flower rows' context is kept for the string lookups in onBindViewHolder.
        this.context = viewGroup.getContext();
        return new DiscernVH(v);

    }

    /**
     * Selects the result look for the bottom row; it shows only at the next bind of that row.
     */
    void showHintState() {
        state = STATE_RESULT;
    }

    /**
     * Selects the idle look, which enables the primary text again at the next bind.
     */
    void resetState() {
        state = STATE_IDLE;
    }

    /**
     * Holds the placeholder layout at position 0; nothing is bound to it.
     */
    private static class PlaceVH extends RecyclerView.ViewHolder {

        PlaceVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fields are filled by the generated DiscernAdapter$DiscernVH_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    static class DiscernVH extends RecyclerView.ViewHolder {
        @BindView(R.id.dri_image)
        ImageView image;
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
        private Context context;

        DiscernVH(View itemView) {
            super(itemView);
            // Must run before bind, which writes to these fields.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        /**
         * Fills the text views of one row; the adapter sets the ok text, the click listeners and
         * the image after this call.
         */
        void bind(FlowerInfo info) {
            name.setText(info.getName());
            String shortDescription = info.getShortDescription();
            // A non-empty short description gets a "| " prefix, so "Rose" shows as "| Rose"; an
            // empty or null one shows nothing.
            shortDes.setText(TextUtils.isEmpty(shortDescription) ? "" : "| " + info.getShortDescription());
            if (!TextUtils.isEmpty(info.getAlias())) {
                // A non-empty alias is shown in parentheses, so "Rosa" shows as "(Rosa)".
                alias.setText(String.format(Locale.CHINA, "(%s)", info.getAlias()));
            } else {
                alias.setText("");
            }
            final String latin = info.getLatin();
            lationName.setText(latin);
            // The score and a literal percent sign are passed as format arguments, and the format
            // string comes from the application instance rather than the row context.
            confident.setText(String.format(Locale.CHINA, MainApplication.getInstance().getString(R.string.credibility_text), info.getScore(), "%"));
            homegeneous.setText(String.format(Locale.CHINA, "%s %s", info.getFamily(), info.getGenus()));
            // A long press copies the Latin name to the clipboard and shows a toast; returning
            // false leaves the event unconsumed.
            if (!TextUtils.isEmpty(latin)) {
                lationName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cboard.setText(latin);
                        ToastUtils.showShortToastById(R.string.lation_has_copy);
                        return false;
                    }
                });
            } else {
                // The listener is removed for rows without a Latin name, so a recycled holder
                // cannot copy the name from its previous flower.
                lationName.setOnLongClickListener(null);
            }
        }
    }

    /**
     * Footer row holder; it owns the progress animator and the text swap animation used by
     * onBindViewHolder.
     */
    private static class BottomVH extends RecyclerView.ViewHolder {
        View primaryText;
        View secondaryText;
        View progressView;
        /**
         * Null until the first startProgressAnimation, so each listener and hideProgress checks it
         * first.
         */
        ObjectAnimator progressAnimator;

        BottomVH(View itemView) {
            super(itemView);
            primaryText = itemView.findViewById(R.id.dri_textView1);
            secondaryText = itemView.findViewById(R.id.dri_textView2);
            progressView = itemView.findViewById(R.id.dri_progress);
            itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // When the row width changes, the sweep's end moves to the new width: a 1080
                    // px row sweeps from -PROGRESS_WIDTH to 1080.
                    if (progressAnimator != null && right - left != oldRight - oldLeft) {
                        progressAnimator.setFloatValues(-PROGRESS_WIDTH, right - left);
                    }
                }
            });
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // On reattach the sweep resumes only if the bar was left visible, that is, no
                    // hideProgress ran since it started.
                    if (progressAnimator != null && progressView.getVisibility() == View.VISIBLE) {
                        progressAnimator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (progressAnimator != null) {
                        // Detaching stops the sweep while the row is off screen.
                        progressAnimator.cancel();
                    }
                }
            });
        }

        /**
         * Stops the sweep and removes the bar from layout; it is safe to call before the animator
         * exists.
         */
        void hideProgress() {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            progressView.setVisibility(View.GONE);
        }

        /**
         * Plays four animations together for 200 ms: the primary text slides right by a quarter of
         * the row width and fades out, while the secondary text slides in from a quarter width to
         * the left and fades in. A 1080 px row gives 270 px, using integer division; before layout
         * the width is 0, so only the fades show.
         */
        void showSecondaryText() {
            secondaryText.setVisibility(View.VISIBLE);
            secondaryText.setAlpha(1.0f);
            ObjectAnimator primaryOut = ObjectAnimator.ofFloat(primaryText, "translationX", 0, itemView.getWidth() / 4);
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(primaryText, "alpha", 1.0f, 0.0f);
            ObjectAnimator secondaryTextEnter = ObjectAnimator.ofFloat(secondaryText, "translationX", -itemView.getWidth() / 4, 0);
            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(secondaryText, "alpha", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(primaryOut, alpha2, secondaryTextEnter, alpha1);
            animatorSet.setDuration(200);
            animatorSet.start();
        }

        /**
         * Undoes the end state of showSecondaryText: the secondary text is hidden and the primary
         * text is back in place and fully opaque.
         */
        void resetPrimaryText() {
            secondaryText.setVisibility(View.GONE);
            primaryText.setTranslationX(0);
            primaryText.setAlpha(1);
        }

        void startProgressAnimation() {
            progressView.setVisibility(View.VISIBLE);
            if (progressAnimator == null) {
                // Built once; the end value follows the row width through the layout listener.
                // The bar sweeps from -PROGRESS_WIDTH to the right edge every 1500 ms and repeats
                // until hideProgress cancels it.
                progressAnimator = ObjectAnimator.ofFloat(progressView, "translationX", -PROGRESS_WIDTH, itemView.getWidth());
                progressAnimator.cancel();
                progressAnimator.setDuration(1500);
                progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            // Each call restarts the sweep from its start value.
            progressAnimator.start();
        }
    }

}
