/*
 * Turns an InvocationError into user-facing text drawn from string resources and shows it as a
 * short toast for selected error types. getErrorMessage picks the text by error type. showError
 * decides which types are toasted, and isBusinessError lets callers tell server business failures
 * apart.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;

import compat.http.ErrorType;
import compat.http.InvocationError;

public class NetWorkErrorUtils {
    /**
     * 解析错误的正式提示信息
     */
    public static String getErrorMessage(InvocationError error) {
        Resources resources = MainApplication.getInstance().getResources();
        String errorInfo;
        if (error.getErrorType() == ErrorType.NO_CONNECTION_ERROR) {
            errorInfo = resources.getString(R.string.no_network);
        } else if (error.getErrorType() == ErrorType.NETWORK_ERROR) {
            // A network error whose text contains "Socket closed" yields null, so the caller gets
            // no message.
            if (error.toString().contains("Socket closed")) {
                errorInfo = null;
            } else {
                errorInfo = resources.getString(R.string.network_error);
            }
        } else if (error.getErrorType() == ErrorType.TIMEOUT_ERROR) {
            errorInfo = resources.getString(R.string.network_error_timeout);
        } else if (error.getErrorType() == ErrorType.SERVER_ERROR) {
            errorInfo = resources.getString(R.string.network_error_server);
        } else if (error.getErrorType() == ErrorType.BUSINESS_ERROR
                || error.getErrorType() == ErrorType.CODE_ERROR
                || error.getErrorType() == ErrorType.UNKNOWN_ERROR
                || error.getErrorType() == ErrorType.HTTP_ERROR) {
            // These types carry their own message from the error; a missing one gives "" rather
            // than a generic resource string.
            if (!TextUtils.isEmpty(error.getMessage())) {
                errorInfo = error.getMessage();
            } else {
                errorInfo = "";
            }
        } else {
            // Reached by any error type not listed above.
            errorInfo = resources.getString(R.string.network_error_no_cause);
        }
        return errorInfo;
    }

    /**
     * 判断错误类型是不是BusinessError
     *
     * @param error
     * @return
     */
    public static final boolean isBusinessError(InvocationError error) {
        return error.getErrorType() == ErrorType.BUSINESS_ERROR;
    }

    /**
     * 直接显示错误的接口
     *
     * @param error
     */
    public static void showError(InvocationError error) {
        // BUSINESS, UNKNOWN and HTTP errors are never toasted here; CODE_ERROR is toasted with the
        // error's own message.
        boolean shouldMessage = (error.getErrorType() == ErrorType.NO_CONNECTION_ERROR
                || error.getErrorType() == ErrorType.NETWORK_ERROR
                || error.getErrorType() == ErrorType.TIMEOUT_ERROR
                || error.getErrorType() == ErrorType.SERVER_ERROR
                || error.getErrorType() == ErrorType.CODE_ERROR);

        if (shouldMessage) {
            ToastUtils.showShortToast(NetWorkErrorUtils.getErrorMessage(error));
        }
    }
}
