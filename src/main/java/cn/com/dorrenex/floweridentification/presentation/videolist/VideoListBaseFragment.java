/*
 * Shows a paged two-column staggered grid of videos. The source is picked by a VIDEO_LIST value
 * stored in the fragment's arguments: recommended, ATTENTION or the user's collection. fetchData
 * chooses the request from that type, marks each item with an item type (0 for a normal card, 1
 * for a collection placeholder) and passes the page to onLoadSuccess in the base class. While the
 * fragment exists it is registered on the default EventBus and patches its in-memory list on
 * main-thread events for likes, comments, plays, collection changes and deletions. The type is
 * read in onCreate, before fetchData or createAdapter use it, and comes from saved state when that
 * state carries the KEY_SAVE_STATE flag.
 */
package cn.com.dorrenex.floweridentification.presentation.videolist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.DeleteVideoBean;
import cn.com.dorrenex.floweridentification.events.LoveVideoEvent;
import cn.com.dorrenex.floweridentification.events.MyCollectionVideoBean;
import cn.com.dorrenex.floweridentification.events.MyColletionVideoEmptyBean;
import cn.com.dorrenex.floweridentification.events.VideoCollectionEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentPublishSuccessEvent;
import cn.com.dorrenex.floweridentification.events.VideoPlayEvent;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NotificationListFragment;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.MyCollectionBean;
import zenvavik.bean.Page;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants.VIDEO_LIST;

import ptr.ptrview.recyclerview.decoration.SpacesItemDecoration;

import retrofit.Call;

public class VideoListBaseFragment extends BasePageableFragment<MineVideoBottomBean> {

    /**
     * Every Bundle key shares a prefix taken from NotificationListFragment's class name. KEY_TYPE
     * is used both in the arguments and in the saved instance state.
     */
    private static final String KEY_PREFIX = NotificationListFragment.class.getName();
    private static final String KEY_TYPE = KEY_PREFIX + ".TYPE";
    private static final String KEY_SAVE_STATE = KEY_PREFIX + ".SAVE_STATE";
    private static final String KEY_CALL_NAME = KEY_PREFIX + ".CALL_NAME";
    /**
     * Sets the number of grid columns and also divides the list width when the adapter is built.
     */
    private static final int SPAN_COUNT = 2;


    /**
     * Stays null when the arguments carry no type, as with newInstance(null); fetchData then
     * requests nothing.
     */
    private VIDEO_LIST videoListType;

    public static VideoListBaseFragment newAttentionFragment(){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TYPE, VIDEO_LIST.ATTENTION);
        return newInstance(bundle);
    }

    public static VideoListBaseFragment newCollectionFragment(){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TYPE, VIDEO_LIST.collection);
        return newInstance(bundle);
    }

    /**
     * Arguments are set only for a non-null bundle, so a null bundle yields a fragment without a
     * list type.
     */
    public static VideoListBaseFragment newInstance(Bundle bundle) {
        VideoListBaseFragment baseFragment = new VideoListBaseFragment();
        if(bundle != null){
            baseFragment.setArguments(bundle);
        }
        return baseFragment;
    }

    public static VideoListBaseFragment newRecommendFragment(){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TYPE, VIDEO_LIST.recommend);
        return newInstance(bundle);
    }

    /**
     * Swaps the new copy in at the position of the equal existing item. The lookup relies on
     * MineVideoBottomBean's equals, so an item that isn't found (index -1) leaves the list
     * untouched.
     */
    private void replaceVideo(MineVideoBottomBean video){
        List<MineVideoBottomBean> data = getData();
        int i = data.indexOf(video);
        if(i<0 || i>data.size() - 1){
            return ;
        }
        data.remove(i);
        data.add(i,video);
        notifyDataChanged();
    }

    /**
     * Fetches one video by id and replaces its entry in the list. Errors are ignored, and a null
     * payload changes nothing.
     */
    private void refreshVideoDetail(long videoId){
        Services.diariesService.getVideoDetail(videoId).enqueue(new ListenerCallback<Response<MineVideoBottomBean>>() {
                    @Override
                    public void onResponse(Response<MineVideoBottomBean> response) {
                        MineVideoBottomBean video = response.getPayload();
                        if(video==null){
                            return ;
                        }
                        video.setItemType(0);
                        replaceVideo(video);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                    }
                });
    }

    public VIDEO_LIST getVideoListType() {
        return videoListType;
    }

    /**
     * Acts only on the first item with a matching id. It copies the followed flag, and in the
     * collection list it also removes that item, then refreshes the whole adapter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void collectionChanged(VideoCollectionEvent event){
        for(int i = 0  ; i < getData().size(); i++){
            if(getData().get(i).getId() == event.videoId){
                getData().get(i).getVoteInfo().setFollowed(event.collected);
                if(videoListType == VIDEO_LIST.collection){
                    getData().remove(i);
                }
                notifyDataChanged();
                return ;
            }
        }
    }

    /**
     * Removes every item with the deleted id, except in the collection list. The i-- re-checks the
     * index the next item shifted into, so adjacent duplicates are also removed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteVideoBean(DeleteVideoBean deleteVideoBean){

        if (videoListType != VIDEO_LIST.collection)
        {
            for(int i = 0  ; i < getData().size(); i++){
                if(getData().get(i).getId() == deleteVideoBean.getVideoId()){
                    getData().remove(i);
                    notifyItemRemovedAt(i);
                    i--;
                }
            }
        }


    }

    @Override
    protected void fetchData(int pageIndex) {

        if(videoListType == null){
            return ;
        }


        if (videoListType == VIDEO_LIST.collection)
        {
            // A new list is built for each request and filled only inside the callback.
            List<MineVideoBottomBean> data = new ArrayList<>();

            Services.diariesService.getMyFollowVideo(5, pageIndex, 20).
                    enqueue(new ListenerCallback<Response<Page<MyCollectionBean<MineVideoBottomBean>>>>() {

                        @Override
                        public void onResponse(Response<Page<MyCollectionBean<MineVideoBottomBean>>> response) {

                         Page<MyCollectionBean<MineVideoBottomBean>> payload     = response.getPayload();
                            // A null page or list returns without calling onLoadSuccess or
                            // onLoadError, so the base class gets no completion for this page.
                            if (payload == null || payload.getList() == null) {
                                return;
                            }
                            List<MyCollectionBean<MineVideoBottomBean>> list = payload.getList();

                            for (int i = 0; i < list.size(); i++)
                            {

                               // A placeholder keeps the collection entry's id so that the
                               // MyColletionVideoEmptyBean handler can find and remove it. Type 1
                               // tells it apart from normal cards, which are type 0.
                               if (list.get(i).getTargetInfo() == null)
                               {

                                   // Placeholder item for a collected video that no longer exists
                                   MineVideoBottomBean mineVideoBottomBean = new MineVideoBottomBean();
                                   mineVideoBottomBean.setId(list.get(i).getId());
                                   mineVideoBottomBean.setItemType(1);

                                   data.add(mineVideoBottomBean);

                               }
                               else
                                   {
                                       list.get(i).getTargetInfo().setItemType(0);
                                       data.add(list.get(i).getTargetInfo());
                                   }


                            }


                            // Server order is preserved. For example, three entries where the
                            // second lacks target info give [video, placeholder, video].
                            onLoadSuccess(payload.getCurrentPage(), payload.getTotalPages(), data);


                        }

                        @Override
                        public void onErrorResponse(InvocationError error) {
                            onLoadError(error);
                        }
                    });



        }
        else
        {
            // For any type other than ATTENTION or recommend, the call stays null, so no request
            // is made and no load callback follows.
            Call<Response<Page<MineVideoBottomBean>>> call = null;
            if(videoListType.equals(VIDEO_LIST.ATTENTION)){
                call = Services.diariesService.getFollowedVideos(pageIndex,10);

            }else if(videoListType.equals(VIDEO_LIST.recommend)){
                call = Services.diariesService.getVideos(pageIndex,10);

            }

            if(call != null) {
                call.enqueue(new ListenerCallback<Response<Page<MineVideoBottomBean>>>() {

                    @Override
                    public void onResponse(Response<Page<MineVideoBottomBean>> response) {

                        Page<MineVideoBottomBean> page = response.getPayload();
                        // Every returned item is forced to type 0, the normal card.
                        if (null != page && null != page.getList())
                        {

                            for (int i = 0; i < page.getList().size(); i++)
                            {
                                page.getList().get(i).setItemType(0);
                            }


                        }
                        // A page with a null list still reaches onLoadSuccess with that null list,
                        // while a null page produces no callback at all.
                        if (null != page) {
                            onLoadSuccess(page.getCurrentPage(), page.getTotalPages(), page.getList());
                        }

                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        onLoadError(error);
                    }
                });
                // Only this branch's call is registered with the base class, under the single
                // KEY_CALL_NAME.
                registerCall(KEY_CALL_NAME, call);

            }

        }




    }

    /**
     * Marks the first matching video as voted and adds one to its points, for example 7 becomes 8.
     * A repeated event for the same video adds another point.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loveVideo(LoveVideoEvent loveVideoEvent){
        List<MineVideoBottomBean> data = getData();
        if(data==null){
            return ;
        }
        for(int i = 0 ; i < data.size() ; i++){
            if(data.get(i).getId() == loveVideoEvent.videoId){
                data.get(i).getVoteInfo().setVoted(true);
                data.get(i).getVoteInfo().setTotalPoints( data.get(i).getVoteInfo().getTotalPoints() + 1 );
                getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int space = (int) getResources().getDimension(R.dimen.font_line_spacing_plain);

        // The load-more state starts off before any page has been fetched.
        setHasMore(false);
        if (recyclerView != null && getContext() != null) {
            // Horizontal padding on both sides, together with the spacing decoration, sets the
            // gaps around the grid cells.
            recyclerView.setPadding((int) getResources().getDimension(R.dimen.round_rectangle_radius), 0, (int) getResources().getDimension(R.dimen.round_rectangle_radius), 0);
            recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so events reach the fragment
        // for its whole created lifetime.
        EventBus.getDefault().register(this);


        // Saved state is used only when the flag written by onSaveInstanceState is present;
        // otherwise the type comes from the factory arguments.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_SAVE_STATE, false)){
            videoListType = (VIDEO_LIST) savedInstanceState.getSerializable(KEY_TYPE);
        }else {
            Bundle arguments = getArguments();
            if(arguments != null){
                videoListType = (VIDEO_LIST) arguments.getSerializable(KEY_TYPE);
            }
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SAVE_STATE, true);
        outState.putSerializable(KEY_TYPE, videoListType);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<MineVideoBottomBean> data) {
        setListBackgroundColor(Color.WHITE);

        // Cell width is the screen width minus a padding dimension, split across the columns. For
        // example, a 1080 px screen with 40 px of padding gives 520 px per column.
        int listWidth = SystemTools.getScreenRect(MainApplication.getInstance()).width() - (int) getResources().getDimension(R.dimen.item_padding_spaceTB);
        return new VideoListBaseAdapter(data, videoListType, context, listWidth/SPAN_COUNT);

    }



    /**
     * Copies the view count from the event's video into the first item with a matching id, then
     * redraws the whole adapter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void playVideo(VideoPlayEvent videoPlayEvent){

        List<MineVideoBottomBean> data = getData();
        if(data==null){
            return ;
        }
        for(int i = 0 ; i < data.size() ; i++){
            if(data.get(i).getId() == videoPlayEvent.videoId){
                data.get(i).setViewCount(videoPlayEvent.video.getViewCount());
                getAdapter().notifyDataSetChanged();
                break;
            }

        }

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // This gap strategy lets the manager move items between the two columns to close gaps left
        // by cards of differing heights.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        return manager;
    }



    /**
     * Applies to the collection list only. The first item whose id matches is removed when the
     * event's video is no longer followed; a still-followed video leaves the list as it is.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshMyCollectionVideo(MyCollectionVideoBean bean){

        if (videoListType == VIDEO_LIST.collection)
        {

            List<MineVideoBottomBean> datas = getData();

            for (int i = 0; i < datas.size(); i++)
            {

            if (bean.getVideo().getId() == datas.get(i).getId())

            {

                if (bean.getVideo().getVoteInfo().isFollowed() == false)
                {

                    getData().remove(i);
                    notifyItemRemovedAt(i);
                    return;
                }

            }

            }

        }


    }

    /**
     * Adds one to the comment count of the first matching video, for example 3 becomes 4.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateVideoCommentNum(VideoCommentPublishSuccessEvent videoCommentPublishSuccessEvent){
        List<MineVideoBottomBean> data = getData();
        if(data==null){
            return ;
        }
        for(int i = 0 ; i < data.size() ; i++){
            if(data.get(i).getId() == videoCommentPublishSuccessEvent.videoId){
                data.get(i).getVoteInfo().setTotalCommentsNum( data.get(i).getVoteInfo().getTotalCommentsNum() + 1);
                getAdapter().notifyDataSetChanged();
                break;
            }
        }


    }

    /**
     * In the collection list, removes the placeholder (item type 1) whose id matches the event's
     * video. A normal card with the same id is kept.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshMyCollectionVideo(MyColletionVideoEmptyBean bean){

        if (videoListType == VIDEO_LIST.collection)
        {

            List<MineVideoBottomBean> datas = getData();

            for (int i = 0; i < datas.size(); i++)
            {

                MineVideoBottomBean mineVideoBottomBean = datas.get(i);

                if (bean.getVideo().getId() == mineVideoBottomBean.getId())

                {

                    if ( mineVideoBottomBean.getItemType() == 1)

                    {

                        getData().remove(i);
                        notifyItemRemovedAt(i);
                        return;

                    }

                }

            }

        }


    }
}
