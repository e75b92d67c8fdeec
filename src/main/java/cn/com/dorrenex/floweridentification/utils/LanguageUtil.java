/*
 * Supplies the language and app-type values sent with requests and compares locales. isI18n is
 * always false and getLanguageType always returns "language_ch", so every derived value is fixed:
 * getAppType gives "android_hbl", getRnType "android_rn", and isChinese is true. currentLocale
 * stays null until initCurrentLocale is called. It also shows or hides flower name views depending
 * on whether a distinct Latin name exists.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import zenvavik.bean.FlowerInfo;

public class LanguageUtil {


    private static final String TAG = "LanguageUtil";

    public static final String I18N_SUFFIX = "i18n";

    private static final String DOMAIN = "net.aiplants";

    private static final String PACKAGE_NAME = "cn.com.dorrenex.floweridentification";

    private static final String KEY_LANGUAGE_CH = "language_ch";
    private static final String KEY_LANGUAGE_EN = "language_en";
    private static final String KEY_LANGUAGE_OTHER = "language_other";

    public final static int TYPE_CHINESE = 1;
    public static final int TYPE_OTHER = 2;


    public static Locale getChineseLocale() {
        return Locale.SIMPLIFIED_CHINESE;
    }


    public static String getApplicationTypeSuffix() {
        return isI18n() ? I18N_SUFFIX : "";
    }

    public static boolean isI18n() {
        return false;
    }

    public static String getAppType() {
        return isI18n() ? "android_hbv_i18n" : "android_hbl";
    }


    public static String getRnType() {
        return isI18n() ? "android_rn_i18n" : "android_rn";
    }

    private static Locale currentLocale;

    public static String getLanguageParams() {
        // Yields "language_type=language_ch&application_type=", with an empty suffix because
        // isI18n is false.
        return "language_type=" + getLanguageType() + "&application_type=" + getApplicationTypeSuffix();
    }

    public static String appendLanguageParam(String url) {

        // A URL ending ".html" starts a new query, and any other URL is taken to have one already.
        // "page.html" becomes "page.html?language_type=language_ch" and "list?id=3" becomes
        // "list?id=3&language_type=language_ch"; url must not be null.
        if (url.endsWith(".html")) {
            url = url + "?";
        } else {
            url = url + "&";
        }
        return url + "language_type=" + getLanguageType();
    }

    public static Locale getCurrentLocale() {
        // Null until initCurrentLocale has run; it is a snapshot of the default locale and does
        // not follow later changes.
        return currentLocale;
    }

    public static boolean isSameCountry(Locale l1, Locale l2) {
        // Case-insensitive, and false when either locale is null, even when both are.
        if (l1 != null && l2 != null)
            return l2.getCountry().equalsIgnoreCase(l1.getCountry());
        return false;
    }

    public static boolean isSameLanguage(Locale l1, Locale l2) {
        if (l1 != null && l2 != null)
            return l2.getLanguage().equalsIgnoreCase(l1.getLanguage());
        return false;
    }

    public static boolean isSameLocale(Locale l1, Locale l2) {
        return isSameLanguage(l1, l2) && isSameCountry(l1, l2);
    }


    public static void initCurrentLocale() {
        currentLocale = Locale.getDefault();
    }

    public static void updateFlowerNameViews(TextView textView_name, TextView textView_name2, TextView textView_name3, FlowerInfo flower) {

        if (flower == null) {
            return;
        }

        // With no Latin name, or one equal to the common name, the first view may wrap to two
        // lines and the other two are hidden with INVISIBLE, so they keep their layout space.
        // Otherwise only visibility and line count change, and no text is set.
        if (TextUtils.isEmpty(flower.getLatin()) || flower.getName().equals(flower.getLatin())) {
            textView_name.setMaxLines(2);
            textView_name2.setVisibility(View.INVISIBLE);
            textView_name2.setText("");

            textView_name3.setVisibility(View.INVISIBLE);
        } else {
            textView_name.setMaxLines(1);
            textView_name2.setVisibility(View.VISIBLE);
            textView_name3.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isSupportedLanguage() {
        return true;
    }


    public static boolean isLanguageSwitchEnabled() {
        return true;
    }

    public static void setLocale(Context context, Locale locale) {
    }

    /**
     * Whether the app shows Chinese content, which follows getLanguageType.
     */
    public static boolean isChinese() {
        return KEY_LANGUAGE_CH.equals(getLanguageType());
    }

    public static String getLanguageType() {
        return KEY_LANGUAGE_CH;
    }


}
