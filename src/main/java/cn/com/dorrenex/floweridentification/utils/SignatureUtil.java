/*
 * Signs a URL template. The current millisecond time is appended to keyHashed, passed through
 * MathUtils.sign and URL-encoded; the first "#" in rawUrl then becomes that signature and the next
 * "#" becomes the time.
 */
package cn.com.dorrenex.floweridentification.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignatureUtil {
    private static final String TAG = SignatureUtil.class.getSimpleName();

    public static String buildSignedUrl(String rawUrl, String keyHashed) {
        long epoch = System.currentTimeMillis();
        String origin = MathUtils.sign(keyHashed + epoch);
        try {
            // If encoding fails, the exception is printed and the unencoded signature is
            // substituted.
            origin = URLEncoder.encode(origin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String signedUrl = rawUrl.replaceFirst("#", origin).replaceFirst("#", String.valueOf(epoch));
        return signedUrl;
    }
}
