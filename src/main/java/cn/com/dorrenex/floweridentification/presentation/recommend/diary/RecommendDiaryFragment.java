/*
 * Loads a pageable list of diary items for one of several screens and keeps the rows in step with
 * events posted elsewhere in the app. The page type chooses the request: topic, keyword, own
 * diaries, another user's diaries and collections each use one call. The recommend feed chains
 * three calls on page 0 so that a banner row and a home-video row come before the diaries. Each
 * fetch builds a fresh list in the diaries field and hands it to onLoadSuccess. EventBus
 * subscribers, registered for the lifetime of the view, patch rows in place by diary id or video
 * id.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.CommentToDiaryListEvent;
import cn.com.dorrenex.floweridentification.events.DiaryCommentToDiaryListEvent;
import cn.com.dorrenex.floweridentification.events.DiaryHandlerEvent;
import cn.com.dorrenex.floweridentification.events.DiaryItemUpdateEvent;
import cn.com.dorrenex.floweridentification.events.FindDiaryBadgeEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.events.LoveVideoEvent;
import cn.com.dorrenex.floweridentification.events.MyColletionDiaryBean;
import cn.com.dorrenex.floweridentification.events.MyColletionDiaryEmptyBean;
import cn.com.dorrenex.floweridentification.events.ScrollEvent;
import cn.com.dorrenex.floweridentification.events.SocialContactBean;
import cn.com.dorrenex.floweridentification.events.TopicRefreshEvent;
import cn.com.dorrenex.floweridentification.events.UpdateTargetDiaryEvent;
import cn.com.dorrenex.floweridentification.events.VideoCollectionEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentPublishSuccessEvent;
import cn.com.dorrenex.floweridentification.events.VideoPlayEvent;
import cn.com.dorrenex.floweridentification.events.VideoShareSuccessEvent;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.adapter.DiaryAdapter;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendCategorySwitch;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendSearch;
import cn.com.dorrenex.floweridentification.presentation.recommend.SmoothScrollable;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zenvavik.bean.BannerBean;
import zenvavik.bean.Collection;
import zenvavik.bean.Comment;
import zenvavik.bean.Diary;
import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.MyCollectionBean;
import zenvavik.bean.Page;
import zenvavik.bean.nest.User;
import zenvavik.bean.post.CommentContent;
import zenvavik.service.Services;

import retrofit.Call;

import dorrenex.util.LogUtil;

/**
 * Implements the scroll, category and search hooks of the recommend screen on top of the base
 * pageable list, whose getData() holds the rows the adapter shows.
 */
public class RecommendDiaryFragment extends BasePageableFragment<Diary> implements SmoothScrollable, RecommendCategorySwitch, RecommendSearch {
    private static final String logTag = "DiaryFragment";
    /**
     * Defaults to the recommend feed; setPageType must run before the adapter is created, because
     * createAdapter copies the value into the adapter once.
     */
    private PageType pageType = PageType.DIARY_RECOMMEND;
    /**
     * Stays -1 until setTopicId is called, and is sent as the topic for the DIARY_TOPIC_LIST
     * request.
     */
    private long topicId = -1;
    /**
     * Read from the "userId" argument in onCreate and used only by the HOME_PAGE request.
     */
    private long userId = -1;
    /**
     * Null until search() stores it; it is sent with the RECOMMEND_TAB_ACTIVITY request on the
     * next fetch.
     */
    private String keyword;
    //当前页数据
    private List<Diary> diaries;
    /**
     * Holds the synthetic home-video row that is also placed in the list, so the video event
     * handlers can change its videos and refresh the list without searching for it.
     */
    private Diary videoDiary;
    /**
     * 偏移值
     */
    private long maxId;

    /**
     * Second link of the page-0 recommend chain: it adds a video row when there is at least one
     * video, then always goes on to the diaries, even on error.
     */
    private void loadHomeVideos(int page) {
        Services.diariesService.getHomeVideos().enqueue(new ListenerCallback<Response<Page<MineVideoBottomBean>>>() {
            @Override
            public void onResponse(Response<Page<MineVideoBottomBean>> result) {
                Page<MineVideoBottomBean> videoBeanList = result.getPayload();
                if (videoBeanList != null && videoBeanList.getList() != null && videoBeanList.getList().size() > 0) {
                    // Builds a single row that carries the whole video list, and keeps a reference
                    // to it in videoDiary for later event updates.
                    videoDiary = new Diary();
                    videoDiary.setItemType(DiaryAdapter.TYPE_MIDDLE_VIDEO);
                    videoDiary.setVideosList(videoBeanList.getList());
                    diaries.add(videoDiary);
                }
                loadDiaries(page);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                loadDiaries(page);
            }
        });
    }

    /**
     * Last link of the recommend chain, and the only call used for later recommend pages. Page
     * size is 15 and the offset argument is always 0L.
     */
    private void loadDiaries(int page) {
        Services.diariesService.getDiaries(page, 15, 0L, true).enqueue(new ListenerCallback<Response<Page<Diary>>>() {
            @Override
            public void onResponse(Response<Page<Diary>> result) {
                // Records the time of the last successful list load; the error path resets it to 0
                // when nothing is shown yet.
                ServiceTimerManager.lastDiaryListTime = System.currentTimeMillis();
                Page<Diary> diaryPage = result.getPayload();
                List<Diary> dataList = result.getPayload().getList();
                // Each server diary becomes either a one-picture ad row or a topic row, depending
                // on its advertising flag.
                for (Diary diary : dataList) {
                    diary.setItemType(diary.isShowAdvertising() ? DiaryAdapter.TYPE_AD_ONE_PICTURE : DiaryAdapter.TYPE_TOPIC);
                }
                // Appends after any banner and video rows that earlier links of the chain added to
                // the same list.
                diaries.addAll(dataList);
                // Only the first page updates the badge and the parent toolbar behaviour.
                if (page == 0) {
                    updateFindDiaryBadge(diaryPage.getMaxId().intValue());

                    if (getParentFragment() != null && getParentFragment() instanceof RecommendMainFragment) {
                        // An empty page keeps the toolbar fixed; otherwise the flag depends on the
                        // type of the first item, which the loop above has just assigned.
                        boolean scrollToolbar = dataList.size() == 0 ? false : dataList.get(0).getItemType() != DiaryAdapter.TYPE_TOP_BANNER;
                        ((RecommendMainFragment) getParentFragment()).setToolbarScrollFlags(scrollToolbar);
                    }
                }
                // Stores the server's maxId for the next page request; fetchPage resets it to 0
                // when page 0 is loaded.
                maxId = diaryPage.getMaxId().intValue();
                onLoadSuccess(diaryPage.getCurrentPage(), diaryPage.getTotalPages(), diaries);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // The badge and the timestamp are cleared only when the list shows nothing; a
                // failed later page leaves both as they were.
                if (isDataEmpty()) {
                    ServiceTimerManager.lastDiaryListTime = 0L;
                    updateFindDiaryBadge(-1);
                }
                onLoadError(error);
                if (page == 0) {
                    if (getParentFragment() != null && getParentFragment() instanceof RecommendMainFragment) {
                        ((RecommendMainFragment) getParentFragment()).setToolbarScrollFlags(false);
                    }
                }
            }
        });
    }

    /**
     * First link of the page-0 recommend chain. Because each link starts the next one from its own
     * callback, the banner row is always added before the video row, and both come before the
     * diaries.
     */
    private void loadBanners(int page) {
        Services.diariesService.getBanners().enqueue(new ListenerCallback<Response<List<BannerBean>>>() {
            @Override
            public void onResponse(Response<List<BannerBean>> result) {
                List<BannerBean> bannerBeanList = result.getPayload();
                if (bannerBeanList != null && bannerBeanList.size() > 0) {
                    Diary bannersDiary = new Diary();
                    bannersDiary.setItemType(DiaryAdapter.TYPE_TOP_BANNER);
                    bannersDiary.setBannerBeans(bannerBeanList);
                    diaries.add(bannersDiary);
                }
                // Moves on to the videos whether or not banners arrived, so the chain ends in
                // loadDiaries in every case.
                loadHomeVideos(page);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                loadHomeVideos(page);
            }
        });
    }

    /**
     * Starts the request for one page. The result for every page type ends in onLoadSuccess with
     * this call's own list, or in onLoadError.
     */
    private void fetchPage(final int page) {
        // A new list for each fetch, so rows from a previous page are never passed again to
        // onLoadSuccess.
        diaries = new ArrayList<>();
        // Page 0 restarts the offset, so a refresh asks for the newest items.
        if (page == 0) {
            maxId = 0L;
        }
        // The recommend feed uses its own callback chain and returns here; the code below serves
        // every other page type.
        if (pageType == PageType.DIARY_RECOMMEND) {
            if (page == 0) {
                loadBanners(page);
            } else {
                loadDiaries(page);
            }
            return;
        }
        //判断不同列表类型
        String methodSign = "";
        // Collections return wrapper records instead of diaries, so a second Call variable with
        // its own response type is needed.
        Call<Response<Page<Diary>>> call = null;
        Call<Response<Page<MyCollectionBean<Diary>>>> getMyFollowsCall = null;
        if (pageType == PageType.DIARY_TOPIC_LIST) {
            methodSign = "getTopicDiaries(long,int,int,long)";
            call = Services.diariesService.getTopicDiaries(topicId, page, 15, maxId);
        } else if (pageType == PageType.RECOMMEND_TAB_ACTIVITY) {
            methodSign = "getDiariesByKeyword(string,int,int,long)";
            call = Services.diariesService.getDiariesByKeyword(keyword, page, 15, maxId);
        } else if (pageType == PageType.MY_FLOWER) {
            // Without a signed-in user no request is made for the MY_FLOWER list.
            User currentUser = UserUtils.getCurrentUserAsUser();
            if (currentUser == null) {
                return;
            }
            methodSign = "getDiariesByUserId(long,int,int,long)";
            call = Services.diariesService.getDiariesByUserId(currentUser.getId(), page, 15, maxId);
        } else if (pageType == PageType.HOME_PAGE) {
            call = Services.diariesService.getDiariesByUserId(userId, page, 15, maxId);
        } else if (pageType == PageType.MY_COLLECTION) {
            methodSign = "getMyFollows(int,int,int)";
            // Collection requests take no maxId; they are paged only by page number with size 15.
            getMyFollowsCall = Services.diariesService.getMyFollowDiary(Collection.TYPE_DIARY, page, 15);
        }
        // Returns when the page type matched no branch above, so no call is enqueued without a
        // request.
        if (pageType == PageType.MY_COLLECTION) {
            if (getMyFollowsCall == null) {
                return;
            }
        } else {
            if (call == null) {
                return;
            }
        }
        // Registers whichever call was built with the base class, under its signature string.
        if (pageType != PageType.MY_COLLECTION) {
            registerCall(methodSign, call);
        } else {
            registerCall(methodSign, getMyFollowsCall);
        }
        if (pageType != PageType.MY_COLLECTION && pageType != PageType.DIARY_RECOMMEND) {
            call.enqueue(new ListenerCallback<Response<Page<Diary>>>() {
                @Override
                public void onResponse(Response<Page<Diary>> result) {
                    ServiceTimerManager.lastDiaryListTime = System.currentTimeMillis();
                    Page<Diary> diaryPage = result.getPayload();
                    List<Diary> dataList = result.getPayload().getList();
                    for (Diary diary : dataList) {
                        diary.setItemType(diary.isShowAdvertising() ? DiaryAdapter.TYPE_AD_ONE_PICTURE : DiaryAdapter.TYPE_TOPIC);
                    }
                    diaries.addAll(dataList);
                    // For page 0, HOME_PAGE also scrolls to the top so that a reloaded profile
                    // list starts at its first item.
                    if (page == 0) {
                        updateFindDiaryBadge(diaryPage.getMaxId().intValue());

                        if (getParentFragment() != null && getParentFragment() instanceof RecommendMainFragment) {
                            boolean scrollToolbar = dataList.size() == 0 ? false : dataList.get(0).getItemType() != DiaryAdapter.TYPE_TOP_BANNER;
                            ((RecommendMainFragment) getParentFragment()).setToolbarScrollFlags(scrollToolbar);
                        }
                        if (pageType == PageType.HOME_PAGE) {
                            //滚动到顶部
                            scrollToTop();
                        }
                    }
                    // Same offset bookkeeping as in loadDiaries, here sent back on the next topic,
                    // keyword or user request.
                    maxId = diaryPage.getMaxId().intValue();
                    onLoadSuccess(diaryPage.getCurrentPage(), diaryPage.getTotalPages(), diaries);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    if (isDataEmpty()) {
                        ServiceTimerManager.lastDiaryListTime = 0L;
                        updateFindDiaryBadge(-1);
                    }
                    onLoadError(error);
                    if (page == 0) {
                        if (getParentFragment() != null && getParentFragment() instanceof RecommendMainFragment) {
                            ((RecommendMainFragment) getParentFragment()).setToolbarScrollFlags(false);
                        }
                    }
                }
            });
        } else if (pageType == PageType.MY_COLLECTION) {
            // Collection results update neither maxId nor the badge; they only map records to
            // rows.
            getMyFollowsCall.enqueue(new ListenerCallback<Response<Page<MyCollectionBean<Diary>>>>() {
                @Override
                public void onResponse(Response<Page<MyCollectionBean<Diary>>> result) {
                    ServiceTimerManager.lastDiaryListTime = System.currentTimeMillis();
                    Page<MyCollectionBean<Diary>> pageResult = result.getPayload();
                    List<MyCollectionBean<Diary>> getMyFollowsData = pageResult.getList();
                    for (MyCollectionBean<Diary> beanData : getMyFollowsData) {
                        // A record whose target diary is gone becomes a TYPE_EMPTY placeholder.
                        // Its id is the collection record's id, which the
                        // MyColletionDiaryEmptyBean handler later matches on.
                        Diary diary = beanData.getTargetInfo();
                        if (diary != null) {
                            diary.setItemType(diary.isShowAdvertising() ? DiaryAdapter.TYPE_AD_ONE_PICTURE : DiaryAdapter.TYPE_TOPIC);
                            diaries.add(diary);
                        } else {
                            Diary emptyTarget = new Diary();
                            emptyTarget.setId(beanData.getId());
                            emptyTarget.setItemType(DiaryAdapter.TYPE_EMPTY);
                            diaries.add(emptyTarget);
                        }
                    }
                    // Hands over the page's mapped rows together with the server's paging numbers.
                    onLoadSuccess(pageResult.getCurrentPage(), pageResult.getTotalPages(), diaries);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    if (isDataEmpty()) {
                        ServiceTimerManager.lastDiaryListTime = 0L;
                        updateFindDiaryBadge(-1);
                    }
                    onLoadError(error);
                }
            });
        }
    }


    /**
     * Creates an instance with the defaults: recommend page type and no arguments.
     */
    public static RecommendDiaryFragment newInstance() {
        return new RecommendDiaryFragment();
    }

    /**
     * Reloads the first 10 comments of one diary after a comment is published, then passes them to
     * updateDiaryComments.
     */
    private void loadDiaryComments(final long diaryId) {
        Call<Response<Page<Comment>>> call = Services.diariesService.getDiaryComments(diaryId, 0, 10, 0L);
        registerCall("getDiaryComments(long,int,int,long)", call);
        call.enqueue(new ListenerCallback<Response<Page<Comment>>>() {
            @Override
            public void onResponse(Response<Page<Comment>> result) {
                updateDiaryComments(diaryId, result.getPayload().getList(), result.getPayload().getTotalItems());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    /**
     * Linear search by id over the displayed rows. It returns -1 for a null or empty list or when
     * no row matches.
     */
    private int indexOfDiary(long diaryId) {
        List<Diary> diaries = getData();
        if (diaries == null || diaries.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < diaries.size(); i++) {
            if (diaryId == diaries.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes the server's total and the fresh comment page into the matching row in place, then
     * stops at the first match.
     */
    private void updateDiaryComments(final long diaryId, List<Comment> comments, int totalItems) {
        List<Diary> diaries = getData();
        for (int i = 0; i < diaries.size(); i++) {
            Diary diary = diaries.get(i);
            if (diary.getId() == diaryId) {
                diary.getVote().setTotalCommentsNum(totalItems);
                diary.reAddComments(comments);
                notifyItemChangedAt(i);
                // The update is also posted to other subscribers; while this fragment is
                // registered, its own updateItem receives it and replaces the same row with the
                // same object.
                EventBus.getDefault().post(new DiaryItemUpdateEvent(diary));
                break;
            }
        }
    }

    /**
     * 保存最新日记id，页面可见时通知更新角标
     *
     * @param diaryNum 最新日记id，-1表示无
     */
    private void updateFindDiaryBadge(long diaryNum) {
        // Stored every time, including -1, so the saved value always reflects the last load
        // result.
        DataCenter.getInstance().setListDiaryId(diaryNum);
        //tab可见&&activity处于resume状态
        if (diaryNum > -1 && getUserVisibleHint() && isResumed()) {
            // The event carries no payload; a value of -1 or a hidden or paused tab saves the id
            // without notifying.
            EventBus.getDefault().post(new FindDiaryBadgeEvent(null));
        }
    }


    /**
     * 关注人user状态改变通知
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void attentionChanged(SocialContactBean event) {
        // Only the home-video row carries user follow state, so nothing happens when that row was
        // never loaded.
        if (videoDiary == null || videoDiary.getVideosList() == null) {
            return;
        }
        // There is no early return, because several videos in the row may share one author and
        // each must be updated.
        for (int i = 0; i < videoDiary.getVideosList().size(); i++) {
            if (videoDiary.getVideosList().get(i).getUser().getId() == event.getUserId()) {
                videoDiary.getVideosList().get(i).getUser().setRelationFollow(event.isFollowed());
            }
        }
        notifyDataChanged();
    }

    /**
     * Entry point the base class calls for each page number, with 0 for a refresh.
     */
    @Override
    public void fetchData(int page) {
        fetchPage(page);
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Diary> diaries) {
        // The list background is set to white each time an adapter is created.
        setListBackgroundColor(Color.WHITE);
        DiaryAdapter adapter = new DiaryAdapter(diaries);
        adapter.setPageType(pageType);
        return adapter;
    }

    /**
     * Changing the type later does not reach an adapter that already exists.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        // Keyword results do not ask for more pages. onActivityCreated also sets this flag from
        // the page type.
        if (pageType == PageType.RECOMMEND_TAB_ACTIVITY) {
            setHasMore(false);
        }
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Only stores the keyword; results change on the next fetch of the RECOMMEND_TAB_ACTIVITY
     * list.
     */
    @Override
    public void search(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Marks a liked video as voted and adds one point, for example 7 points become 8. It stops at
     * the first video with that id.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loveVideo(LoveVideoEvent event) {
        if (videoDiary != null && videoDiary.getVideosList() != null) {
            for (int i = 0; i < videoDiary.getVideosList().size(); i++) {
                if (videoDiary.getVideosList().get(i).getId() == event.videoId) {
                    videoDiary.getVideosList().get(i).getVoteInfo().setVoted(true);
                    videoDiary.getVideosList().get(i).getVoteInfo().setTotalPoints(videoDiary.getVideosList().get(i).getVoteInfo().getTotalPoints() + 1);
                    notifyDataChanged();
                    return;
                }
            }
        }
    }

    /**
     * Scrolls vertically by the given pixel amount instead of to an adapter position.
     */
    @Override
    public void smoothScrollToPosition(int keyboardHeight) {
        smoothScrollBy(0, keyboardHeight);
    }

    /**
     * Category switching only writes a debug log line and changes nothing in the list.
     */
    @Override
    public void selectCategory(int categoryId) {
        //todo 实现切换分类接口
        android.util.Log.d("切换分类", "现在无分类接口，之后会添加该功能");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list reloads itself whenever the fragment resumes.
        setAutoRefreshOnResume(true);
        setHasMore(pageType != PageType.RECOMMEND_TAB_ACTIVITY);
    }

    /**
     * Keeps the attached context in the inherited context field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is optional; without it userId stays -1.
        if (getArguments() != null) {
            userId = getArguments().getLong("userId", -1L);
        }
        setPageName(getString(R.string.recommend_flower));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check keeps unregister from running for an instance that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only DELETE is handled: it removes the matching row and animates its removal. Other handler
     * kinds are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDiaryHandlerEvent(DiaryHandlerEvent event) {
        if (event.diary == null) {
            return;
        }
        if (event.handler == HANDLER.DELETE) {
            //删除
            int index = indexOfDiary(event.diary.getId());
            if (index <= -1) {
                return;
            }
            getData().remove(index);
            notifyItemRemovedAt(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onKeyboardShow(ScrollEvent event) {
        smoothScrollBy(0, event.getOffset());
    }


    /**
     * Replaces a row with the diary from the event after trimming its comments to the first 10.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshTargetDiary(UpdateTargetDiaryEvent event) {
        Diary diary = event.diary;
        // Copies the comments so that the subList below is a view of the copy and not of the
        // diary's own list.
        List<Comment> comments = new ArrayList<>(diary.getComments());
        if (!comments.isEmpty()) {
            // Keeps at most 10 comments: 14 comments become the first 10, and 3 stay 3.
            int commentDefaultSize = comments.size() <= 10 ? comments.size() : 10;
            comments = comments.subList(0, commentDefaultSize);
            diary.reAddComments(comments);
        }
        List<Diary> diaries = getData();
        // Counts rows until the ids match; when no row matches, position ends equal to the list
        // size.
        int position = 0;
        for (Diary diaryItem : diaries) {
            if (diaryItem.getId() != diary.getId()) {
                position++;
                continue;
            }
            break;
        }
        // Ignores diaries that this list does not show.
        if (position >= diaries.size()) {
            return;
        }
        diaries.remove(position);
        diaries.add(position, diary);
        notifyItemChangedAt(position);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    /**
     * 视频收藏状态改变通知
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoCollectionChanged(VideoCollectionEvent event) {
        // Copies the video's new collected flag into the home-video row and stops at the first
        // match.
        if (videoDiary != null && videoDiary.getVideosList() != null) {
            for (int i = 0; i < videoDiary.getVideosList().size(); i++) {
                if (videoDiary.getVideosList().get(i).getId() == event.videoId) {
                    videoDiary.getVideosList().get(i).getVoteInfo().setFollowed(event.collected);
                    notifyDataChanged();
                    return;
                }
            }
        }
    }

    /**
     * 视频评论回复成功后的评论数刷新通知
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateVideoCommentNum(VideoCommentPublishSuccessEvent event) {
        // Adds one to the matching video's comment count, for example 4 becomes 5, after a comment
        // is published.
        if (videoDiary != null && videoDiary.getVideosList() != null) {
            for (int i = 0; i < videoDiary.getVideosList().size(); i++) {
                if (videoDiary.getVideosList().get(i).getId() == event.videoId) {
                    videoDiary.getVideosList().get(i).getVoteInfo().setTotalCommentsNum(videoDiary.getVideosList().get(i).getVoteInfo().getTotalCommentsNum() + 1);
                    notifyDataChanged();
                    return;
                }
            }
        }
    }

    /**
     * 视频播放成功后的播放量刷新通知
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void playVideo(VideoPlayEvent event) {
        // Takes the view count from the video carried by the event instead of adding one to the
        // local value.
        if (videoDiary != null && videoDiary.getVideosList() != null) {
            for (int i = 0; i < videoDiary.getVideosList().size(); i++) {
                if (videoDiary.getVideosList().get(i).getId() == event.videoId) {
                    videoDiary.getVideosList().get(i).setViewCount(event.video.getViewCount());
                    notifyDataChanged();
                    return;
                }
            }
        }
    }

    /**
     * 视频分享成功后的分享量刷新通知
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void shareSuccess(VideoShareSuccessEvent event) {
        // Adds one to the share count of the first video with the shared id.
        if (videoDiary != null && videoDiary.getVideosList() != null) {
            for (int i = 0; i < videoDiary.getVideosList().size(); i++) {
                if (videoDiary.getVideosList().get(i).getId() == event.videoId) {
                    videoDiary.getVideosList().get(i).setShareCount(videoDiary.getVideosList().get(i).getShareCount() + 1);
                    notifyDataChanged();
                    return;
                }
            }
        }
    }

    /**
     * Only the collection list reacts: a diary whose vote is no longer marked followed is removed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshMyCollectionDiary(MyColletionDiaryBean event) {
        if (pageType == PageType.MY_COLLECTION) {
            List<Diary> diaries = getData();
            for (int i = 0; i < diaries.size(); i++) {
                Diary diary = diaries.get(i);
                if (diary.getId() == event.getDiary().getId()) {
                    // A diary that is still followed stays, and the scan moves on.
                    if (event.getDiary().getVote().isFollowed()) {
                        continue;
                    }
                    // Breaks right after removing, so the shifted indexes are never used again.
                    getData().remove(i);
                    notifyItemRemovedAt(i);
                    break;
                }
            }
        }
    }

    /**
     * Removes the TYPE_EMPTY placeholder whose collection record id equals the event diary's id;
     * rows of other types with that id stay.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshMyCollectionDiary(MyColletionDiaryEmptyBean event) {
        if (pageType == PageType.MY_COLLECTION) {
            List<Diary> diaries = getData();
            for (int i = 0; i < diaries.size(); i++) {
                Diary diary = diaries.get(i);
                if (diary.getId() == event.getDiary().getId()) {
                    if (diary.getItemType() == DiaryAdapter.TYPE_EMPTY) {
                        getData().remove(i);
                        notifyItemRemovedAt(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 刷新话题列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshTopicList(TopicRefreshEvent event) {
        // A refresh runs only when the event's flag is set.
        if (event.refresh) {
            startRefreshing();
        }
    }

    /**
     * Swaps in the updated diary at the same position; diaries not in this list are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateItem(DiaryItemUpdateEvent event) {
        if (event.diary == null) {
            return;
        }
        int index = indexOfDiary(event.diary.getId());
        if (index != -1) {
            getData().remove(index);
            getData().add(index, event.diary);
            notifyItemChangedAt(index);
        }
    }

    /**
     * Publishes a reply to a comment, then reloads the diary's comments to show it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendDiaryCommentToComment(final CommentToDiaryListEvent event) {
        // Every registered instance receives the event, so only the instance whose page type
        // matches publishes, and the reply is sent once per matching list.
        if (event.pageType != pageType) {
            return;
        }
        Call<Response<Long>> call = Services.diariesService.publishDiaryCommentToComment(event.parentId, event.comment);
        registerCall("publishDiaryCommentToComment(long,CommentContent)", call);
        call.enqueue(new ListenerCallback<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> result) {
                loadDiaryComments(event.diaryId);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    /**
     * Publishes a top-level comment on a diary, filtered by page type like the reply handler, and
     * reloads that diary's first 10 comments on success.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendDiaryCommentToDiary(final DiaryCommentToDiaryListEvent event) {
        if (event.pageType != pageType) {
            return;
        }
        Call<Response<Long>> call = Services.diariesService.publishDiaryCommentToDiary(event.diaryId, new CommentContent(event.content));
        registerCall("publishDiaryCommentToDiary(long,CommentContent)", call);
        call.enqueue(new ListenerCallback<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> result) {
                loadDiaryComments(event.diaryId);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // Logs the error message under this class's tag before showing the network error.
                LogUtil.loggerForTag(logTag).error(error.getMessage());
                NetWorkErrorUtils.showError(error);
            }
        });
    }


}
