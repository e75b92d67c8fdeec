/*
 * Callback pair for an ad load, delivering either the ADInfo or an InvocationError.
 */
package cn.com.dorrenex.floweridentification.presentation.listener;

import compat.http.InvocationError;

import zenvavik.bean.ADInfo;

public interface OnADOptionListener {
    void onADLoaded(ADInfo info);
    void onError(InvocationError error);

}
