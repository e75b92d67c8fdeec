/*
 * Shows the pictures of one scenic spot in a two-column grid. The spot is given by the host
 * activity's "id" intent extra, and pages of 20 are fetched from scenicService with a maxId
 * anchor. Page 0 replaces the list, and a scroll listener asks for the next page once the last row
 * is visible. ScenicDetailActivity can trigger reloads through OnReloadListener and is told when a
 * refresh ends. The pictures list and the paging fields currentPage, totalPages and maxId are also
 * updated by EventBus events from the viewer, so the grid mirrors the paging and voting done
 * there.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.ScenicLoadMoreEvent;
import cn.com.dorrenex.floweridentification.events.ScenicVoteChangedEvent;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.LoadMoreAdapter;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableHelper;

import common.ui.inter.OnReloadListener;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import zenvavik.bean.Page;
import zenvavik.bean.ScenicPicture;
import zenvavik.bean.nest.Vote;
import zenvavik.service.Services;

public class ScenicPicturesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ScrollableHelper.ScrollableContainer, OnReloadListener {

    private static final String TAG = ScenicPicturesFragment.class.getSimpleName();

    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private PicturesAdapter adapter;
    /**
     * Stays -1 until the first response, so loadNextPage would ask for page 0.
     */
    private int currentPage = -1;
    /**
     * Null until a page arrives; while it is null the scroll listener requests nothing.
     */
    private Integer totalPages;
    private LayoutInflater layoutInflater;
    /**
     * Set from enqueue until the current request answers; next-page requests made meanwhile are
     * dropped.
     */
    private boolean loading;
    /**
     * Shared by every holder, so only one vote request runs at a time across the whole grid.
     */
    private boolean voting;
    /**
     * Counts page requests; a response whose number is no longer current is ignored.
     */
    private int requestSerial;
    private ArrayList<ScenicPicture> pictures = new ArrayList<>();
    /**
     * Sent with each page request and replaced by the value in each response.
     */
    private long maxId;
    /**
     * Each holder uses this to size its image as a square half the screen wide.
     */
    private int screenWidth;

    private void loadNextPage() {
        loadPictures(currentPage + 1);
    }

    /**
     * Ends the detail activity's refresh; called after a page-0 success or after an error on the
     * current request.
     */
    private void notifyDetailActivity() {
        // instanceof is false for null, so a detached fragment skips the call.
        if (getActivity() instanceof ScenicDetailActivity) {
            ScenicDetailActivity activity = (ScenicDetailActivity) getActivity();
            if (activity != null) {
                activity.stopRefresh();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so the adapter can inflate item views later.
        layoutInflater = inflater;
        View v = inflater.inflate(R.layout.fragment_scenic_pictures, container, false);
        unbinder = ButterKnife.bind(this, v);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // Registered here and unregistered in onDestroyView, so the event handlers only run while
        // the view exists.
        EventBus.getDefault().register(this);

        if (getActivity() instanceof ScenicDetailActivity) {
            ScenicDetailActivity activity = (ScenicDetailActivity) getActivity();
            activity.addReloadListener(this);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        ((ScenicDetailActivity) getActivity()).removeReloadListener(this);
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh restarts from page 0, which replaces the list.
        loadPictures(0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup recycler view
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PicturesAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter decides each position's span within the two columns.
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup(layoutManager));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                // Example: the last position is visible, currentPage is 0 and totalPages is 3;
                // since 2 > 0, page 1 is requested. Repeated scroll events while that page is
                // pending are dropped by loadPictures.
                if (lastPos == recyclerView.getAdapter().getItemCount() - 1 &&
                        totalPages != null && totalPages - 1 > currentPage) {
                    loadNextPage();
                }
            }
        });

        // The first load happens once the grid and adapter exist, because the callback writes to
        // the adapter.
        loadPictures(0);
    }


    /**
     * Page 0 replaces the list and later pages append to it. A later page asked for while a
     * request is pending is dropped; page 0 supersedes the pending request.
     */
    private void loadPictures(int page) {
        if (loading && page != 0) {
            return;
        }
        // Example: page 1 is pending with serial 4 when a refresh takes serial 5. Page 1's answer
        // sees 4 != 5 and is ignored, so it cannot append to the refreshed list.
        final int serial = ++requestSerial;

        if (page == 0) {
            // Page 0 is requested with maxId 0 instead of the previous anchor; the response then
            // supplies the new maxId.
            maxId = 0;
        }

        // Falls back to 0 if the extra is absent; 20 is the page size.
        long id = getActivity().getIntent().getLongExtra("id", 0);
        Services.scenicService.getPictures(id, page, 20, maxId).enqueue(new ListenerCallback<Response<Page<ScenicPicture>>>() {
            @Override
            public void onResponse(Response<Page<ScenicPicture>> response) {
                if (serial != requestSerial) {
                    return;
                }
                Page<ScenicPicture> picturePage = response.getPayload();
                // Paging state is taken from the server's page, not from the number that was
                // requested.
                maxId = picturePage.getMaxId();
                currentPage = picturePage.getCurrentPage();
                totalPages = picturePage.getTotalPages();

                // A page-0 answer clears the list and ends the host's refresh; any later page is
                // appended.
                if (currentPage == 0) {
                    pictures.clear();
                    notifyDetailActivity();
                }

                pictures.addAll(picturePage.getList());
                // The adapter gets the page position so it can tell whether more pages remain.
                adapter.updateHasMore(currentPage, totalPages);
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                notifyDetailActivity();
            }
        });

        // Set for page 0 as well, so a next-page request made before this answer is dropped.
        loading = true;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onReload() {
        // Called by ScenicDetailActivity through its reload listeners; it restarts at page 0.
        loadPictures(0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onVoteChanged(ScenicVoteChangedEvent event) {
        Vote changed = event.picture.getVote();
        if (changed == null) {
            return;
        }
        Vote vote = pictures.get(event.position).getVote();
        if (vote == null) {
            vote = new Vote();
            pictures.get(event.position).setVote(vote);
        }
        vote.setTotalPoints(changed.getTotalPoints());
        vote.setVoted(changed.isVoted());
        adapter.notifyItemChanged(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loadMore(ScenicLoadMoreEvent event) {
        pictures.addAll(event.pictures);
        maxId = event.maxId;
        currentPage = event.currentPage;
        totalPages = event.totalPages;
        adapter.updateHasMore(currentPage, totalPages);
        adapter.notifyDataSetChanged();
    }

    /**
     * Data rows come from the pictures list, and their holders are inflated with the inflater
     * saved in onCreateView.
     */
    private class PicturesAdapter extends LoadMoreAdapter<PicturesViewHolder> {
        @Override
        public PicturesViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new PicturesViewHolder(layoutInflater.inflate(R.layout.item_scenic_pictures, parent, false));
        }

        @Override
        public void onBindItemViewHolder(PicturesViewHolder viewHolder, int position) {
            ScenicPicture picture = pictures.get(position);
            viewHolder.bindPicture(picture);
        }

        @Override
        public int getDataCount() {
            return pictures.size();
        }
    }

    class PicturesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.favorite_icon)
        ImageView favoriteIcon;
        @BindView(R.id.favorite_text)
        TextView favoriteText;

        /**
         * The picture last bound to this row; both click handlers act on it.
         */
        ScenicPicture picture;

        public PicturesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Makes the image square with each side half the screen width to fit two columns; for
            // example, a 1080 px wide screen gives 540 x 540.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = screenWidth / 2;
            params.width = params.height;
            imageView.setLayoutParams(params);
        }

        void bindPicture(ScenicPicture picture) {
            this.picture = picture;

            // The recycled view is cleared before a new image or the default drawable is set.
            NbzGlide.withActivity(getActivity()).clearView(imageView);

            if (picture.getPictureInfo() != null) {
                NbzGlide.withActivity(getActivity())
                        .load(picture.getPictureInfo().getMediumUrl())
                        .noAnimation()
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.default_image);
            }

            Vote vote = picture.getVote();
            // A picture without a vote is shown as not favorited with a count of 0.
            if (vote != null) {
                favoriteIcon.setImageResource(vote.isVoted() ? R.drawable.ic_scenic_favorite :
                        R.drawable.ic_scenic_unfavorite);
                favoriteText.setText(String.valueOf(vote.getTotalPoints()));
            } else {
                favoriteIcon.setImageResource(R.drawable.ic_scenic_unfavorite);
                favoriteText.setText(String.valueOf(0));
            }
        }

        @OnClick(R.id.image_root)
        void onImageClick() {
            // Passes the whole list with maxId and currentPage so the viewer can keep paging from
            // where the grid stopped. The start index is indexOf, which finds the first equal
            // entry.
            ScenicViewerActivity.start(getActivity(), pictures,
                    getActivity().getIntent().getLongExtra("id", 0), maxId, currentPage,
                    imageView, pictures.indexOf(picture));
        }

        @OnClick(R.id.favorite_layout)
        void onFavoriteClick() {
            // Ignores clicks while any holder's vote request is pending.
            if (voting) {
                return;
            }
            final Vote vote = picture.getVote();
            // A voted picture has its vote deleted; a picture with no vote or an unvoted one is
            // up-voted.
            if (vote != null && vote.isVoted()) {
                Services.scenicService.deleteVote(picture.getId()).enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        // The local count changes only on success, so 5 voted points become 4 not
                        // voted. The row is looked up by the picture's current position before it
                        // is redrawn.
                        vote.setVoted(false);
                        vote.setTotalPoints(vote.getTotalPoints() - 1);
                        adapter.notifyItemChanged(pictures.indexOf(picture));
                        voting = false;
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        voting = false;
                    }
                });
                // Set after enqueue and cleared by either callback.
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
                        adapter.notifyItemChanged(pictures.indexOf(picture));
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
    }


}
