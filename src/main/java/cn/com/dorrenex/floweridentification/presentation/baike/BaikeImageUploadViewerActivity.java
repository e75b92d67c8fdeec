/*
 * Full-screen viewer for upload photos with deletion. launch puts the pictures and the selected
 * index into PhotoCache rather than the Intent, and onCreate places a ShowPhotosFragment in the
 * container to show them as pages. Deleting removes the current page from the fragment and posts a
 * BaikeUploadImageDeleteEvent with that index on the default EventBus. The toolbar title shows
 * current page over total, and the activity closes when no pages remain.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.cache.PhotoCache;
import cn.com.dorrenex.floweridentification.data.photo.MultipleTypePhotoBean;
import cn.com.dorrenex.floweridentification.events.BaikeUploadImageDeleteEvent;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosFragment;
import cn.com.dorrenex.floweridentification.widget.Toolbar;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BaikeImageUploadViewerActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Data travels through the static PhotoCache; the Intent itself carries no extras.
     */
    public static void launch(Context from, ArrayList<PictureBean> beans, int selected) {
        MultipleTypePhotoBean bean = new MultipleTypePhotoBean();
        bean.setPictures(beans);
        bean.setSelectType(selected);
        PhotoCache.setMultipleTypeBean(bean);
        Intent starter = new Intent(from, BaikeImageUploadViewerActivity.class);
        from.startActivity(starter);
    }

    @BindView(R.id.baike_toolbar) Toolbar toolbar;
    @BindView(R.id.baike_image_viewer_container) FrameLayout baikeImageViewerContainer;

    private ShowPhotosFragment photosFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_image_upload_viewer);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        photosFragment = new ShowPhotosFragment();
        // Lets onPageSelected keep the title in step with swipes.
        photosFragment.setPageChangeListener(this);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.baike_image_viewer_container, photosFragment, "fragment")
                .commit();
    }

    @OnClick(R.id.baike_delete)
    public void onDeleteClicked() {
        // The index is read before removal, so the event reports the position the picture had:
        // deleting page 2 of 3 posts index 1.
        int p = photosFragment.getCurrentPage();
        photosFragment.removePicture(p);
        EventBus.getDefault().post(new BaikeUploadImageDeleteEvent(p));

        // With pages left, the title is rebuilt from the fragment's new current page and count.
        int count = photosFragment.getPageCount();
        if (count == 0) {
            finish();
        } else {
            toolbar.setTitle(photosFragment.getCurrentPage() + 1 + "/" + count);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, hence the +1: position 0 of 3 pages shows 1/3.
        toolbar.setTitle((position + 1) + "/" + photosFragment.getPageCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
