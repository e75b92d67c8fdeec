/*
 * Stand-in for the app's backend (not the real service): a handler's refusal, answered as the
 * envelope with this code and description (HTTP status 200 unless given).
 */
package standin.backend;

final class ApiError extends RuntimeException {

    final int code;
    final int status;

    ApiError(int code, String description) {
        this(200, code, description);
    }

    ApiError(int status, int code, String description) {
        super(description);
        this.status = status;
        this.code = code;
    }

    static ApiError business(String description) {
        return new ApiError(Reply.BUSINESS_ERROR, description);
    }

    static ApiError notFound(String what) {
        return new ApiError(Reply.BUSINESS_ERROR, what + "不存在");
    }
}
