/*
 * After the parent logging interceptor runs the chain, logs the response summary and its full body
 * text.
 */
package zenvavik.utils;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import dorrenex.http.okhttp.LoggingInterceptor;

public class MyInterceptor extends LoggingInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = super.intercept(chain);
        Log.d("网络访问基本信息：", response.toString());
        // Calling string() consumes the body stream, so the response is rebuilt with a new body
        // from the same text and content type.
        String bodyString = response.body().string();
        Log.d("网络访问json数据：", bodyString);
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), bodyString))
                .build();
    }
}
