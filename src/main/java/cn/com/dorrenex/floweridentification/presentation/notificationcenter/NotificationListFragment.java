/*
 * Shows one of three notification streams (comment, laud or system) as a paged list. The stream
 * type comes from the fragment arguments, or from saved state after a recreation, and it picks
 * which message-service call fetchData makes. On the first page, the newest message id is compared
 * with the viewed id stored in DataCenter. The server and DataCenter are updated when that id is
 * newer, and the id is kept in lastId, which onDestroy reports again. The fragment also subscribes
 * to the EventBus for refresh requests and, while visible, posts a NotificationEvent shortly after
 * page 0 loads.
 */
package cn.com.dorrenex.floweridentification.presentation.notificationcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.NotificationEvent;
import cn.com.dorrenex.floweridentification.events.NotificationRefreshEvent;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import zenvavik.bean.NotificationMessage;
import zenvavik.bean.Page;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import retrofit.Call;

public class NotificationListFragment extends BasePageableFragment<NotificationMessage> {

    private static final String CLASS_NAME = NotificationListFragment.class.getName();
    /**
     * Keys for the arguments and saved-state bundle; SAVE_STATE_KEY2 marks a bundle written by
     * onSaveInstanceState, so onCreate knows to read the type from it instead of from the
     * arguments.
     */
    private static final String TYPE_KEY = CLASS_NAME + ".TYPE";
    private static final String CALL_NAME_KEY = CLASS_NAME + ".CALL_NAME";
    private static final String SAVE_STATE_KEY2 = CLASS_NAME + ".SAVE_STATE";

    /**
     * When null, fetchData and markViewedUpTo return at once, so the list never loads.
     */
    private RequestConstants.TYPE_NOTIFICATION type;
    /**
     * Bound id returned by the server with each page; reset to 0 for page 0 and sent back on every
     * later page so paging follows the first response.
     */
    private long maxId;
    /**
     * Newest id known to be viewed, seeded from DataCenter in onCreate, replaced by the first item
     * of page 0, and reported again in onDestroy.
     */
    private long lastId;
    /**
     * Makes loadIfNeeded pass through to the base class only once per fragment instance.
     */
    private boolean loaded;

    public static NotificationListFragment newCommentInstance() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TYPE_KEY, RequestConstants.TYPE_NOTIFICATION.COMMENT);
        return newInstance(bundle);
    }

    /**
     * A null bundle leaves the arguments unset, so type stays null and nothing is fetched.
     */
    public static NotificationListFragment newInstance(Bundle bundle) {
        NotificationListFragment fragment = new NotificationListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public static NotificationListFragment newLaudInstance() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TYPE_KEY, RequestConstants.TYPE_NOTIFICATION.LAUD);
        return newInstance(bundle);
    }

    public static NotificationListFragment newSystemInstance() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TYPE_KEY, RequestConstants.TYPE_NOTIFICATION.SYSTEM);
        return newInstance(bundle);
    }

    /**
     * Tells the server the stream is viewed up to maxId; on success it stores the current lastId
     * in DataCenter, and errors are ignored.
     */
    private void markViewedUpTo(long maxId) {
        if(type == null)
            return;
        Services.messageService.notifyServerViewedAll(type.getContent(), maxId).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                DataCenter.getInstance().setNotificationViewedId(type, lastId);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }
        });
    }
    public RequestConstants.TYPE_NOTIFICATION getType() {
        return type;
    }

    @Override
    protected void fetchData(int page) {
        if(type == null)
            return;
        // A new first page drops the old bound so the stale maxId is not carried into a fresh
        // snapshot.
        if(page == 0)
            maxId = 0;
        Call<Response<Page<NotificationMessage>>> call = null;
        if (type.equals(RequestConstants.TYPE_NOTIFICATION.COMMENT)) {
            // Page 0 always sends 0; later pages send the maxId from the previous response, for
            // example page 2 sends the value returned with page 1.
            call = Services.messageService.getNotificationComment(page, 20, page!=0?maxId:0);
        } else if (type.equals(RequestConstants.TYPE_NOTIFICATION.LAUD)) {
            call = Services.messageService.getNotificationLaud(page, 20, page!=0?maxId:0);
        } else if (type.equals(RequestConstants.TYPE_NOTIFICATION.SYSTEM)) {
            call = Services.messageService.getNotificationSystem(page, 20, page!=0?maxId:0);
        }
        if (call != null) {
            call.enqueue(new ListenerCallback<Response<Page<NotificationMessage>>>() {
                @Override
                public void onResponse(Response<Page<NotificationMessage>> response) {
                    Page<NotificationMessage> result = response.getPayload();
                    int currentPage = result.getCurrentPage();
                    maxId = result.getMaxId().intValue();
                    // Only the first page updates viewed state; for example, with a stored viewed
                    // id of 40 and a first item of 45, the server is told 45, DataCenter receives
                    // the previous lastId, and lastId then becomes 45; with a first item of 40 or
                    // less nothing is sent but lastId still becomes that id.
                    if(currentPage == 0){
                        List<NotificationMessage> list = result.getList();
                        if(list != null && list.size() > 0) {
                            long id = list.get(0).getId();
                            if(id > DataCenter.getInstance().getNotificationViewedId(type)) {
                                markViewedUpTo(id);
                                DataCenter.getInstance().setNotificationViewedId(type, lastId);
                            }
                            lastId = id;
                        }
                        // Only the fragment the user is looking at posts the event, 1500 ms later,
                        // with its own type and a count of 0.
                        if(getUserVisibleHint()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new NotificationEvent(NotificationListFragment.this.type, 0));
                                }
                            }, 1500);
                        }
                    }
                    // Hands the page number, total pages and items to the base class, which
                    // decides whether more pages exist.
                    onLoadSuccess(currentPage, result.getTotalPages(), result.getList());
                }

                @Override
                public void onErrorResponse(InvocationError invocationError) {
                    onLoadError(invocationError);
                }
            });
            // Registers the call with the base class under one fixed name for this fragment.
            registerCall(CALL_NAME_KEY, call);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        // The type is read from saved state only when the flag is present; otherwise it comes from
        // the arguments.
        if(savedInstanceState != null && savedInstanceState.getBoolean(SAVE_STATE_KEY2, false)) {
            type = (RequestConstants.TYPE_NOTIFICATION) savedInstanceState.getSerializable(TYPE_KEY);
        }else {
            Bundle bundle = getArguments();
            if(bundle != null)
                type = (RequestConstants.TYPE_NOTIFICATION)bundle.getSerializable(TYPE_KEY);
        }
        lastId = DataCenter.getInstance().getNotificationViewedId(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no viewed id is known, so a stream never opened sends nothing.
        if(lastId > 0) {
            markViewedUpTo(lastId);
            DataCenter.getInstance().setNotificationViewedId(type, lastId);
        }
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNotificationRefreshEvent(NotificationRefreshEvent event) {
        // Refreshes only when the event asks for it; the handler runs on the main thread.
        if(event.refresh)
            startRefreshing();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag and the type so a recreated fragment restores the same stream.
        outState.putBoolean(SAVE_STATE_KEY2, true);
        outState.putSerializable(TYPE_KEY, type);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<NotificationMessage> list) {
        return new NotificationAdapter(list, type, context);
    }

    @Override
    protected void loadIfNeeded() {
        // Later calls after the first load are ignored, so switching back to this fragment does
        // not reload it.
        if(!loaded) {
            super.loadIfNeeded();
            loaded = true;
        }
    }
}
