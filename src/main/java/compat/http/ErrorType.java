package compat.http;

/**
 * Kind of failure carried by an InvocationError.
 */
public enum ErrorType {
    BUSINESS_ERROR,
    CODE_ERROR,
    HTTP_ERROR,
    NETWORK_ERROR,
    NO_CONNECTION_ERROR,
    SERVER_ERROR,
    TIMEOUT_ERROR,
    UNKNOWN_ERROR,
    USER_CANCELED
}
