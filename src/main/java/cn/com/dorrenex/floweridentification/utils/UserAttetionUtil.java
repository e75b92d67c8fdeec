/*
 * Follows or unfollows a user through the user service's asynchronous call and reports the outcome
 * to the caller's listener. On success the listener runs first, and then a SocialContactTopNum
 * event is posted on the default EventBus, carrying true for add and false for remove. On error
 * only the listener's onFailure runs, and no event is posted.
 */
package cn.com.dorrenex.floweridentification.utils;

import cn.com.dorrenex.floweridentification.events.SocialContactTopNum;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import zenvavik.service.Services;

public class UserAttetionUtil {

    /**
     * The listener is called without a null check, so callers must pass a non-null one;
     * removeAttention has the same requirement.
     */
    public static void addAttention(long userId, OnAttentionListner listner) {
        Services.userService.addUserAttention(userId).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                listner.onSuccess();
                EventBus.getDefault().post(new SocialContactTopNum(true));
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                listner.onFailure();
            }
        });
    }

    public static void removeAttention(long userId, OnAttentionListner listner) {
        Services.userService.removeUserAttention(userId).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                listner.onSuccess();
                EventBus.getDefault().post(new SocialContactTopNum(false));
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                listner.onFailure();
            }
        });
    }

    public interface OnAttentionListner {
        public void onSuccess();

        public void onFailure();
    }
}
