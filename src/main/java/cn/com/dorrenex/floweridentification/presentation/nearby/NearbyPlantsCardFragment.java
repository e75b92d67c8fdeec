/*
 * Shows a frameless dialog card for one plant record: photo, plant name and relative date. From
 * the card the user can open BaikeDetailActivity for the plant, close the card, or long-press the
 * photo to report or delete the record. bindPlant may be called before or after the view exists:
 * it always stores the record and fills the views only once they are bound, and onViewCreated
 * replays the stored record. Deleting asks for confirmation and calls the remote delete; on
 * success it refreshes the parent map fragment and closes the card.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;

import zenvavik.bean.ClassifyLogPoi;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.post.Report;

public class NearbyPlantsCardFragment extends DialogFragment {
    /**
     * Set in onCreateView and released in onDestroyView, which nulls the bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.plants_card_image)
    ImageView plantsCardImage;
    @BindView(R.id.plants_card_name)
    TextView plantsCardName;
    @BindView(R.id.plants_card_date)
    TextView plantsCardDate;
    @BindView(R.id.plants_card_location)
    TextView plantsCardLocation;
    @BindView(R.id.plants_card_viewbaike)
    TextView plantsCardViewbaike;

    private ClassifyLogPoi poi;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeOverlay_AppCompat_Dialog_Nearby);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_plants_card, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays a record that bindPlant stored before the view existed.
        if (poi != null) {
            bindPlant(poi);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so later bindPlant calls only store the record.
        unbinder.unbind();
    }

    public void bindPlant(ClassifyLogPoi poi) {
        this.poi = poi;

        // A null plantsCardName means the views are not bound yet or no longer bound, so the
        // record is only kept for onViewCreated.
        if (plantsCardName != null) {
            plantsCardName.setText(poi.getPlant());
            plantsCardDate.setText(TimeFormatUtils.formatRelativeTime(poi.getCreationTime(), System.currentTimeMillis()));

            PictureInfo pictureInfo = poi.getPictureInfo();
            if (pictureInfo != null) {
                NbzGlide.withSupportFragment(this).loadDefault(pictureInfo.getMediumUrl()).into(plantsCardImage);
            } else {
                plantsCardImage.setImageResource(R.drawable.default_image);
            }
        }
    }

    /**
     * Returns false, leaving the long press unhandled, when no one is logged in or no record is
     * bound; otherwise opens a menu and consumes the press.
     */
    @OnLongClick(R.id.plants_card_image)
    boolean onImageLongClicked() {
        if (!UserUtils.isLogin()) return false;
        if (poi == null) return false;
        final Context context = getContext();
        MenuListDialog menuDialog;
        // Report is always item 0; delete is item 1 and appears only when the record's user id
        // matches the current user.
        if (poi.getUserId() != null && UserUtils.isCurrentUser(poi.getUserId())) {
            // 自己的帖子
            menuDialog = DialogUtils.createMenuListDialogWithItems(context,
                    context.getString(R.string.report),
                    context.getString(R.string.delete)
            );
        } else {
            // 其他人的帖子
            menuDialog = DialogUtils.createMenuListDialogWithItems(context,
                    context.getString(R.string.report)
            );
        }

        menuDialog.setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Position 1 can only come from the two-item menu, so only the record's owner
                // reaches the delete prompt.
                if (position == 0) {
                    if (NearbyPlantsCardFragment.this.poi != null)
                        RemoteModule.openReport(context, Report.TYPE_NEARBY_PICTURE, NearbyPlantsCardFragment.this.poi.getId());
                } else if (position == 1) {
                    long id = poi.getId();
                    showDeleteConfirmDialog();
                }
            }
        });
        menuDialog.show();

        return true;
    }


    @OnClick(R.id.plants_card_viewbaike)
    void onViewBaikeClick() {
        if (poi != null) {
            BaikeDetailActivity.start(getActivity(), poi.getPlant());
        }
    }

    @OnClick(R.id.plants_card_close)
    void onCloseClicked() {
        dismiss();
    }

    private void showDeleteConfirmDialog() {
        final Context context = getContext();
        DialogUtils.showConfirmDialogWithDismiss(context, "", "确定删除该图片吗？",
                context.getResources().getString(R.string.dialog_ok),
                context.getResources().getString(R.string.dialog_cancel),
                R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, new View.OnClickListener() {
                    // This listener sends the delete request for the record's id; the other click
                    // listener and the dismiss listener are empty.
                    @Override
                    public void onClick(View view) {
                        RemoteModule.deleteClassify(poi.getId(), new RemoteModule.OnRequestResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                // Only a successful delete gets a response; a failure leaves the
                                // card open with no message.
                                if (success) {
                                    ToastUtils.showShortToast("删除成功");
                                    // The cast expects the card to have been shown from a
                                    // NearbyFragment; when there is no parent fragment the result
                                    // is null and the card is only dismissed.
                                    NearbyFragment parentFragment = (NearbyFragment) getParentFragment();
                                    if (parentFragment != null) {
                                        parentFragment.refreshMap();
                                    }
                                    dismiss();
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
    }
}
