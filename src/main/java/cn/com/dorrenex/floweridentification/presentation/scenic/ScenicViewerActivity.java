/*
 * A full-screen pager over the pictures passed from ScenicPicturesFragment. start builds
 * PictureBeans for a ShowPhotosFragment through PhotoCache and passes the list and paging state as
 * intent extras, which onCreate reads back. Selecting a page updates the arrows and the favorite
 * display, and reaching the last picture fetches the next page of 20, which is added to both the
 * list and the pager. Each shown picture and each fetched page is posted on EventBus so the grid
 * keeps the same list, paging state and votes. Favorite toggling allows one vote request at a
 * time.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import cn.com.dorrenex.floweridentification.events.ScenicLoadMoreEvent;
import cn.com.dorrenex.floweridentification.events.ScenicVoteChangedEvent;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosFragment;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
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
import zenvavik.bean.ScenicPicture;
import zenvavik.bean.nest.Vote;
import zenvavik.service.Services;

public class ScenicViewerActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ShowPhotoCallBack{

    private static final String TAG = ScenicViewerActivity.class.getSimpleName();

    @BindView(R.id.scenic_viewer_container)
    FrameLayout scenicViewerContainer;
    @BindView(R.id.scenic_viewer_pre)
    ImageView scenicViewerPre;
    @BindView(R.id.scenic_viewer_next)
    ImageView scenicViewerNext;
    @BindView(R.id.scenic_viewer_favorite)
    ImageView scenicViewerFavorite;
    @BindView(R.id.scenic_viewer_favorite_text)
    TextView scenicViewerFavoriteText;

    private ShowPhotosFragment photosFragment;
    /**
     * Keeps the grid's order, so positions in posted events refer to the same pictures there.
     */
    private ArrayList<ScenicPicture> pictures;
    private long scenicId;
    private long maxId;
    private boolean voting;

    private int currentIndex;
    private int currentPage;
    /**
     * -1 means unknown until a page is loaded here, so the first loadMorePictures call always
     * fetches.
     */
    private int totalPages = -1;
    private boolean loadingMore;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scenic_viewer);
        ButterKnife.bind(this);

        // These keys match the ones written by start.
        pictures = getIntent().getParcelableArrayListExtra("pictureInfos");
        currentIndex = getIntent().getIntExtra("index", 0);
        currentPage = getIntent().getIntExtra("currentPage", 0);
        scenicId = getIntent().getLongExtra("scenicId", 0);
        maxId = getIntent().getLongExtra("maxId", 0);

        // start places the photo data in PhotoCache before this activity is launched.
        photosFragment = new ShowPhotosFragment();
        photosFragment.setPageChangeListener(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.scenic_viewer_container, photosFragment, "fragment").commit();

        // Shows the starting picture's favorite state, which also posts its vote to the grid.
        updateFavoriteView(currentIndex);
        updatePreButton(currentIndex);
    }

    @Override
    public void onPhotoClick(View v) {
        // Tapping a photo closes the viewer.
        onBackPressed();
    }

    public static void start(Context context, ArrayList<ScenicPicture> pictures, long id, long maxId, int currentPage,
                             ImageView imageView, int index) {
        // Each bean is built from a picture's info and from PhotoUtil.fromImageView on the tapped
        // grid image, which is the same for every bean.
        ArrayList<PictureBean> pictureBeans = new ArrayList<>();
        for (ScenicPicture picture : pictures) {
            PictureBean bean = PictureBeanUtil.createFromPictureInfo(picture.getPictureInfo(),
                    PhotoUtil.fromImageView(imageView));
            pictureBeans.add(bean);
        }
        MultipleTypePhotoBean photoBean = new MultipleTypePhotoBean();
        photoBean.setPictures(pictureBeans);
        photoBean.setSelectType(index);
        PhotoCache.setMultipleTypeBean(photoBean);
        Intent intent = ActivityUtils.createIntent(context, ScenicViewerActivity.class);
        intent.putParcelableArrayListExtra("pictureInfos", pictures);
        intent.putExtra("index", index);
        intent.putExtra("scenicId", id);
        intent.putExtra("maxId", maxId);
        intent.putExtra("currentPage", currentPage);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // currentIndex is updated before the favorite view, so a later toggle acts on this
        // picture.
        updatePreButton(position);
        updateNextButton(position);
        currentIndex = position;
        updateFavoriteView(position);
        // Example: with 20 pictures, selecting position 19 asks for the next page.
        if (position == pictures.size() - 1) {
            loadMorePictures();
        }
    }

    private void loadMorePictures() {
        // Returns while a fetch is pending, or once a known total shows this is the last page; for
        // example, currentPage 2 with totalPages 3 stops here.
        if (loadingMore || (totalPages >= 0 && currentPage >= totalPages - 1)) {
            return;
        }
        loadingMore = true;
        Services.scenicService.getPictures(scenicId, currentPage + 1, 20, maxId).enqueue(new ListenerCallback<Response<Page<ScenicPicture>>>() {
            @Override
            public void onResponse(Response<Page<ScenicPicture>> response) {
                loadingMore = false;
                Page<ScenicPicture> picturePage = response.getPayload();
                maxId = picturePage.getMaxId();
                currentPage = picturePage.getCurrentPage();
                totalPages = picturePage.getTotalPages();
                List<ScenicPicture> list = picturePage.getList();
                pictures.addAll(list);
                // Beans for fetched pages are built with null in place of the view data that start
                // uses.
                ArrayList<PictureBean> beans = new ArrayList<>();
                for (ScenicPicture picture : list) {
                    beans.add(PictureBeanUtil.createFromPictureInfo(picture.getPictureInfo(), null));
                }
                photosFragment.addPictures(beans);
                photosFragment.notifyDataChanged();
                // The list has grown, so the next arrow is checked again; at position 19 of a list
                // now 40 long, it shows again.
                updateNextButton(photosFragment.getCurrentPage());

                // The grid's loadMore appends the same pictures and copies this paging state.
                EventBus.getDefault().post(new ScenicLoadMoreEvent(list, maxId, currentPage, totalPages));
            }

            @Override
            public void onFailure(Throwable e) {
                // The flag is cleared before the default failure handling runs.
                loadingMore = false;
                super.onFailure(e);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                loadingMore = false;
            }
        });
    }

    private void updatePreButton(int position) {
        if (position == 0) {
            scenicViewerPre.setVisibility(View.GONE);
        } else {
            scenicViewerPre.setVisibility(View.VISIBLE);
        }
    }

    private void updateNextButton(int position) {
        if (position == pictures.size() - 1) {
            scenicViewerNext.setVisibility(View.GONE);
        } else {
            scenicViewerNext.setVisibility(View.VISIBLE);
        }
    }

    private void updateFavoriteView(final int position) {
        // Posts the picture every time it is shown, even if its vote has not changed. Without a
        // vote the count text is cleared, while the grid shows 0 in that case.
        final ScenicPicture picture = pictures.get(position);
        EventBus.getDefault().post(new ScenicVoteChangedEvent(position, picture));
        Vote vote = picture.getVote();
        if (vote != null) {
            scenicViewerFavorite.setImageResource(vote.isVoted() ? R.drawable.ic_scenic_favorite :
                    R.drawable.ic_scenic_unfavorite);
            scenicViewerFavoriteText.setText(String.valueOf(picture.getVote().getTotalPoints()));
        } else {
            scenicViewerFavorite.setImageResource(R.drawable.ic_scenic_unfavorite);
            scenicViewerFavoriteText.setText(null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.scenic_viewer_next, R.id.scenic_viewer_favorite_layout, R.id.scenic_viewer_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The favorite layout toggles the vote of the picture now shown.
            case R.id.scenic_viewer_favorite_layout:
                toggleFavorite(currentIndex);
                break;
        }
    }

    private void toggleFavorite(final int position) {
        // position is captured so the callback updates the picture the request was made for. The
        // display and the grid event are refreshed only if that picture is still shown; otherwise
        // the grid learns of the change when the picture is shown again.
        if (voting) {
            return;
        }
        final ScenicPicture picture = pictures.get(position);
        final Vote vote = picture.getVote();
        if (vote != null && vote.isVoted()) {
            Services.scenicService.deleteVote(picture.getId()).enqueue(new ListenerCallback<Response<Object>>() {
                @Override
                public void onResponse(Response<Object> response) {
                    // Example: 5 voted points become 4 not voted, and only on success.
                    vote.setVoted(false);
                    vote.setTotalPoints(vote.getTotalPoints() - 1);
                    if (currentIndex == position) {
                        updateFavoriteView(position);
                    }
                    voting = false;
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    voting = false;
                }
            });
            voting = true;
        } else {
            Services.scenicService.upVote(picture.getId()).enqueue(new ListenerCallback<Response<Object>>() {
                @Override
                public void onResponse(Response<Object> response) {
                    // The existing Vote is updated in place, or a new one is attached if the
                    // picture had none.
                    Vote v = vote;
                    if (v == null) {
                        v = new Vote();
                    }
                    v.setVoted(true);
                    v.setTotalPoints(v.getTotalPoints() + 1);
                    picture.setVote(v);
                    if (currentIndex == position) {
                        updateFavoriteView(position);
                    }
                    voting = false;
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    voting = false;
                }
            });
            voting = true;
        }
    }

    @Override
    public void onPhotoStateChanged(boolean enter, boolean isAnim) {

    }
}
