/*
 * Shows one paged list of either the user's follows or fans, chosen by a SOCIAL_CONTACT value from
 * the arguments or the saved state. BasePageableFragment drives paging through fetchData, which
 * requests 20 items of the given page. The page numbers and items then go to onLoadSuccess, or the
 * error goes to onLoadError. Rows are bound by SocialContactAdapter. When a row's follow button
 * succeeds, the SocialContactBean event comes back here to update that user's follow flag and
 * redraw.
 */
package cn.com.dorrenex.floweridentification.presentation.socialcontact;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.events.SocialContactBean;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NotificationListFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import zenvavik.bean.FollowsOrFensiBean;
import zenvavik.bean.Page;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import retrofit.Call;

public class SocialContactListFragment extends BasePageableFragment<FollowsOrFensiBean> {
    /**
     * All argument and state keys share one class-name prefix.
     */
    private static final String ARG_PREFIX = NotificationListFragment.class.getName();
    private static final String ARG_TYPE_KEY = ARG_PREFIX + ".TYPE";
    private static final String ARG_CALL_NAME_KEY = ARG_PREFIX + ".CALL_NAME";
    private static final String ARG_SAVE_STATE_KEY = ARG_PREFIX + ".SAVE_STATE";

    private RequestConstants.SOCIAL_CONTACT contactType;


    public static SocialContactListFragment newAttentionInstance() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TYPE_KEY, RequestConstants.SOCIAL_CONTACT.ATTENTION);
        return newInstance(bundle);
    }

    public static SocialContactListFragment newFansInstance() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TYPE_KEY, RequestConstants.SOCIAL_CONTACT.FANS);
        return newInstance(bundle);
    }

    public static SocialContactListFragment newInstance(Bundle bundle) {
        SocialContactListFragment fragment = new SocialContactListFragment();
        // A null bundle leaves the fragment without arguments, so its contact type stays null and
        // fetchData does nothing.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public RequestConstants.SOCIAL_CONTACT getContactType() {
        return contactType;
    }

    @Override
    protected void fetchData(int page) {
        // Also covers arguments that carry no type.
        if (contactType == null) return;
        Call call= null;
        if (contactType.equals(RequestConstants.SOCIAL_CONTACT.ATTENTION)) {
            // Both lists use a page size of 20; any type other than these two leaves call null,
            // and nothing is sent.
            call = Services.userService.getMyFollowsList(page, 20);
        } else if (contactType.equals(RequestConstants.SOCIAL_CONTACT.FANS)) {
            call = Services.userService.getMyFenSiList(page, 20);
        }
        if(call!=null){
            // The request runs asynchronously and reports back through one of the two methods
            // below.
            call.enqueue(new ListenerCallback<Response<Page<FollowsOrFensiBean>>>() {
                @Override
                public void onResponse(Response<Page<FollowsOrFensiBean>> response) {
                    Page<FollowsOrFensiBean> payload = response.getPayload();
                    int currentPage = payload.getCurrentPage();
                    int totalPages = payload.getTotalPages();
                    List<FollowsOrFensiBean> list = payload.getList();
                    onLoadSuccess(currentPage, totalPages, list);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    onLoadError(error);
                }
            });
            // The call is handed to the base class under one fixed name for every page request.
            registerCall(ARG_CALL_NAME_KEY, call);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The flag marks a bundle written by onSaveInstanceState, so a restored fragment takes its
        // type from there instead of from the arguments.
        if (savedInstanceState != null && savedInstanceState.getBoolean(ARG_SAVE_STATE_KEY, false)) {
            contactType = (RequestConstants.SOCIAL_CONTACT) savedInstanceState.getSerializable(ARG_TYPE_KEY);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                contactType = (RequestConstants.SOCIAL_CONTACT) bundle.getSerializable(ARG_TYPE_KEY);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when currently registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_SAVE_STATE_KEY, true);
        outState.putSerializable(ARG_TYPE_KEY, contactType);
    }



    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<FollowsOrFensiBean> dataList) {
        setListBackgroundColor(Color.WHITE);
        // The adapter keeps the given list by reference, so later changes to its items show up on
        // the next redraw.
        return new SocialContactAdapter(dataList,contactType,context);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void reFreshData(SocialContactBean socialContactBean){
        // Every row whose user id matches gets the new follow flag; both tabs' fragments receive
        // the event, so a user listed under following and under fans is updated in each, e.g.
        // unfollowing user 42 sets relationFollow false on 42's row in both lists.
        for(int i=0;i<getData().size();i++){
            if(getData().get(i).getUserInfo().getId()==socialContactBean.getUserId()){
                getData().get(i).setRelationFollow(socialContactBean.isFollowed());
            }
        }
        // Redraws the list once after the loop rather than once per match.
        notifyDataChanged();
    }


}
