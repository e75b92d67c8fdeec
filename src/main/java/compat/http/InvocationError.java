/*
 * An exception that tags a failure with an ErrorType, plus an optional message or cause and an
 * optional integer code.
 */
package compat.http;

public class InvocationError extends Exception {
    private final ErrorType errorType;
    /**
     * Stays 0 unless the three-argument constructor sets it; ListenerCallback passes the body's
     * non-zero code there.
     */
    private int errorCode = 0;

    public InvocationError(ErrorType type) {
        errorType = type;
    }

    public InvocationError(ErrorType errorType, int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public InvocationError(ErrorType type, String detailMessage) {
        super(detailMessage);
        errorType = type;
    }

    public InvocationError(ErrorType type, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        errorType = type;
    }

    public InvocationError(ErrorType type, Throwable throwable) {
        super(throwable);
        errorType = type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
