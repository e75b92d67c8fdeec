/*
 * Updates the local vote state of identification options and sends identify and cancel-identify
 * requests. The vote helpers change the vote flag and count of options in the caller's list, then
 * ask the PlantIdentificationView to redraw each changed index. The send paths refuse with a toast
 * when both isShowErrorToast and isPublishBefore are set, and skip a request whose key equals the
 * one still pending. Otherwise they report success or failure to the optional listener, and either
 * reply clears the shared pending key.
 */
package cn.com.dorrenex.floweridentification.utils.controller;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import zenvavik.bean.nest.PlantIdentificationOption;
import zenvavik.service.Services;

public class PlantIdentificationController {

    /**
     * Holds the key of the request in flight, or -1 when idle, and is shared by both send methods.
     * Starting a request with another key replaces the held key, and the first reply resets it to
     * -1. Because both key kinds share the slot, a pending cancel for option 7 also blocks an
     * identify for question 7.
     */
    private static AtomicLong pendingRequestId = new AtomicLong(-1);

    /**
     * 取消投票
     */
    private static void clearVote(PlantIdentificationView label, List<PlantIdentificationOption> commits) {
        // Stops at the first voted option, so at most one vote is removed per call. Its count
        // drops by one with no clamp at zero.
        int i = 0;
        for(; i < commits.size(); i++) {
            PlantIdentificationOption option = commits.get(i);
            if(option.isVote()) {
                option.setVote(false);
                option.setVotes(option.getVotes() - 1);
                label.refreshOption(i);
                break;
            }
        }
    }

    /**
     * 取消投票
     */
    public static void cancelVoteAt(PlantIdentificationView label, List<PlantIdentificationOption> commits, int index) {

        PlantIdentificationOption option = commits.get(index);
        option.setVote(false);
        // Example: a count of 0 gives v = -1, which is stored as 0.
        long v = option.getVotes() - 1;
        option.setVotes(v < 0 ? 0:v );
        label.refreshOption(index);
    }

    /**
     * 发送取消鉴定
     */
    public static void cancelIdentify(boolean isShowErrorToast, boolean isPublishBefore, long optionId, RemoteModule.OnRequestResultListener listener) {
        sendCancelIdentify(optionId, listener, isShowErrorToast, isPublishBefore);
    }

    /**
     * 重置投票
     */
    public static void voteAt(PlantIdentificationView label, List<PlantIdentificationOption> commits, int index) {
        // Clearing first keeps one vote per list. Voting again on the voted index nets zero: 5
        // drops to 4 in clearVote and returns to 5 here, with the flag still set. An out-of-range
        // index throws from commits.get after the earlier vote is already cleared.
        clearVote(label, commits);
        PlantIdentificationOption option = commits.get(index);
        option.setVote(true);
        option.setVotes(option.getVotes() + 1);
        label.refreshOption(index);
    }

    /**
     * 发送鉴定
     */
    public static void identify(boolean isShowErrorToast, boolean isPublishBefore, long questionId, long optionId, RemoteModule.OnRequestResultListener listener) {
        sendIdentify(questionId, optionId, listener, isShowErrorToast, isPublishBefore);
    }

    /**
     * 是否已经有发布过鉴定言论了
     * @return true - 有；false - 没有
     */
    public static boolean hasPublishedBefore(List<PlantIdentificationOption> commit) {
        if(commit == null) {
            return false;
        }
        // Returns true at the first option marked as published before. An empty list gives false,
        // as null does.
        for (PlantIdentificationOption option : commit) {
            if(option.isPublishBefore()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送取消鉴定
     */
    private static void sendCancelIdentify(long optionId,
                                           final RemoteModule.OnRequestResultListener listener, final boolean isShowErrorToast, final boolean isPublishBefore) {
        // With both flags set, only the toast is shown; no request is sent and the listener is not
        // called.
        if(isShowErrorToast && isPublishBefore) {
            ToastUtils.showShortToastById(R.string.invalid_identification);
            return;
        }
        // The guard key is the option id.
        if(PlantIdentificationController.pendingRequestId.get() == optionId) return;
        PlantIdentificationController.pendingRequestId.set(optionId);
        // On either reply the listener, if given, gets the outcome. An error also shows the
        // network error, and both paths reset the key so the same option can be sent again.
        Services.questionService.cancelIdentifyFlower(optionId).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> objectResponse) {
                if(listener != null){
                    listener.onResult(true);
                }
                PlantIdentificationController.pendingRequestId.set(-1);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                if(listener != null){
                    listener.onResult(false);
                }
                NetWorkErrorUtils.showError(invocationError);
                PlantIdentificationController.pendingRequestId.set(-1);
            }
        });
    }

    /**
     * 发送鉴定
     */
    private static void sendIdentify(long questionId, long optionId,
                                     final RemoteModule.OnRequestResultListener listener, final boolean isShowErrorToast, final boolean isPublishBefore) {
        if(isShowErrorToast && isPublishBefore) {
            ToastUtils.showShortToastById(R.string.invalid_identification);
            return;
        }
        // Here the key is the question id.
        if(PlantIdentificationController.pendingRequestId.get() == questionId) return;
        PlantIdentificationController.pendingRequestId.set(questionId);
        Services.questionService.identifyFlower(questionId, optionId).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                if(listener != null){
                    listener.onResult(true);
                }
                // Only identify's success path shows a confirmation toast, and only when
                // isShowErrorToast is set.
                if(isShowErrorToast){
                    ToastUtils.showShortToastById(R.string.identification_ok_refs);
                }
                PlantIdentificationController.pendingRequestId.set(-1);
            }
            @Override
            public void onErrorResponse(InvocationError invocationError) {
                if(listener != null){
                    listener.onResult(false);
                }
                NetWorkErrorUtils.showError(invocationError);
                PlantIdentificationController.pendingRequestId.set(-1);
            }
        });
    }

}
