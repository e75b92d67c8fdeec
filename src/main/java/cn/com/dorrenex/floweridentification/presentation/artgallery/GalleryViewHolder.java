/*
 * Binds one Gallery item to a recycler row. bindGallery stores the item, picks two image URLs and
 * view heights, starts both image loads and fills in the nickname, vote state and download count.
 * The click listeners read the gallery bound at click time, so they act on whatever item the row
 * holds then. A download first needs login and storage permission. When permission is already
 * held, the click calls onEvent directly; otherwise onEvent handles PermissionEvent posts on the
 * default EventBus and matches them by gallery id. loadToken and imageLoaded are shared by the
 * image callbacks and the click handlers, so results from stale loads are dropped and votes and
 * downloads wait until the large image is shown.
 */
package cn.com.dorrenex.floweridentification.presentation.artgallery;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.PermissionEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.DonwloadSaveImg;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import common.tool.PermissionsTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Gallery;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

public class GalleryViewHolder extends HFRecyclerView.HFViewHolder {

    @BindView(R.id.gallery_effect_iv)
    ImageView mEffectIv;
    @BindView(R.id.gallery_origin_iv)
    ImageView mOriginIv;
    @BindView(R.id.gallery_title_tv)
    TextView mTitleTv;
    @BindView(R.id.gallery_laud_ll)
    LinearLayout mLaudLl;
    @BindView(R.id.gallery_laud_count_tv)
    TextView mLaudCountTv;
    @BindView(R.id.gallery_download_ll)
    LinearLayout mDownloadLl;
    @BindView(R.id.gallery_download_count_tv)
    TextView mDownloadCountTv;

    /**
     * The item shown now; set to null by bindGallery(null), which the vote, item-click and event
     * handlers check before use.
     */
    private Gallery gallery;
    /**
     * Pixel width of the large image: screen width minus left and right padding and twice the
     * frame padding; a 1080 px screen with 16 px paddings and 8 px frame padding gives 1080 - 16 -
     * 16 - 16 = 1032.
     */
    private float imageWidth;
    private float smallImageWidth;
    private Activity activity;
    /**
     * Goes into mEffectIv, while mediumUrl goes into mOriginIv; a tap on the small image exchanges
     * the two.
     */
    private String largeUrl;
    private String mediumUrl;
    /**
     * Raised by each loadImages call; every image callback keeps the value from its own call and
     * ignores its result once a rebind or swap has started a newer load.
     */
    private int loadToken;

    /**
     * True only after the large image of the current load reaches mEffectIv; bindGallery resets
     * it, and it gates voting and downloading.
     */
    private AtomicBoolean imageLoaded = new AtomicBoolean(false);

    /**
     * Computes both widths once, from the display metrics at construction, so rows keep these
     * sizes for as long as the holder lives.
     */
    public GalleryViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ButterKnife.bind(this, itemView);
        imageWidth = itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimension(R.dimen.gallery_padding_left)
                - itemView.getResources().getDimension(R.dimen.gallery_padding_right)
                - itemView.getResources().getDimension(R.dimen.gallery_frame_padding) * 2;
        smallImageWidth = itemView.getResources().getDimension(R.dimen.gallery_small_width);
        // Registration lets onEvent receive PermissionEvent from the default bus while the row is
        // in a window; a row that leaves it, or a closed screen, is let go. Every registered
        // holder gets each event, so onEvent filters by gallery id.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                EventBus.getDefault().register(GalleryViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                EventBus.getDefault().unregister(GalleryViewHolder.this);
            }
        });
    }

    /**
     * Returns true when write permission is already held. Otherwise it shows an explaining dialog
     * whose confirm button asks the activity to request the permission, passing the gallery id so
     * the later event can be matched, and returns false so the caller stops. The cast requires the
     * activity to be a GalleryListActivity.
     */
    private boolean checkWritePermission() {
        if (!PermissionsTools.anyPermissionDenied(itemView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        DialogUtils.showConfirmDialogWithDismiss(itemView.getContext(),
                itemView.getContext().getString(R.string.permission_dialog_title),
                "提供下载图片到本地功能，申请图片读写权限。",
                itemView.getContext().getString(R.string.i_know),
                itemView.getContext().getString(R.string.cancel),
                R.color.black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GalleryListActivity) activity).requestStoragePermission(gallery.getId(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        return false;
    }

    /**
     * Clears the old bitmaps, then starts two NbzGlide loads tagged with a new token. Success or
     * failure of the large image enables or disables the whole row, and the small image's result
     * does the same for mOriginIv, so a failed load blocks opening the detail or swapping.
     */
    private void loadImages() {
        clearImages();
        final int token = ++loadToken;
        NbzGlide.withContext(itemView.getContext()).load(largeUrl).intoTarget(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A newer load has started since this one, so this bitmap belongs to an older URL
                // or item.
                if (token != loadToken) {
                    return;
                }
                // This is the only place the flag becomes true, so the vote and download handlers
                // wait for this point.
                imageLoaded.set(true);
                mEffectIv.setImageBitmap(resource);
                itemView.setEnabled(true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (token != loadToken) {
                    return;
                }
                itemView.setEnabled(false);
            }
        });
        NbzGlide.withContext(itemView.getContext()).load(mediumUrl).intoTarget(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (token != loadToken) {
                    return;
                }
                mOriginIv.setImageBitmap(resource);
                mOriginIv.setEnabled(true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (token != loadToken) {
                    return;
                }
                mOriginIv.setEnabled(false);
            }
        });
    }

    private void updateDownloadCount() {
        mDownloadCountTv.setText(NumFormatUtils.formatCount(gallery.getDownloadCount()));
    }

    private void updateLaudState() {
        mLaudLl.setSelected(gallery.getVote().isVoted());
        mLaudCountTv.setText(NumFormatUtils.formatCount(gallery.getVote().getTotalPoints()));
    }

    @Subscribe
    public void onEvent(PermissionEvent event) {
        // Ignores events until the bound item has picture info and its large image is on screen.
        if (gallery == null || gallery.getPictureInfo() == null || !imageLoaded.get()) {
            return;
        }
        final long galleryId = gallery.getId();
        // Every registered row gets each event, so only a Long payload equal to this row's id goes
        // on; for example, with payload 42 only the row bound to id 42 downloads.
        if (!(event.payload instanceof Long) || (Long) event.payload != galleryId) {
            return;
        }
        ToastUtils.showShortToastById(R.string.download_start);
        // The saved file comes from the source URL, not from the large or medium URL shown in the
        // row.
        String path = gallery.getPictureInfo().getSourceUrl();
        // The row may be rebound before the save finishes, so the count is raised on the item the
        // download began with and shown only if the row still holds it.
        final Gallery savedGallery = gallery;
        DonwloadSaveImg.downloadAndSave(itemView.getContext(), path, new DonwloadSaveImg.SaveListner() {
            @Override
            public void onSaved() {
                ToastUtils.showShortToast(MainApplication.getInstance()
                        .getString(R.string.saved_picture));

                savedGallery.setDownloadCount(savedGallery.getDownloadCount() + 1);

                if (gallery == savedGallery) {
                    updateDownloadCount();
                }
                // The server count is reported without waiting; both outcomes are ignored.
                Services.galleryService.countDownload(galleryId).enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                    }
                });
            }
        });

    }

    /**
     * Drops both bitmaps and passes both views to NbzGlide.releaseView, so a recycled row does not
     * show the previous item's images.
     */
    public void clearImages() {
        mEffectIv.setImageBitmap(null);
        mOriginIv.setImageBitmap(null);
        NbzGlide.releaseView(mEffectIv);
        NbzGlide.releaseView(mOriginIv);
    }

    /**
     * Requires login, then permission. When permission is held it calls onEvent directly with the
     * row's own id, so the tap passes the same loaded-image and id checks as a bus event.
     */
    public void setDownloadClickListener() {
        mDownloadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(activity);
                    return;
                }
                if (!checkWritePermission()) {
                    return;
                }
                onEvent(new PermissionEvent(gallery.getId()));
            }
        });
    }

    /**
     * Requires login and a loaded large image. RemoteModule.vote gets the owner id and vote
     * object, and its update callback sends voteUp. On success updateLaudState redraws from
     * gallery.getVote(); on failure NetWorkErrorUtils shows the error.
     */
    public void setLaudClickListener() {
        mLaudLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(activity);
                    return;
                }
                if (gallery == null || !imageLoaded.get()) {
                    return;
                }
                // Captured before the async calls so the request targets the tapped item even if
                // the row is rebound meanwhile.
                final long galleryId = gallery.getId();
                RemoteModule.vote(gallery.getUserId(), gallery.getVote(), new RemoteModule.UpdateCallBack() {
                    @Override
                    public void update() {
                        Services.galleryService.voteUp(galleryId).enqueue(new ListenerCallback<Response<Object>>() {
                            @Override
                            public void onResponse(Response<Object> response) {
                                updateLaudState();
                            }

                            @Override
                            public void onErrorResponse(InvocationError error) {
                                NetWorkErrorUtils.showError(error);
                            }
                        });
                    }
                });
            }
        });
    }

    public void setItemClickListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with itemView as the transition source view.
                if (gallery != null)
                    GalleryDetailActivity.startWithTransition(activity, gallery, itemView);
            }
        });
    }

    public void bindGallery(Gallery gallery) {

        // Reset before anything else, so taps made before the new item's large image arrives are
        // ignored.
        imageLoaded.set(false);

        this.gallery = gallery;
        if (gallery == null) {
            return;
        }

        PictureInfo pictureInfo = gallery.getOriginalPictureInfo();
        // Without original picture info the code assumes imageWidth by 1.5 times imageWidth, a 2:3
        // shape.
        int width = pictureInfo == null ? (int) imageWidth : pictureInfo.getWidth();
        int height = pictureInfo == null ? (int) (imageWidth * 1.5) : pictureInfo.getHeight();
        // The large URL needs both the original and the display picture info; the medium URL needs
        // only the original.
        largeUrl = pictureInfo == null || this.gallery.getPictureInfo() == null ? "" : this.gallery.getPictureInfo().getLargeUrl();
        mediumUrl = pictureInfo == null ? "" : this.gallery.getOriginalPictureInfo().getMediumUrl();

        loadImages();

        mTitleTv.setText(gallery.getUser().getNickname());
        updateLaudState();

        updateDownloadCount();

        // Heights keep the original aspect ratio with float division; an 800x1200 picture with
        // imageWidth 1032 gives 1032 / 800 * 1200 = 1548, and with smallImageWidth 200 gives 300.
        // Zero sizes are skipped to avoid dividing by zero.
        if (mEffectIv.getLayoutParams() != null && width > 0 && height > 0) {
            mEffectIv.getLayoutParams().height = (int) (imageWidth / width * height);
            mOriginIv.getLayoutParams().height = (int) (smallImageWidth / width * height);
        }
        mOriginIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The swap waits until both images are on screen, so a swap cannot start while
                // either load is still pending.
                if (mOriginIv.getDrawable() == null || mEffectIv.getDrawable() == null) {
                    return;
                }

                // swap the large and the small image
                String temp = largeUrl;
                largeUrl = mediumUrl;
                mediumUrl = temp;
                // Reloads with the swapped URLs; the new token makes any results still pending
                // from the old load be ignored.
                loadImages();
            }
        });
    }
}
