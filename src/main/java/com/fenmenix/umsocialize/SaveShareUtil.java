/*
 * Holds static share context that SocialShare reads when recording shares.
 */
package com.fenmenix.umsocialize;

public class SaveShareUtil {
    public static Integer saveType = 0;
    public static Long saveUserId;
}
