/*
 * Server result codes. The first three hold the same values as the error codes in
 * BusinessConstants, so either set matches the same response.
 */
package zenvavik.network;

/**
 *   常量
 */

public class ResposeConstants {


    public static final int ERROR_CODE_OK = 0; // 后台响应成功时，服务器定义的错误标志，后台响应成功时返回的code正式此值
    public static final int ERROR_CODE_SERVER_ERROR = -1; // 服务器错误
    public static final int ERROR_CODE_BUSINESS_ERROR = -2; // 业务错误，逻辑异常等

    public static final int ERROR_CODE_TOKEN_INVALID = 2001; // token 失效
    public static final int ERROR_CODE_SMS_SEND_VCODE_FAILED = 2002; // 验证码失败
    public static final int ERROR_CODE_UPLOAD_FILE_NULL = 160018;  //上传文件为空
    public static final int ERROR_CODE_UPLOAD_SERVER_NO_FILE = 160019;  //上传服务器失败

}
