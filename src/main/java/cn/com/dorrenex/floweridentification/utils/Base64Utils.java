package cn.com.dorrenex.floweridentification.utils;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Utils {

    /**
     * Standard Base64 in one line (no line breaks), e.g. a 20-byte HMAC-SHA1 digest gives 28
     * characters.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
