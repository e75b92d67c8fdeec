/*
 * Contract for turning an outgoing OkHttp request into a signed request.
 */
package dorrenex.http;

import com.squareup.okhttp.Request;

public interface Signature {
    Request sign(Request request);
}
