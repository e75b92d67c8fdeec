/*
 * Makes Retrofit service methods returning AutoLoginCall yield a call that, once a response
 * arrives, asks the authenticator whether login is needed and, if so, logs in and reruns the
 * request once. execute() does this inline. enqueue() puts AutoLoginCallback, which performs the
 * check and retry, in front of MainThreadCallback, which posts the final result to the Android
 * main thread. The cancel flag is shared with the retry, so a call canceled earlier also cancels
 * its cloned retry.
 */
package dorrenex.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Call;
import retrofit.CallAdapter;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import dorrenex.http.Authenticator;
import dorrenex.http.RobuHttp;

/**
 * a call adapter which support auto login
 */
public class AutoLoginCallAdapterFactory implements CallAdapter.Factory {

    @Override
    public CallAdapter<?> get(Type type, Annotation[] annotations, Retrofit retrofit) {

        Class<?> rawType = Utils.getRawType(type);

        // Returning null tells Retrofit this factory does not handle the type, so other factories
        // are tried.
        if (rawType != AutoLoginCall.class) {
            return null;
        }

        final Type responseType = Utils.getResponseType(type);

        return new CallAdapter<Object>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Object adapt(Call<R> call) {
                return new AutoLoginCallImpl<R>(call);
            }
        };
    }


    static class MainThreadCallback<T> implements Callback<T> {
        /**
         * One Handler on the main looper serves all instances; every result is posted, so the
         * delegate runs on the main thread whichever thread delivered it.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        private final Callback<T> delegate;

        MainThreadCallback(Callback<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFailure(final Throwable t) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onFailure(t);
                }
            });
        }

        @Override public void onResponse(final Response<T> response, final Retrofit retrofit) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onResponse(response, retrofit);
                }
            });
        }
    }


    static class AutoLoginCallback<T> implements Callback<T> {
        private final Callback<T> delegate;
        private AutoLoginCallImpl<T> call;

        AutoLoginCallback(Callback<T> delegate, AutoLoginCallImpl<T> call) {
            this.delegate = delegate;
            this.call = call;
        }

        @Override
        public void onFailure(Throwable t) {
            delegate.onFailure(t);
        }

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            try {
                // The retry runs synchronously here, on the thread that delivered the first
                // response, before the result is posted to the main thread; an IOException from it
                // becomes a failure.
                delegate.onResponse(call.loginAndRetryIfNecessary(response), retrofit);
            } catch (IOException e) {
                onFailure(e);
            }
        }
    }


    class AutoLoginCallImpl<T> implements AutoLoginCall<T> {
        private Call<T> adaptee;
        private Authenticator authenticator;
        /**
         * volatile because cancel() may run on a different thread from the retry.
         */
        private volatile boolean canceled = false;

        AutoLoginCallImpl(Call<T> adaptee) {
            this.authenticator = RobuHttp.getAuthenticator();
            this.adaptee = adaptee;
        }

        // login and if success retry & return the response
        // otherwise returns the original response
        private Response<T> loginAndRetryIfNecessary(Response<T> response)
                throws IOException {
            // login-then-retry handler
            if (authenticator != null && authenticator.requireAuth(response)) {
                // A Retrofit Call runs only once, so the retry uses a clone, stored in adaptee so
                // a later cancel() reaches the request in flight; the clone does not inherit
                // cancellation, hence the check below.
                adaptee = adaptee.clone();
                if (canceled) {
                    adaptee.cancel();
                }

                if (authenticator.login()) {
                    // The retried response is returned without another requireAuth check, so there
                    // is at most one retry.
                    return adaptee.execute();
                } else {
                    authenticator.onLoginFailed();
                }
            }

            return response;
        }

        @Override
        public void cancel() {
            canceled = true;
            adaptee.cancel();
        }

        @Override
        public void enqueue(Callback<T> cb) {
            adaptee.enqueue(new AutoLoginCallback<>(
                    // do the callback on main thread
                    new MainThreadCallback<>(cb), this));
        }

        @Override
        public Response<T> execute() throws IOException {
            Response<T> response = adaptee.execute();
            return loginAndRetryIfNecessary(response);
        }

        @Override
        public Call<T> clone() {
            // The copy starts uncanceled and looks up the authenticator again.
            return new AutoLoginCallImpl<>(adaptee.clone());
        }
    }

}
