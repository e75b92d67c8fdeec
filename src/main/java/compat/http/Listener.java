package compat.http;

/**
 * Final result of a request: the body on success, an InvocationError otherwise.
 */
public interface Listener<T> {
    void onResponse(T response);

    void onErrorResponse(InvocationError error);
}
