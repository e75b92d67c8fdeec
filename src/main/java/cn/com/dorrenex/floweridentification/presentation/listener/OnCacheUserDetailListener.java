/*
 * Callback reporting whether caching user details succeeded or failed with an InvocationError.
 */
package cn.com.dorrenex.floweridentification.presentation.listener;

import compat.http.InvocationError;

public interface OnCacheUserDetailListener {
    void onSuccess();
    void onError(InvocationError error);
}
