package dorrenex.http.retrofit;

import retrofit.Call;

/**
 * The call that AutoLoginCallAdapterFactory hands out: logs in again and retries once when the
 * authenticator asks for it, and calls back on the main thread.
 */
public interface AutoLoginCall<T> extends Call<T> {
}
