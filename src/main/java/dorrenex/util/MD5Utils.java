/*
 * Computes MD5 digests of byte arrays, and of strings taken as UTF-8 bytes and rendered in
 * lowercase hex.
 */
package dorrenex.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	public static String md5(String content) {
        if (content == null) {
            return null;
        }

        try {
			byte[] enc = content.getBytes("utf-8");
			// Signum 1 keeps the number positive, and leading zeros are dropped. A digest whose
			// first byte is 0x0f therefore yields 31 hex digits, not 32.
			return new BigInteger(1, md5(enc)).toString(16);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 and MD5 are required on every Java platform, so these failures are treated as
			// impossible.
			throw new AssertionError(e);
		}
    }

	public static byte[] md5(byte[] enc) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(enc, 0, enc.length);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		}
	}
}
