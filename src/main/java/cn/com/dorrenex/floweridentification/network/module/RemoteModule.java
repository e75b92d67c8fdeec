/*
 * Wraps the app's remote calls in static helpers. Each helper builds a request from the Services
 * endpoints and sends it asynchronously with enqueue. When the reply arrives it updates local
 * state: counters in UserUtils, the poll timer in ServiceTimerManager, cached ad settings in
 * DataCenter, or the account in AccountCenter. It then tells the optional callback whether the
 * call succeeded and often shows a toast. Two static AtomicLong markers hold the id of a request
 * that is still in flight. A repeated call for that same id is dropped until the first call
 * finishes and sets the marker back to -1. The helpers vote and openReport make no request: one
 * changes a Vote object in place and the other opens the report screen.
 */
package cn.com.dorrenex.floweridentification.network.module;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.presentation.listener.OnADOptionListener;
import cn.com.dorrenex.floweridentification.presentation.listener.OnCacheUserDetailListener;
import cn.com.dorrenex.floweridentification.presentation.report.ReportActivity;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import zenvavik.bean.ADInfo;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.WikiFollowedBean;
import zenvavik.bean.nest.Vote;
import zenvavik.bean.post.LoginDeviceId;
import zenvavik.bean.post.MessageIds;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * 远程数据请求相关模块
 */
public class RemoteModule {

    /**
     * Tag for the LogUtil.info lines that loginByDeviceId writes on response and on error.
     */
    private static final String logTag = RemoteModule.class.getCanonicalName();

    /**
     * Topic id of the setTopicAttention request now in flight, or -1 when there is none; both
     * reply paths reset it to -1.
     */
    private static AtomicLong topicAttentionId = new AtomicLong(-1);
    /**
     * Shared by identifyFlower and cancelIdentifyFlower, so an identify and a cancel for the same
     * id cannot overlap; -1 means neither is in flight.
     */
    private static AtomicLong flowerIdentifyId = new AtomicLong(-1);

    /**
     * Callback that gets true when the request reached onResponse and false when it reached
     * onErrorResponse.
     */
    public interface OnRequestResultListener {
        void onResult(boolean success);
    }

    /**
     * Variant used by deleteNotifies: on success the message is an empty string, on failure it is
     * the error's getMessage().
     */
    public interface OnRequestResultListener2 {
        void onResultWithMessage(boolean success, String message);
    }

    //收藏Wiki
    public static void followWiki(final Context context, String infoUrl, final OnRequestResultListener callback) {
        // The wiki entry is identified only by its info URL, sent as the body of a
        // WikiFollowedBean.
        WikiFollowedBean bean = new WikiFollowedBean();
        bean.setInfoUrl(infoUrl);
        // On success the callback runs first and the toast comes after, on the given context; the
        // error path calls the callback but shows no toast.
        Services.diariesService.wikiFollowed(bean).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
            }
        });
    }

    //关注话题
    public static void setTopicAttention(final boolean isAttention, final long topicId, final OnRequestResultListener callback) {
        // Drops a repeated call for the topic already in flight. For example, two quick taps with
        // topicId 7 send one request. A call with a different id goes ahead and overwrites the
        // marker.
        if (topicAttentionId.get() == topicId) {
            return;
        }
        topicAttentionId.set(topicId);
        // isAttention picks the endpoint: true adds the attention and false removes it; the toggle
        // state itself is not tracked here.
        Call<Response<Object>> call = isAttention ?
                Services.questionService.addTopicAttention(topicId) :
                Services.questionService.removeTopicAttention(topicId);
        call.enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                // Resetting the marker after the callback lets the same topic be toggled again;
                // the error path resets it too, so a failure cannot block the id.
                topicAttentionId.set(-1);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                // Shows a generic fail toast instead of the detailed error that NetWorkErrorUtils
                // would give.
                ToastUtils.showShortToastById(R.string.operate_fail);
                topicAttentionId.set(-1);
            }
        });
    }

    //取消识别
    public static void cancelIdentifyFlower(long id, final OnRequestResultListener callback) {
        // Uses the same guard and the same shared marker as identifyFlower, so a cancel is dropped
        // while an identify for the same id is pending.
        if (flowerIdentifyId.get() == id) {
            return;
        }
        flowerIdentifyId.set(id);
        Services.questionService.cancelIdentifyFlower(id).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                flowerIdentifyId.set(-1);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                // Shows the error, then clears the marker so the user can retry.
                NetWorkErrorUtils.showError(error);
                flowerIdentifyId.set(-1);
            }
        });
    }

    /**
     * Has an empty body, so the call to it at the end of loginByDeviceId has no effect.
     */
    public static void onLoginDone() {
    }

    public static void collect(Context context, int type, long targetId) {
        // Passing a null callback still updates the counter, resets the poll time and shows the
        // toasts.
        collectWithCallback(context, type, targetId, null);
    }

    public static void collectWithCallback(Context context, int type, long targetId, final OnRequestResultListener callback) {
        Services.collectService.collect(type, targetId).enqueue(new ListenerCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                // On success it resets the poll time and adds 1 to the follow count before the
                // callback runs, so the callback already sees the new count.
                ServiceTimerManager.resetPollTime();
                UserUtils.addFollowCount(1);
                if (callback != null) {
                    callback.onResult(true);
                }
                ToastUtils.showShortToastById(R.string.collect_success);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (callback != null) {
                    callback.onResult(false);
                }
                // Failure shows only a toast; no counter or timer changes.
                ToastUtils.showShortToastById(R.string.collect_fail);
            }
        });
    }

    public static void deleteAnswer(long id, final OnRequestResultListener callback) {
        // On success it takes 1 off the answer count; on failure NetWorkErrorUtils shows the
        // error.
        Services.questionService.deleteAnswer(id).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                UserUtils.addAnswerCount(-1);
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    public static void deleteClassify(long id, final OnRequestResultListener callback) {
        Services.nearbyService.deleteClassify(id).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // A deleted classify lowers the question count by 1, the same counter that
                // deleteQuestion lowers.
                UserUtils.addQuestionCount(-1);
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    public static void deleteCollectionById(long id, final OnRequestResultListener callback) {
        // Undoes collectWithCallback: the follow count goes down by 1 and the poll time is reset.
        Services.collectService.deleteCollectionById(id).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                UserUtils.addFollowCount(-1);
                ServiceTimerManager.resetPollTime();
                if (null != callback) {
                    callback.onResult(true);
                }
                ToastUtils.showShortToastById(R.string.delete_collection_success);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                ToastUtils.showShortToastById(R.string.delete_collection_fail);
            }
        });
    }

    public static void deleteCollectionByType(final Context context, int type, long id, final OnRequestResultListener callback) {
        // Same effect as deleteCollectionById, but the server finds the collection by type and
        // target id instead of by collection id.
        Services.collectService.deleteCollectionByType(type, id).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                UserUtils.addFollowCount(-1);
                ServiceTimerManager.resetPollTime();
                if (null != callback) {
                    callback.onResult(true);
                }
                ToastUtils.showShortToastById(R.string.delete_collection_success);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                ToastUtils.showShortToastById(R.string.delete_collection_fail);
            }
        });
    }

    public static void deleteDiary(long id, final OnRequestResultListener callback) {
        // On success it takes 1 off the diary count.
        Services.diariesService.deleteDiary(id).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                UserUtils.addDiaryCount(-1);
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    public static void deleteVideo(long id, final OnRequestResultListener callback) {
        // Changes no local counter; it only reports the result and shows errors.
        Services.diariesService.deleteVideo(id).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    public static void deleteNotifies(Set<Long> messageIds, final OnRequestResultListener2 callback) {
        // Sends the whole set of ids in one MessageIds body, so one request deletes them all.
        Services.messageService.deleteNoifies(new MessageIds(messageIds)).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResultWithMessage(true, "");
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResultWithMessage(false, error.getMessage());
                }
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    public static void deleteQuestion(long id, final OnRequestResultListener callback) {
        // On success it takes 1 off the question count.
        Services.questionService.deleteQuestion(id).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                UserUtils.addQuestionCount(-1);
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    //删除Wiki
    public static void unfollowWiki(final Context context, String infoUrl, final OnRequestResultListener callback) {
        // Builds the same body as followWiki but sends it to the delete endpoint; both outcomes
        // show a toast from a string resource.
        WikiFollowedBean bean = new WikiFollowedBean();
        bean.setInfoUrl(infoUrl);
        Services.diariesService.wikiFollowedDelete(bean).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                Toast.makeText(context, R.string.delete_collection_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                Toast.makeText(context, R.string.delete_collection_fail, Toast.LENGTH_SHORT).show();
            }

        });
    }

    //广告
    public static void fetchAdOptions(final OnADOptionListener callback) {
        // Without a logged-in account nothing is sent and the callback is never called.
        if (!AccountCenter.getInstance().isLoggedIn()) {
            return;
        }
        Services.adService.getADOptions().enqueue(new ListenerCallback<Response<ADInfo>>() {
            @Override
            public void onResponse(Response<ADInfo> response) {
                // A missing response or payload is passed on as onError(null), and no DataCenter
                // value is changed.
                if (null == response || response.getPayload() == null) {
                    if (callback != null) {
                        callback.onError(null);
                    }
                    return;
                }

                ADInfo adInfo = response.getPayload();
                // Every ad setting is written to DataCenter before onADLoaded runs, so a listener
                // that reads DataCenter sees the new values.
                DataCenter.getInstance().setMaxCountPerDay(adInfo.getMaxCountPerDay());
                DataCenter.getInstance().setMinIntervalInSecond(adInfo.getMinIntervalInSecond());
                DataCenter.getInstance().setMaxRequestPerDay(adInfo.getMaxRequestPerDay());
                DataCenter.getInstance().setMinRequestIntervalInSecond(adInfo.getMinRequestIntervalInSecond());
                DataCenter.getInstance().setImageUrl(adInfo.getImageUrl());
                DataCenter.getInstance().setAdWebUrl(adInfo.getPageUrl());
                DataCenter.getInstance().setAdWebTitle(adInfo.getShareTitle());
                DataCenter.getInstance().setAdWebDesc(adInfo.getShareDesc());
                DataCenter.getInstance().setAdWebShareImageUrl(adInfo.getShareImage());

                // With goods present, the flag is set and the goods fields are cached. Without
                // goods only the flag is set to false; this code leaves the earlier goods fields
                // in place.
                if (null != response.getPayload().getGoods()) {
                    DataCenter.getInstance().setAdSplashIsHaveGoods(true);

                    //加入Goods数据缓存
                    DataCenter.getInstance().setAdSplashOpenType(response.getPayload().getGoods().getOpenType());
                    DataCenter.getInstance().setAdSplashSourceType(response.getPayload().getGoods().getSourceType());
                    DataCenter.getInstance().setAdSplashType(response.getPayload().getGoods().getType());
                    DataCenter.getInstance().setAdSplashSourceUrl(response.getPayload().getGoods().getSourceUrl());
                    DataCenter.getInstance().setAdSplashThirdShopId(response.getPayload().getGoods().getThirdShopId());
                } else {
                    DataCenter.getInstance().setAdSplashIsHaveGoods(false);
                }

                if (callback != null) {
                    callback.onADLoaded(adInfo);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    //识别花
    public static void identifyFlower(long id, long flowerId, final OnRequestResultListener callback) {
        // Returns at once if an identify or cancel for this id is still pending; the marker is
        // freed on both reply paths.
        if (flowerIdentifyId.get() == id) {
            return;
        }
        flowerIdentifyId.set(id);
        Services.questionService.identifyFlower(id, flowerId).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (null != callback) {
                    callback.onResult(true);
                }
                flowerIdentifyId.set(-1);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (null != callback) {
                    callback.onResult(false);
                }
                NetWorkErrorUtils.showError(error);
                flowerIdentifyId.set(-1);
            }
        });
    }

    public static void loginByDeviceId(final OnCacheUserDetailListener callback, String deviceId) {
        // A device login happens only when no token is stored; with any token present the method
        // returns without calling the callback.
        String token = AccountCenter.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            return;
        }
        LoginDeviceId loginDeviceId = new LoginDeviceId(deviceId);
        Services.userService.loginByDeviceId(loginDeviceId).enqueue(new ListenerCallback<Response<UserIdentityInfo>>() {
            @Override
            public void onResponse(Response<UserIdentityInfo> response) {
                LogUtil.info(logTag, "login onResponse:" + response.toString());
                UserIdentityInfo userIdentityInfo = response.getPayload();
                // Stores the identity, then marks it as a device login, then tells the application
                // about the account change with the new id and true.
                AccountCenter.getInstance().updateIdentityInfo(userIdentityInfo);
                userIdentityInfo.setLoginType(UserIdentityInfo.LOGIN_TYPE_DEVICE);
                MainApplication.getInstance().onAccountChanged(userIdentityInfo.getId(), true);
                RemoteModule.onLoginDone();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // Logs the error and passes it on; no account state is changed.
                LogUtil.info(logTag, "login onError" + error.toString());
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public static void fetchUserDetailInfo(final OnCacheUserDetailListener callback) {
        Services.userService.getUserDetailInfo().enqueue(new ListenerCallback<Response<UserDetailInfo>>() {
            @Override
            public void onResponse(Response<UserDetailInfo> response) {
                // Records the success time for ServiceTimerManager before the user info is stored;
                // the error path sets it to 0.
                ServiceTimerManager.lastCheckTime = System.currentTimeMillis();
                UserDetailInfo userDetailInfo = response.getPayload();
                AccountCenter.getInstance().updateUserInfo(userDetailInfo);
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ServiceTimerManager.lastCheckTime = 0;
                if (null != callback) {
                    callback.onError(error);
                }
            }
        });
    }

    public static void openReport(Context context, int type, long targetId) {
        // Opens the report screen directly; no request is sent from here.
        ReportActivity.start(context, type, targetId);
    }

    /**
     * Changes the vote locally without any request: the Vote object is changed in place and
     * updateCallBack is asked to refresh.
     */
    public static void vote(long targetUserId, Vote vote, final UpdateCallBack updateCallBack) {
        // A null vote is ignored. Voting for yourself or voting twice shows a toast and leaves the
        // vote unchanged.
        if (vote == null) {
            return;
        }
        if (UserUtils.isCurrentUser(targetUserId)) {
            ToastUtils.showShortToastById(R.string.own_no_voted);
            return;
        }
        if (vote.isVoted()) {
            ToastUtils.showShortToastById(R.string.already_voted);
            return;
        }

        // isVoted is false at this point, so this sets it to true, and the total goes up by one,
        // for example from 4 to 5.
        vote.setVoted(!vote.isVoted());
        vote.setTotalPoints(vote.getTotalPoints() + 1);
        if (updateCallBack != null) {
            updateCallBack.update();
        }
    }

    /**
     * Called after a vote has changed locally so the caller can redraw it.
     */
    public interface UpdateCallBack {
        void update();
    }
}
