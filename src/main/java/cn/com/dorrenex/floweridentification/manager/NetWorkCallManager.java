/*
 * Tracks in-flight Retrofit calls by key so that one or all of them can be cancelled. Adding a
 * call under a key that is already in use cancels the old call first.
 */
package cn.com.dorrenex.floweridentification.manager;

import cn.com.dorrenex.floweridentification.utils.CallUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;

public class NetWorkCallManager {
    private Map<String, Call> calls = new HashMap<>();
    private boolean cancelled = false;

    public NetWorkCallManager() {

    }

    public void cancelAll() {
        for (String key : calls.keySet()) {
            cancelCall(key);
        }
        calls.clear();
        // Nothing here clears this flag again, so isCancelled stays true for the rest of the
        // instance's life.
        cancelled = true;
    }

    public void cancelCall(String key) {
        CallUtils.cancelQuietly(calls.get(key));
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void addCall(String key, Call call) {
        if (calls.containsKey(key)) {
            cancelCall(key);
        }

        calls.put(key, call);
    }

    /**
     * Only forgets the call; the call is not cancelled.
     */
    public void removeCall(String key) {
        calls.remove(key);
    }
}
