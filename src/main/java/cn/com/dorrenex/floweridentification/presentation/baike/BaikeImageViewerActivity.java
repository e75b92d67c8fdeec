/*
 * Shows a swipeable full-screen gallery of a plant's wiki photos. For the current photo it shows
 * the uploader's avatar, name, shoot place and time, and it offers a report menu. launch turns the
 * photos into picture beans, stores them with the selected index in PhotoCache, and passes the raw
 * list plus paging state as extras. onCreate reads those extras into fields and hosts a
 * ShowPhotosFragment. Page changes from the fragment update currentIndex and the info bar, and
 * selecting the last page runs loadMorePhotos, which appends the same photos to both this list and
 * the fragment.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.ShowPhotoCallBack;
import cn.com.dorrenex.floweridentification.data.cache.PhotoCache;
import cn.com.dorrenex.floweridentification.data.photo.MultipleTypePhotoBean;
import cn.com.dorrenex.floweridentification.events.BaikeImageMoreEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosFragment;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.PlantPhoto;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

/**
 * 百科照片浏览界面
 */
public class BaikeImageViewerActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        ShowPhotoCallBack {

    @BindView(R.id.baike_image_viewer_container)
    FrameLayout baikeImageViewerContainer;
    @BindView(R.id.baike_image_viewer_avatar)
    ImageView baikeImageViewerAvatar;
    @BindView(R.id.baike_image_viewer_username)
    TextView baikeImageViewerUsername;
    @BindView(R.id.baike_image_viewer_time)
    TextView baikeImageViewerTime;
    @BindView(R.id.baike_image_viewer_address)
    TextView baikeImageViewerAddress;
    @BindView(R.id.rl_pan_top)
    RelativeLayout rl_pan_top;
    @BindView(R.id.ll_pan_bottom)
    LinearLayout ll_pan_bottom;


    @BindView(R.id.menuView)
    ImageView mMenuView;
    @BindView(R.id.titleView)
    TextView mTitleView;

    /**
     * Pager that shows the pictures; created in onCreate and extended by loadMorePhotos.
     */
    private ShowPhotosFragment photosFragment;
    /**
     * Index into photos of the page shown now; the report menu reads it to choose which photo to
     * report.
     */
    private int currentIndex;
    /**
     * Photos in pager order; must stay index-aligned with the fragment's pictures because
     * showPhotoInfo and onPageSelected look photos up by pager position.
     */
    private ArrayList<PlantPhoto> photos;
    /**
     * Paging state: currentPage is the last page fetched, totalPages stays 0 until the first
     * load-more response, and maxId is sent back with each request.
     */
    private int currentPage;
    private int totalPages;
    private long maxId;
    /**
     * True while a load-more request is in flight, so repeated selections of the last page do not
     * start a second request.
     */
    private boolean loadingMore;
    private long plantId;
    private String plantName;

    /**
     * The caller passes the photos already loaded, the paging state that goes with them and the
     * tapped position; index must be a valid position in photoList or showPhotoInfo fails in
     * onCreate.
     */
    public static void launch(Context context, ArrayList<PlantPhoto> photoList, long plantId,
                              long maxId, int currentPage, ImageView imageView, int index, String plantName) {
        ArrayList<PictureBean> list = new ArrayList<>();
        // Every bean gets a PhotoUtil value computed from the same imageView, whichever photo it
        // describes.
        for (PlantPhoto photo : photoList) {
            list.add(PictureBeanUtil.fromPlantPhoto(photo,
                    PhotoUtil.fromImageView(imageView)));
        }
        MultipleTypePhotoBean data = new MultipleTypePhotoBean();
        data.setPictures(list);
        data.setSelectType(index);
        // The bean list goes into the static PhotoCache, while the intent carries the PlantPhoto
        // list itself.
        PhotoCache.setMultipleTypeBean(data);
        Intent intent = ActivityUtils.createIntent(context,
                BaikeImageViewerActivity.class);
        intent.putParcelableArrayListExtra("pictureInfos", photoList);
        intent.putExtra("index", index);
        intent.putExtra("plantId", plantId);
        intent.putExtra("maxId", maxId);
        intent.putExtra("currentPage", currentPage);
        intent.putExtra("plantName", plantName);
        context.startActivity(intent);
    }

    @OnClick(R.id.backView)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_image_viewer);
        ButterKnife.bind(this);
        mMenuView.setImageResource(R.drawable.icon_baike_more);
        mMenuView.setVisibility(View.VISIBLE);
        // Missing extras fall back to 0, so without an index the first photo is shown; photos must
        // hold at least currentIndex + 1 items.
        photos = getIntent().getParcelableArrayListExtra("pictureInfos");
        currentIndex = getIntent().getIntExtra("index", 0);
        currentPage = getIntent().getIntExtra("currentPage", 0);
        plantId = getIntent().getLongExtra("plantId", 0);
        maxId = getIntent().getLongExtra("maxId", 0);
        plantName = getIntent().getStringExtra("plantName");
        mTitleView.setText(plantName);
        // The activity is set as page listener so the fragment's page changes drive
        // onPageSelected.
        photosFragment = new ShowPhotosFragment();
        photosFragment.setPageChangeListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.baike_image_viewer_container, photosFragment,
                "fragment").commit();
        // Fills the info bar for the starting photo; later photos are handled by onPageSelected.
        showPhotoInfo(currentIndex);
    }

    @OnClick(R.id.menuView)
    void menu() {
        // The dialog lists a single entry, so position 0 is the report action; users who are not
        // logged in get the login dialog instead.
        final List<String> data = new ArrayList<>();
        data.add(getString(R.string.report));
        DialogUtils.showBottomSelectDialog(this,
                data, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The photo is looked up at click time, so it is whichever page is current when
                // the item is tapped.
                PlantPhoto plantPhoto = photos.get(currentIndex);
                switch (position) {
                    case 0:
                        if (!UserUtils.isLogin()) {
                            DialogUtils.showLoginRequiredDialog(
                                    BaikeImageViewerActivity.this);
                            break;
                        }
                        RemoteModule.openReport(
                                BaikeImageViewerActivity.this, Report.TYPE_PLANT_PICTURE,
                                plantPhoto.getId());
                        break;
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is updated first, and the last-page test uses the list size before any
        // newly fetched photos arrive.
        currentIndex = position;
        showPhotoInfo(position);
        // Sends the viewed photo's id to the service each time a page is selected, including pages
        // seen before.
        checkPicture(photos.get(position).getId());
        // Selecting the final index asks loadMorePhotos for the next page.
        if (position == photos.size() - 1) {
            loadMorePhotos();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void loadMorePhotos() {
        // Example: with currentPage 2 and totalPages 3, 2 + 1 >= 3, so nothing is fetched; while
        // totalPages is still 0 the page limit is skipped and only loadingMore can stop a request.
        if (loadingMore || (totalPages > 0 && currentPage + 1 >= totalPages)) {
            return;
        }
        loadingMore = true;
        // Asks for the page after currentPage, 20 photos at a time, for the same plant name and
        // the current maxId.
        Services.wikiService.getPlantPhotos(plantName, currentPage + 1, 20, maxId)
                .enqueue(new ListenerCallback<Response<Page<PlantPhoto>>>() {
            @Override
            public void onResponse(Response<Page<PlantPhoto>> response) {
                // The flag is reset on every outcome (response, error and failure), so a later
                // selection of the last page can try again.
                loadingMore = false;
                Page<PlantPhoto> data = response.getPayload();
                maxId = data.getMaxId().intValue();
                // The paging fields take the server's values, so the next request and the guard's
                // stop test follow the server's page count.
                currentPage = data.getCurrentPage();
                totalPages = data.getTotalPages();
                List<PlantPhoto> plantPhotoList = data.getList();
                // Appending the same new items to photos and to the fragment keeps positions
                // aligned; the new beans get a null PhotoUtil value because there is no source
                // ImageView.
                photos.addAll(plantPhotoList);
                ArrayList<PictureBean> list = new ArrayList<>();
                for (PlantPhoto plantPhoto : plantPhotoList) {
                    list.add(PictureBeanUtil.fromPlantPhoto(plantPhoto,
                            null));
                }
                photosFragment.addPictures(list);
                photosFragment.notifyDataChanged();
                // Any EventBus subscriber to BaikeImageMoreEvent receives the new photos together
                // with the updated maxId, page and page count.
                EventBus.getDefault().post(new BaikeImageMoreEvent(plantPhotoList, maxId, currentPage, totalPages));
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                loadingMore = false;
            }

            @Override
            public void onFailure(Throwable exception) {
                loadingMore = false;
                super.onFailure(exception);
            }
        });
    }

    @Override
    public void onPhotoStateChanged(boolean enter, boolean isAnim) {

    }

    @Override
    public void onPhotoClick(View view) {
        // Both bars are toggled together based on the top bar's visibility, so a tap on the photo
        // hides both or shows both.
        if (rl_pan_top.getVisibility() == View.VISIBLE) {
            rl_pan_top.setVisibility(View.GONE);
            ll_pan_bottom.setVisibility(View.GONE);
        } else {
            rl_pan_top.setVisibility(View.VISIBLE);
            ll_pan_bottom.setVisibility(View.VISIBLE);
        }
    }

    private void checkPicture(long photoId) {
        Services.wikiService.updateCheckPicture(photoId).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                Object data = response.getPayload();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                String message = error.getMessage();
            }
        });
    }

    private void showPhotoInfo(int position) {
        // position must be within photos; the shoot time is formatted by TimeFormatUtils and
        // inserted into the baike_shoot_time string.
        PlantPhoto photo = photos.get(position);
        NbzGlide.withContext(this).load(photo.getUserAvatar()).into(baikeImageViewerAvatar);
        baikeImageViewerUsername.setText(photo.getUserName());
        baikeImageViewerAddress.setText(photo.getShootLocation());
        baikeImageViewerTime.setText(String.format(getString(R.string.baike_shoot_time),
                TimeFormatUtils.formatTime(photo
                        .getShootTime())));
    }

}
