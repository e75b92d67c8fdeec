/*
 * Adapts Retrofit's callbacks to Listener's onResponse(T) and onErrorResponse. Transport failures
 * are classified by connectivity and exception type. Successful responses whose body is a
 * compat.json.Response are further split by its code. An unsuccessful HTTP status becomes
 * HTTP_ERROR.
 */
package compat;

import compat.http.ErrorType;
import compat.http.InvocationError;
import compat.http.Listener;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import dorrenex.http.RobuHttp;
import dorrenex.util.PhoneStateUtils;

/**
 * 用于retrofit请求最终响应的回调，出错后提供错误类型和错误码
 */
public abstract class ListenerCallback<T> implements Callback<T>, Listener<T> {
    @Override
    public void onFailure(Throwable t) {
        // The checks run in order and the first match wins, so with no network every failure, even
        // a timeout, is reported as NO_CONNECTION_ERROR.
        if (!PhoneStateUtils.checkNetwork(RobuHttp.getContext())) {
            // 网络断开
            onErrorResponse(new InvocationError(ErrorType.NO_CONNECTION_ERROR, t));
        } else if (t instanceof SocketException || t instanceof UnknownHostException) {
            // 网络连接错误，不一定是服务器错误（SocketException）
            onErrorResponse(new InvocationError(ErrorType.NETWORK_ERROR, t));
        } else if (t instanceof SocketTimeoutException) {
            // 连接超时
            onErrorResponse(new InvocationError(ErrorType.TIMEOUT_ERROR, t));
        } else if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
            // Only an IOException whose message is exactly "Canceled" counts as a user cancel; any
            // other IOException falls through to UNKNOWN_ERROR.
            onErrorResponse(new InvocationError(ErrorType.USER_CANCELED, t));
        } else {
            // 未知
            onErrorResponse(new InvocationError(ErrorType.UNKNOWN_ERROR, t));
        }
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        if (response.isSuccess()) {
            if (response.body() instanceof compat.json.Response) {
                compat.json.Response jsonResponse = (compat.json.Response) response.body();
                // Code 0 delivers the body. Codes -1 and -2 become SERVER_ERROR and
                // BUSINESS_ERROR, and any other code, such as 5, becomes CODE_ERROR; each error
                // carries the code and description.
                if (jsonResponse.getCode() == 0) {
                    onResponse(response.body());
                    return;
                } else if (jsonResponse.getCode() == -1) {
                    onErrorResponse(new InvocationError(ErrorType.SERVER_ERROR, jsonResponse.getCode(), jsonResponse.getDescription()));
                    return;
                } else if (jsonResponse.getCode() == -2) {
                    onErrorResponse(new InvocationError(ErrorType.BUSINESS_ERROR, jsonResponse.getCode(), jsonResponse.getDescription()));
                    return;
                } else {
                    onErrorResponse(new InvocationError(ErrorType.CODE_ERROR, jsonResponse.getCode(), jsonResponse.getDescription()));
                    return;
                }
            } else {
                // Bodies of other types, including a null body, are delivered without any code
                // check.
                onResponse(response.body());
            }
        } else {
            // This uses the two-argument constructor, so getErrorCode stays 0; the message reads
            // like "http code : 404, message : Not Found".
            onErrorResponse(new InvocationError(ErrorType.HTTP_ERROR, "http code : " + response.code() + ", message : " + response.message()));
        }
    }
}
