/*
 * Shows up to nine picture thumbnails in a horizontally scrolling row inside a RecyclerView item
 * and opens a full-screen photo viewer when one is tapped. The nine bound ImageViews are gathered
 * into imageViews, and one click listener shared by all of them holds the current picture list.
 * bindPictures hands the list to that listener, loads each picture into its slot, hides unused
 * slots and sizes the scroll view, so a tap on slot i maps to picture i.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.PictureInfo;

public class ImageGroupViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_group_0)
    ImageView imageGroup0;
    @BindView(R.id.image_group_1)
    ImageView imageGroup1;
    @BindView(R.id.image_group_2)
    ImageView imageGroup2;
    @BindView(R.id.image_group_3)
    ImageView imageGroup3;
    @BindView(R.id.image_group_4)
    ImageView imageGroup4;
    @BindView(R.id.image_group_5)
    ImageView imageGroup5;
    @BindView(R.id.image_group_6)
    ImageView imageGroup6;
    @BindView(R.id.image_group_7)
    ImageView imageGroup7;
    @BindView(R.id.image_group_8)
    ImageView imageGroup8;

    /**
     * Slot order matches the ids image_group_0 to image_group_8; bindPictures and onClick both
     * rely on slot i showing picture i.
     */
    protected ImageView[] imageViews = new ImageView[9];
    protected ImageGroupOnClickListener clickListener = new ImageGroupOnClickListener();
    HorizontalScrollView scrollView;


    public ImageGroupViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        imageViews[0] = imageGroup0;
        imageViews[1] = imageGroup1;
        imageViews[2] = imageGroup2;
        imageViews[3] = imageGroup3;
        imageViews[4] = imageGroup4;
        imageViews[5] = imageGroup5;
        imageViews[6] = imageGroup6;
        imageViews[7] = imageGroup7;
        imageViews[8] = imageGroup8;

        // The scroll view is taken as the first image's grandparent, so the layout must nest the
        // images in a container placed directly inside the HorizontalScrollView.
        scrollView = (HorizontalScrollView) imageGroup0.getParent().getParent();
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnClickListener(clickListener);
        }
    }

    private void setListenerPictures(List<PictureInfo> pictures) {
        if (pictures != null) {
            clickListener.setPictures(pictures);
        }
    }

    public ImageView[] getImageViews() {
        return imageViews;
    }


    public void bindPictures(List<PictureInfo> pictures) {
        // Null or empty input hides the whole row and leaves the listener's previous pictures in
        // place.
        if (pictures == null || pictures.isEmpty()) {
           scrollView.setVisibility(View.GONE);
            return;
        }

        setListenerPictures(pictures);

        scrollView.setVisibility(View.VISIBLE);
        ImageView[] imageViews = getImageViews();

        int noSize = pictures.size();
        // Pictures beyond the ninth are not shown; with 5 pictures, slots 0 to 4 load images and
        // slots 5 to 8 are hidden.
        for (int i = 0; i < imageViews.length; i++) {
            ImageView view = imageViews[i];
            if (i < noSize) {
                view.setVisibility(View.VISIBLE);
                NbzGlide.withContext(view.getContext())
                        .load(pictures.get(i).getMediumUrl())
                        .noAnimation()
                        .into(view);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        if (noSize<=3) {
            scrollView.setSmoothScrollingEnabled(false);
        } else {
            scrollView.setSmoothScrollingEnabled(true);
        }
        // A measure spec of 0 means UNSPECIFIED, so these calls yield the views' preferred widths
        // before any layout pass.
        imageGroup0.measure(0, 0);
        itemView.measure(0, 0);

        int imageWidth = imageGroup0.getMeasuredWidth();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) imageGroup0.getLayoutParams();
        int marginLeft = marginParams.leftMargin;
        int marginRight = marginParams.rightMargin;

        int maxScrollViewWidth = itemView.getMeasuredWidth();

        // With few pictures the scroll view only takes the width it needs
        if (noSize <= 3) {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            // For example 2 pictures, each 100 px wide with 8 px left and right margins, give 2 ×
            // 116 = 232 px; a result wider than the item falls back to MATCH_PARENT.
            layoutParams.width = noSize * (imageWidth + marginLeft + marginRight);
            if (layoutParams.width > maxScrollViewWidth) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            scrollView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            scrollView.setLayoutParams(layoutParams);
        }
    }

    public void setClickListener(ImageGroupOnClickListener clickListener) {
        // A replacement listener only gets pictures on the next bindPictures call, which passes
        // them to whichever listener is current.
        this.clickListener = clickListener;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnClickListener(clickListener);
        }
    }

    public static class ImageGroupOnClickListener implements View.OnClickListener {
        protected List<PictureInfo> pictures;

        protected void openPhoto(View v, int index) {
            // Taps before any pictures were set do nothing.
            if (this.pictures == null) {
                return;
            }

            // The whole picture list is converted, together with information taken from the tapped
            // ImageView, and the viewer opens at the tapped index.
            ArrayList<PictureBean> pictureBeans = PictureBeanUtil.createWithType(pictures
                    , PhotoUtil.fromImageView(((ImageView) v)), PictureBean.HANDLE_TYPE.NO_PICTURE_RECOGNITION);

            ShowPhotosAnimActivity.launchWithTarget(v.getContext(), pictureBeans, index, -1, -1L);
        }

        public void setPictures(List<PictureInfo> pictures) {
            this.pictures = pictures;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.image_group_0:
                    openPhoto(v, 0);
                    break;
                case R.id.image_group_1:
                    openPhoto(v, 1);
                    break;
                case R.id.image_group_2:
                    openPhoto(v, 2);
                    break;
                case R.id.image_group_3:
                    openPhoto(v, 3);
                    break;
                case R.id.image_group_4:
                    openPhoto(v, 4);
                    break;
                case R.id.image_group_5:
                    openPhoto(v, 5);
                    break;
                case R.id.image_group_6:
                    openPhoto(v, 6);
                    break;
                case R.id.image_group_7:
                    openPhoto(v, 7);
                    break;
                case R.id.image_group_8:
                    openPhoto(v, 8);
                    break;
                // An unknown view id opens the first picture.
                default:
                    openPhoto(v, 0);
                    break;
            }
        }
    }
}
