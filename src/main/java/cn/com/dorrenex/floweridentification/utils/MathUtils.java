/*
 * Signs a string with HMAC-SHA1, keyed by a secret from NetWork.getString, or by a constant when
 * that returns null. It returns the Base64 digest followed by ":1".
 */
package cn.com.dorrenex.floweridentification.utils;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.wh.learnndk.NetWork;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class MathUtils {

    public static String sign(String signData) {

        String secret = NetWork.getString(MainApplication.getInstance());
        if (secret == null) {
            secret = "YOUR_SIGN_KEY";
        }

        // The result has the form "<Base64 digest>:1", with the suffix appended after encoding.
        return hmacSha1Base64(signData, secret) + ":1";
    }

    private static String hmacSha1Base64(String value, String key) {

        String type = "HmacSHA1";
        try {

            // Both key and message are encoded as UTF-8, and any failure, such as an unavailable
            // algorithm, is rethrown as an unchecked RuntimeException.
            byte[] keyByte = key.getBytes("utf-8");
            SecretKey secretKey = new SecretKeySpec(keyByte, type);
            Mac mac = Mac.getInstance(type);
            mac.init(secretKey);
            byte[] digest = mac.doFinal(value.getBytes("utf-8"));
            return Base64Utils.encode(digest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
