/*
 * Keeps the app's settings, flags, counters, ids, cached texts and ad options in one private
 * SharedPreferences file, reached through a lazily created singleton. Each getter reads one key
 * and returns a fixed default when the key was never written: UNSET_VALUE for most ids and times,
 * "" for most strings, and false or true for flags. Each setter puts a value on one shared editor
 * and then calls commit, which writes synchronously. Most setters return the commit result, while
 * some discard it. A key must be read with the same value type it was written with, so the put and
 * get calls for each key have to stay paired.
 */
package cn.com.dorrenex.floweridentification.data.preference.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.MainApplication;

import java.util.Locale;

import zenvavik.utils.RequestConstants;

/**
 * Each public accessor maps to one key constant below. The key strings are the names stored on
 * disk, so changing one leaves values saved earlier unreachable, and the getter then returns its
 * default.
 */
public class DataCenter {

    /**
     * Set on the first call to getInstance and never cleared by this class. The constructor is
     * private, so this field is the only source of a DataCenter object.
     */
    private static DataCenter instance;
    /**
     * Getters return this for long ids and times that were never written.
     */
    public static final int UNSET_VALUE = -1;

    /**
     * Written as a long by setRnd and read by getRnd. When nothing was saved, getRnd returns 0,
     * not UNSET_VALUE.
     */
    private static final String KEY_RND = "rnd";

    /********* part 1: 初始化信息 存储 ******/
    private static final String KEY_IS_FIRST_START = "isFirstStart";
    /**
     * Holds an int read by getVersonCode with default 0. It is a separate key from
     * KEY_LAST_VERSION_CODE, so writing one never changes the other.
     */
    private static final String KEY_VERSON_CODE = "versonCode";
    private static final String KEY_LAST_VERSION_CODE = "lastVersionCode";
    private static final String KEY_DATA_ALREADY_RESTORE = "dataAlready_restore"; // 数据是否已经恢复
    private static final String KEY_LANGUAGE_CHOOSE = "languageChoose";         // 记录用户选择的语种
    private static final String KEY_LANGUAGE_ID_WITH_SYSTEM = "languageIdWithSystem";
    private static final String KEY_REACT_NATIVE_GAME_RUN_FILE = "reactNativeGameRunFile"; // 记录 RN 运行文件名称

    /******** part 2: 登录相关 存储 ******/
    private static final String KEY_LAST_LOGIN_MOBILE = "lastLoginMobile"; // 最后一个登录的手机号
    private static final String KEY_IS_SAVE_PHOTO = "is_save_photo";       // 是否保存图片
    private static final String KEY_IS_FIRST_COME_DISCERN = "is_first_come_discern";// 是否第一次点击识别
    private static final String KEY_IS_SHARE_TO_MAP = "is_share_to_map";   // 是否分享到地图
    private static final String KEY_PERSONAL_INFO_REMINDED = "personalInfoReminded"; // 个人信息是否已提醒
    private static final String KEY_IS_FIRST_START_LOCATION = "isFirstStartLocation"; // 是否第一次定位
    /**
     * Stored as an int, and getFirstStartLocationMainCount turns any negative stored value into 0.
     */
    private static final String KEY_FIRST_START_LOCATION_MAIN_COUNT = "firstStartLocationMainCount";
    /**
     * Written with putLong by setLastGetADOptionTime. The getter reads it back as a long,
     * defaulting to UNSET_VALUE.
     */
    private static final String KEY_LAST_GET_AD_OPTION_TIME = "lastGetADOptionTime";
    private static final String KEY_IS_ALLOW_ATTENTION_INFOR = "is_allow_attention_infor"; // 是否允许关注信息提醒
    private static final String KEY_IS_ALLOW_COMMONT_INFOR = "is_allow_commont_infor";  // 是否允许评论信息提醒
    private static final String KEY_IS_ALLOW_LIKE_INFOR = "is_allow_like_infor";  // 是否允许点赞信息提醒
    private static final String KEY_IS_BIND_PHONE = "isBindPhone";             // 是否绑定手机
    private static final String KEY_IS_BIND_QQ = "isBindQQ";                 // 是否绑定 QQ
    private static final String KEY_IS_BIND_WX = "isBindWX";                  // 是否绑定 WX
    private static final String KEY_IS_LOGIN = "isLogin";                    // 是否登录
    /**
     * Stored as an int through setKeyboardHeight. getKeyboardHeight returns 0 when no height was
     * saved.
     */
    private static final String KEY_KEYBOARD_HEIGHT = "keyboardHeight";         // 键盘高度

    /******* 定位数据=存储******/
    private static final String KEY_CURRENT_LOCATION_CODE = "currentLocationCode";//当前状态的 地区编码
    /**
     * Province and city are plain strings, and each getter returns "" until its setter is called.
     */
    private static final String KEY_CURRENT_PROVINCE = "currentProvince";
    private static final String KEY_CURRENT_CITY = "currentCity";

    private static final String KEY_LAST_START_TIME = "lastStartTime";//app 上次的启动时间
    /**
     * Latitude and longitude are stored as decimal strings, not numbers. getLastLocationLatLng
     * parses them back with Double.valueOf.
     */
    private static final String KEY_LAST_LOCATION_LAT = "lastLocation_lat";//上次的定位 纬度
    private static final String KEY_LAST_LOCATION_LNG = "lastLocation_lng";//上一次的定位经度
    private static final String KEY_LAST_LOCATION_ADDRESS = "lastLocation_address"; //最近一次记录的定位地址
    /**
     * When no weather text was saved, getLastWeather returns the placeholder "-- --" rather than
     * "" or null.
     */
    private static final String KEY_LAST_WEATHER = "last_weather";            //最新的天气信息

    // 上次保存的 id
    private static final String KEY_LAST_SAVED_TRADE_MARKET_ID = "lastSavedTradeMarketId";
    /**
     * The list ids and the last-saved ids are separate longs. For example, setListDiaryId touches
     * only KEY_LIST_DIARY_ID and leaves KEY_LAST_SAVED_DIARY_ID unchanged.
     */
    private static final String KEY_LIST_TRADE_MARKET_ID = "listTradeMarketId";
    private static final String KEY_LAST_SAVED_PHOTO_FLOWER_ID = "lastSavedPhotoFlowerId";
    private static final String KEY_LIST_PHOTO_FLOWER_ID = "listPhotoFlowerId";
    private static final String KEY_LAST_SAVED_QUESTION_ID = "lastSavedQuestionId";
    private static final String KEY_LIST_QUESTION_ID = "listQuestionId";
    private static final String KEY_LAST_SAVED_DIARY_ID = "lastSavedDiaryId";
    private static final String KEY_LIST_DIARY_ID = "listDiaryId";

    //读取通知ID
    private static final String KEY_NOTIFICATION_COMMENT_VIEWED_ID = "notificationCommentViewedId";
    /**
     * Only the comment and system ids are reachable through the type-based setNotificationViewedId
     * and getNotificationViewedId. The laud and chat ids have their own direct accessors only.
     */
    private static final String KEY_NOTIFICATION_SYSTEM_VIEWED_ID = "notificationSystemViewedId";
    private static final String KEY_NOTIFICATION_LAUD_VIEWED_ID = "notificationLaudViewedId";
    private static final String KEY_NOTIFICATION_CHAT_VIEWED_ID = "notificationChatViewedId";

    /******** part 3: 广告数据 存储 ******/
    private static final String KEY_MIN_INTERVAL_IN_SECOND = "minIntervalInSecond";  // 两次广告显示时间间隔 >=
    /**
     * This key is written with putInt, while the other three ad limits here are written with
     * putLong. That is why getMaxCountPerDay must read it with getInt even though it returns a
     * long.
     */
    private static final String KEY_MAX_COUNT_PER_DAY = "maxCountPerDay";      // 每天最大显示次数
    private static final String KEY_MAX_REQUEST_PER_DAY = "maxRequestPerDay";    // 每天广告请求次数
    private static final String KEY_MIN_REQUEST_INTERVAL_IN_SECOND = "minRequestIntervalInSecond";  // 请求广告间隔

    // 访问广告 相关数据
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_AD_SPLASH_IS_HAVE_GOODS = "adSplashIsHaveGoods";   // 是否有商品广告
    private static final String KEY_AD_SPLASH_OPEN_TYPE = "adSplashOpenType";// 开屏广告打开方式
    private static final String KEY_AD_SPLASH_SOURCE_TYPE = "adSplashSourceType";// 开屏广告来源类型
    private static final String KEY_AD_SPLASH_TYPE = "adSplashType";      // 开屏广告类型
    private static final String KEY_AD_SPLASH_SOURCE_URL = "adSplashSourceUrl";
    private static final String KEY_AD_SPLASH_THIRD_SHOP_ID = "adSplashThirdShopId";
    private static final String KEY_AD_WEB_URL = "adWebUrl";               // WEB
    private static final String KEY_AD_WEB_TITLE = "adWebTitle";
    private static final String KEY_AD_WEB_DESC = "adWebDesc";
    private static final String KEY_AD_WEB_SHARE_IMAGE_URL = "adWebShareImageUrl";

    //获取自有广告列表相关 存储
    private static final String KEY_SHOW_AD_COUNT = "showADCount"; //广告 显示次数
    /**
     * Read with UNSET_VALUE as the default, so a caller can tell whether a request time was ever
     * saved.
     */
    private static final String KEY_LAST_SELF_AD_REQUEST_START_TIME = "lastSelfADRequestStartTime";//获取自有广告列表 请求的时间

    /******** part 4: 其他信息 存储 ******/

    private static final String KEY_APK_ONLINE_VERSION_CODE = "apkOnlineVersionCode";
    /**
     * Counted up by incrementShowSelfADCount and set back to 0 by resetShowSelfADCount, and 0 is
     * also the getter's default.
     */
    private static final String KEY_SHOW_SELF_AD_COUNT = "showSelfADCount"; //自有广告 显示次数
    private static final String KEY_APK_DOWNLOAD_ID = "apkDownloadId";
    /**
     * Stored as an int, with 0 returned by getFlashMode when nothing was saved.
     */
    private static final String KEY_FLASH_MODE = "flashMode";
    private static final String KEY_HELP_CONTENT = "helpContent";
    private static final String KEY_ABOUT_CONTENT = "aboutContent";
    private static final String KEY_SEARCH_RECORD = "search_record"; //搜索关键字历史
    private static final String KEY_NEVER_PROMPT_LOGIN = "never_prompt_login";
    private static final String KEY_STATUS_BAR_HEIGHT = "status_bar_height";
    private static final String KEY_PERMISSION_DENIED = "permission_denied";// 权限禁止
    private static final String KEY_PERMISSION_PRIVACY = "permission_privacy";
    private static final String KEY_WELCOME_LOOKED = "welcomeLooked";//是否已看过欢迎界面
    private static final String KEY_SHOW_EXPERT_LIST = "showExpertList";
    private static final String KEY_SHOW_SHOP = "showShop";

    //记录当前活动的编号
    private static final String KEY_CURRENT_ACTIVITIES_ID = "currentActivitiesId";
    /**
     * Holds a single float ratio of width to height, not the two sizes. The original dimensions
     * cannot be recovered from it.
     */
    private static final String KEY_CAMERA_PREVIEW_SIZE = "cameraPreviewSize";
    /**
     * getGardenCameraShowMask defaults to true, so the mask flag counts as on until it is
     * explicitly saved as false.
     */
    private static final String KEY_GARDEN_CAMERA_SHOW_MASK = "gardenCameraShowMask";
    private SharedPreferences preferences;
    /**
     * One editor is shared by every setter. Each commit writes every value put on this editor
     * since the last commit, which is how the two puts in setLastLocation are written together.
     */
    private SharedPreferences.Editor editor;

    private DataCenter() {
        // Opens the file named "nobangzhu" in private mode from the context returned by
        // MainApplication.getInstance(). Constructing this class therefore depends on that call
        // returning a Context.
        preferences = MainApplication.getInstance().getSharedPreferences("nobangzhu", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * When no choice was saved, this returns the simplified Chinese locale string. In that case
     * isLanguageSimplifiedChinese returns true and isLanguageUs returns false.
     */
    private String getLanguageChoose() {
        return preferences.getString(KEY_LANGUAGE_CHOOSE, Locale.SIMPLIFIED_CHINESE.toString());
    }

    /**
     * Only setLanguageUs and setLanguageSimplifiedChinese call this, so the stored value is one of
     * those two Locale strings. Both callers drop the boolean this returns.
     */
    private boolean setLanguageChoose(String choose) {
        editor.putString(KEY_LANGUAGE_CHOOSE, choose);
        return editor.commit();
    }

    /**
     * The method is synchronized, so two threads making the first call at once still get one
     * shared object. Every later call returns the cached instance.
     */
    public static synchronized DataCenter getInstance() {
        if (null == instance) {
            instance = new DataCenter();
        }
        return instance;
    }

    /**
     * Returns 0 when no keyboard height was saved, which a caller cannot tell apart from a saved
     * height of 0.
     */
    public int getKeyboardHeight() {
        return preferences.getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    /**
     * Defaults to true, so sharing to the map counts as on until setShareToMap(false) is
     * committed.
     */
    public boolean isShareToMap() {
        return preferences.getBoolean(KEY_IS_SHARE_TO_MAP, true);
    }

    /******** application start time ******/
    public boolean setLastStartTime(long time) {
        // Uses the shared editor, and the commit result tells the caller whether the time reached
        // storage.
        editor.putLong(KEY_LAST_START_TIME, time);
        return editor.commit();
    }


    public boolean isShowExpertList() {
        return preferences.getBoolean(KEY_SHOW_EXPERT_LIST, false);
    }

    /**
     * The commit result is discarded here, unlike most setters, so a failed write goes unreported.
     */
    public void setLastVersionCode(int versionCode) {
        editor.putInt(KEY_LAST_VERSION_CODE, versionCode);
        editor.commit();
    }

    public boolean isLanguageIdWithSystem() {
        // Defaults to true, so the language setting follows the system until
        // setLanguageIdWithSystem(false) is saved.
        return preferences.getBoolean(KEY_LANGUAGE_ID_WITH_SYSTEM, true);
    }

    public boolean isShowShop() {
        return preferences.getBoolean(KEY_SHOW_SHOP, false);
    }

    public boolean setLastWeather(String weather) {
        editor.putString(KEY_LAST_WEATHER, weather);
        return editor.commit();
    }

    public long getLastGetADOptionTime() {
        // UNSET_VALUE means the ad options time was never saved.
        return preferences.getLong(KEY_LAST_GET_AD_OPTION_TIME, UNSET_VALUE);
    }

    public boolean isLanguageSimplifiedChinese() {
        // Compares with equalsIgnoreCase, so a stored "ZH_CN" also matches. Because of
        // getLanguageChoose's default, this is true when no language was ever chosen.
        return Locale.SIMPLIFIED_CHINESE.toString().equalsIgnoreCase(getLanguageChoose());
    }

    public boolean setListDiaryId(long id) {
        editor.putLong(KEY_LIST_DIARY_ID, id);
        return editor.commit();
    }

    /**
     * Each coordinate defaults to the string "0", giving {0.0, 0.0} when no location was saved.
     * Index 0 is always latitude and index 1 is longitude. For example, setLastLocation(31.2,
     * 121.5) stores "31.2" and "121.5", which parse back to the same doubles. A stored string that
     * is not a number makes Double.valueOf throw NumberFormatException.
     */
    public double[] getLastLocationLatLng() {
        String lat = preferences.getString(KEY_LAST_LOCATION_LAT, "0");
        String lng = preferences.getString(KEY_LAST_LOCATION_LNG, "0");
        return new double[]{Double.valueOf(lat),Double.valueOf(lng)};
    }

    public boolean isWelcomeLooked(){
        return preferences.getBoolean(KEY_WELCOME_LOOKED,false);
    }

    public boolean setListPhotoFlowerId(long id) {
        editor.putLong(KEY_LIST_PHOTO_FLOWER_ID, id);
        return editor.commit();
    }

    /**
     * Unlike most string getters here, this defaults to null, so callers must check for null
     * before using the address.
     */
    public String getLastLocationAddress() {
        return preferences.getString(KEY_LAST_LOCATION_ADDRESS, null);
    }

    /**
     * Chains put and commit in one expression. The effect is the same as the two-statement
     * setters.
     */
    public boolean setAboutContent(String content) {
        return editor.putString(KEY_ABOUT_CONTENT, content).commit();
    }

    public boolean setListQuestionId(long id) {
        editor.putLong(KEY_LIST_QUESTION_ID, id);
        return editor.commit();
    }

    /**
     * The second key is read when the current key is missing or holds an empty string. If both are
     * missing, the result is "".
     */
    public String getLastLoginMobile() {//获取最后一次登录的手机号
        String trueString = preferences.getString(KEY_LAST_LOGIN_MOBILE, "");
        if (TextUtils.isEmpty(trueString)) {
            // 回退读取拼写有误的旧键
            return preferences.getString("lastLoginMoblie", "");
        }
        return trueString;
    }

    public boolean setImageUrl(String imageUrl){
        editor.putString(KEY_IMAGE_URL,imageUrl);
        return editor.commit();
    }

    public boolean setListTradeMarketId(long id) {
        editor.putLong(KEY_LIST_TRADE_MARKET_ID, id);
        return editor.commit();
    }

    /**
     * Returns UNSET_VALUE until setLastSavedDiaryId is first called, so a caller can tell "never
     * saved" apart from a real id.
     */
    public long getLastSavedDiaryId() {//上次保存的日记的id
        return preferences.getLong(KEY_LAST_SAVED_DIARY_ID, UNSET_VALUE);
    }

    // 设置是否有商品的广告
    public boolean setAdSplashIsHaveGoods(boolean isHaveGoods) {
        editor.putBoolean(KEY_AD_SPLASH_IS_HAVE_GOODS,isHaveGoods);
        return editor.commit();
    }

    public boolean setLogin(boolean login){
        editor.putBoolean(KEY_IS_LOGIN,login);
        return editor.commit();
    }

    public long getLastSavedPhotoFlowerId() {//上次保存的图片的id
        return preferences.getLong(KEY_LAST_SAVED_PHOTO_FLOWER_ID, UNSET_VALUE);
    }

    /**
     * Paired with getAdSplashOpenType, which returns -1 when this was never set.
     */
    public boolean setAdSplashOpenType(int openType) {
        editor.putInt(KEY_AD_SPLASH_OPEN_TYPE,openType);
        return editor.commit();
    }

    public boolean setMaxCountPerDay(int maxCountPerDay){
        editor.putInt(KEY_MAX_COUNT_PER_DAY,maxCountPerDay);
        return editor.commit();
    }

    public long getLastSavedQuestionId() {//上次保存的问题的id
        return preferences.getLong(KEY_LAST_SAVED_QUESTION_ID, UNSET_VALUE);
    }

    public boolean setAdSplashSourceType(int sourceType) {
        editor.putInt(KEY_AD_SPLASH_SOURCE_TYPE,sourceType);
        return editor.commit();
    }

    /**
     * Written with putLong and read by getMaxRequestPerDay with getLong, defaulting to 0.
     */
    public boolean setMaxRequestPerDay(long maxRequestPerDay){
        editor.putLong(KEY_MAX_REQUEST_PER_DAY,maxRequestPerDay);
        return editor.commit();
    }

    public long getLastSavedTradeMarketId() {//上次保存的交易的id
        return preferences.getLong(KEY_LAST_SAVED_TRADE_MARKET_ID, UNSET_VALUE);
    }

    public boolean setAdSplashSourceUrl(String sourceUrl) {
        editor.putString(KEY_AD_SPLASH_SOURCE_URL,sourceUrl);
        return editor.commit();
    }

    /**
     * Paired with getMinIntervalInSecond. Until this is called, that getter returns 10800 seconds.
     */
    public boolean setMinIntervalInSecond(long minIntervalInSecond){
        editor.putLong(KEY_MIN_INTERVAL_IN_SECOND,minIntervalInSecond);
        return editor.commit();
    }

    public long getLastSelfADRequestStartTime() {
        // UNSET_VALUE means no self ad request time has been saved yet.
        return preferences.getLong(KEY_LAST_SELF_AD_REQUEST_START_TIME, UNSET_VALUE);
    }

    public boolean setAdSplashThirdShopId(String shopId) {
        editor.putString(KEY_AD_SPLASH_THIRD_SHOP_ID,shopId);
        return editor.commit();
    }

    public boolean setMinRequestIntervalInSecond(long minRequestIntervalInSecond){
        editor.putLong(KEY_MIN_REQUEST_INTERVAL_IN_SECOND,minRequestIntervalInSecond);
        return editor.commit();
    }

    /**
     * Returns UNSET_VALUE until setLastStartTime stores a time.
     */
    public long getLastStartTime() {
        return preferences.getLong(KEY_LAST_START_TIME, UNSET_VALUE);
    }

    public boolean setAdSplashType(int adSplashType) {
        editor.putInt(KEY_AD_SPLASH_TYPE,adSplashType);
        return editor.commit();
    }

    public boolean setNeverPromptLogin(boolean bool) {
        editor.putBoolean(KEY_NEVER_PROMPT_LOGIN, bool);
        return editor.commit();
    }

    /**
     * Returns 0 before setLastVersionCode is ever called.
     */
    public int getLastVersionCode() {
        return preferences.getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public boolean setAdWebDesc(String adWebDesc) {
        editor.putString(KEY_AD_WEB_DESC,adWebDesc);
        return editor.commit();
    }

    public boolean setNotificationChatViewedId(long viewedId) {
        editor.putLong(KEY_NOTIFICATION_CHAT_VIEWED_ID, viewedId);
        return editor.commit();
    }

    /**
     * Returns "-- --" as display text when no weather was cached.
     */
    public String getLastWeather() {
        return preferences.getString(KEY_LAST_WEATHER, "-- --");
    }

    public boolean setAdWebShareImageUrl(String adWebShareImageUrl) {
        editor.putString(KEY_AD_WEB_SHARE_IMAGE_URL,adWebShareImageUrl);
        return editor.commit();
    }

    public boolean setNotificationCommentViewedId(long viewedId) {
        editor.putLong(KEY_NOTIFICATION_COMMENT_VIEWED_ID, viewedId);
        return editor.commit();
    }

    public long getListDiaryId() {
        return preferences.getLong(KEY_LIST_DIARY_ID, UNSET_VALUE);
    }

    public boolean setAdWebTitle(String adWebTitle) {
        editor.putString(KEY_AD_WEB_TITLE,adWebTitle);
        return editor.commit();
    }

    public boolean setNotificationLaudViewedId(long viewedId) {
        editor.putLong(KEY_NOTIFICATION_LAUD_VIEWED_ID, viewedId);
        return editor.commit();
    }

    public long getListPhotoFlowerId() {
        return preferences.getLong(KEY_LIST_PHOTO_FLOWER_ID, UNSET_VALUE);
    }

    public boolean setAdWebUrl(String adWebUrl) {
        editor.putString(KEY_AD_WEB_URL,adWebUrl);
        return editor.commit();
    }

    public boolean setNotificationSystemViewedId(long viewedId) {
        editor.putLong(KEY_NOTIFICATION_SYSTEM_VIEWED_ID, viewedId);
        return editor.commit();
    }

    public long getListQuestionId() {
        return preferences.getLong(KEY_LIST_QUESTION_ID, UNSET_VALUE);
    }

    /**
     * The commit result is dropped, so callers cannot see whether the download id was saved.
     */
    public void setApkDownloadId(long apkDownloadId) {
        editor.putLong(KEY_APK_DOWNLOAD_ID, apkDownloadId);
        editor.commit();
    }

    /**
     * Only COMMENT and SYSTEM are stored. A null type, or any other type value, returns without
     * writing. The calls go through getInstance, which returns this same singleton.
     */
    public void setNotificationViewedId(RequestConstants.TYPE_NOTIFICATION tpye, long id) {
        if (tpye == null) return;
        if (tpye.equals(RequestConstants.TYPE_NOTIFICATION.COMMENT))
            DataCenter.getInstance().setNotificationCommentViewedId(id);
        else if (tpye.equals(RequestConstants.TYPE_NOTIFICATION.SYSTEM))
            DataCenter.getInstance().setNotificationSystemViewedId(id);
    }

    public long getListTradeMarketId() {
        return preferences.getLong(KEY_LIST_TRADE_MARKET_ID, UNSET_VALUE);
    }

    public void setApkOnlineVersionCode(long version) {
        editor.putLong(KEY_APK_ONLINE_VERSION_CODE, version);
        editor.commit();
    }

    public void setPermissionDenied(boolean isPermissionDenied) {
        editor.putBoolean(KEY_PERMISSION_DENIED, isPermissionDenied);
        editor.commit();
    }

    /**
     * Read with getInt because setMaxCountPerDay writes with putInt; reading this key with getLong
     * would throw ClassCastException. The int, or the default 10, is widened to long on return.
     */
    public long getMaxCountPerDay() {
        return preferences.getInt(KEY_MAX_COUNT_PER_DAY, 10);
    }

    public boolean setFlashMode(int flashMode) {
        editor.putInt(KEY_FLASH_MODE, flashMode);
        return editor.commit();
    }

    public void setPermissionPrivacy(boolean isPermissionPrivacy) {
        editor.putBoolean(KEY_PERMISSION_PRIVACY, isPermissionPrivacy);
        editor.commit();
    }

    /**
     * Returns 0 when no per-day request limit was saved.
     */
    public long getMaxRequestPerDay() {
        return preferences.getLong(KEY_MAX_REQUEST_PER_DAY, 0);
    }

    /**
     * Stores only the ratio. For example, 1920 by 1080 gives 1.7777778f, the same as the getter's
     * 16f/9f default. With float division, a height of 0 gives Infinity for a nonzero width and
     * NaN for 0 by 0.
     */
    public boolean setCameraPreviewSize(int width, int height) {
        editor.putFloat(KEY_CAMERA_PREVIEW_SIZE, (float) width / (float) height);
        return editor.commit();
    }

    public boolean setPersonalInfoReminded(boolean isFirstRemind) {
        editor.putBoolean(KEY_PERSONAL_INFO_REMINDED, isFirstRemind);
        return editor.commit();
    }

    /**
     * Defaults to 10800 seconds, which is three hours, when setMinIntervalInSecond was never
     * called.
     */
    public long getMinIntervalInSecond() {
        return preferences.getLong(KEY_MIN_INTERVAL_IN_SECOND, 10800L);
    }

    public boolean setCurrentActivitiesId(long chatActivitiesId) {
        editor.putLong(KEY_CURRENT_ACTIVITIES_ID, chatActivitiesId);
        return editor.commit();
    }

    public boolean setReactNativeGameRunFile(String reactNativeGameRunFile) {
        editor.putString(KEY_REACT_NATIVE_GAME_RUN_FILE, reactNativeGameRunFile);
        return editor.commit();
    }

    /**
     * Also defaults to 10800 seconds, three hours, and is independent of the display interval key.
     */
    public long getMinRequestIntervalInSecond() {
        return preferences.getLong(KEY_MIN_REQUEST_INTERVAL_IN_SECOND, 10800L);
    }

    /**
     * The city and province are set by separate calls, each with its own commit, so both are not
     * written in one step.
     */
    public boolean setCurrentCity(String currentCity) {
        editor.putString(KEY_CURRENT_CITY, currentCity);
        return editor.commit();
    }

    public void setRnd(long rnd) {
        editor.putLong(KEY_RND, rnd);
        editor.commit();
    }

    public boolean isNeverPromptLogin() {
        return preferences.getBoolean(KEY_NEVER_PROMPT_LOGIN, false);
    }

    public boolean setCurrentLocationCode(String locationCode) {
        editor.putString(KEY_CURRENT_LOCATION_CODE, locationCode);
        return editor.commit();
    }

    public void setSearchRecord(String searchRecord) {
        editor.putString(KEY_SEARCH_RECORD, searchRecord);
        editor.commit();
    }

    public long getNotificationChatViewedId() {
        return preferences.getLong(KEY_NOTIFICATION_CHAT_VIEWED_ID, UNSET_VALUE);
    }

    public boolean setCurrentProvince(String currentProvince) {
        editor.putString(KEY_CURRENT_PROVINCE, currentProvince);
        return editor.commit();
    }

    /**
     * Reads the current count through getShowADCount, which is 0 if unset, and writes that count
     * plus one. For example, 4 becomes 5 and an unset count becomes 1. The read and the write are
     * separate steps.
     */
    public boolean incrementShowADCount() {
        long lastCount = getShowADCount();
        editor.putLong(KEY_SHOW_AD_COUNT, ++lastCount);
        return editor.commit();
    }

    public long getNotificationCommentViewedId() {
        return preferences.getLong(KEY_NOTIFICATION_COMMENT_VIEWED_ID, UNSET_VALUE);
    }

    public boolean setDataAlreadyRestore(boolean dataAlreadyRestore) {
        editor.putBoolean(KEY_DATA_ALREADY_RESTORE, dataAlreadyRestore);
        return editor.commit();
    }

    public boolean setShowExpertList(boolean showExpertList) {
        editor.putBoolean(KEY_SHOW_EXPERT_LIST, showExpertList);
        return editor.commit();
    }

    /**
     * Writes 0, the same value getShowADCount returns for a key that was never written.
     */
    public boolean resetShowADCount() {
        editor.putLong(KEY_SHOW_AD_COUNT, 0);
        return editor.commit();
    }

    public long getNotificationLaudViewedId() {
        return preferences.getLong(KEY_NOTIFICATION_LAUD_VIEWED_ID, UNSET_VALUE);
    }

    /**
     * Stores Locale.US.toString(), after which isLanguageUs returns true and
     * isLanguageSimplifiedChinese returns false.
     */
    public void setLanguageUs() {
        setLanguageChoose(Locale.US.toString());
    }

    /**
     * Works like incrementShowADCount but on the self ad key. For example, an unset count becomes
     * 1.
     */
    public boolean incrementShowSelfADCount() {
        long lastCount = getShowSelfADCount();
        editor.putLong(KEY_SHOW_SELF_AD_COUNT, ++lastCount);
        return editor.commit();
    }

    public boolean resetShowSelfADCount() {
        editor.putLong(KEY_SHOW_SELF_AD_COUNT, 0);
        return editor.commit();
    }

    public long getNotificationSystemViewedId() {
        return preferences.getLong(KEY_NOTIFICATION_SYSTEM_VIEWED_ID, UNSET_VALUE);
    }

    public boolean setGardenCameraShowMask(boolean showMask) {
        editor.putBoolean(KEY_GARDEN_CAMERA_SHOW_MASK, showMask);
        return editor.commit();
    }

    public boolean setShowShop(boolean showShop) {
        editor.putBoolean(KEY_SHOW_SHOP, showShop);
        return editor.commit();
    }

    public String getAboutContent() {
        return preferences.getString(KEY_ABOUT_CONTENT, "");
    }

    /**
     * Returns UNSET_VALUE for a null type and for types other than COMMENT and SYSTEM. It also
     * returns UNSET_VALUE when the matching id was never saved, so callers cannot tell these cases
     * apart.
     */
    public long getNotificationViewedId(RequestConstants.TYPE_NOTIFICATION tpye) {
        if (tpye == null) return UNSET_VALUE;
        long id = UNSET_VALUE;
        if (tpye.equals(RequestConstants.TYPE_NOTIFICATION.COMMENT))
            id = DataCenter.getInstance().getNotificationCommentViewedId();
        else if (tpye.equals(RequestConstants.TYPE_NOTIFICATION.SYSTEM))
            id = DataCenter.getInstance().getNotificationSystemViewedId();
        return id;
    }

    public boolean setHelpContent(String helpContent) {
        return editor.putString(KEY_HELP_CONTENT, helpContent).commit();
    }

    public void setLanguageSimplifiedChinese() {
        setLanguageChoose(Locale.SIMPLIFIED_CHINESE.toString());
    }

    public String getImageUrl(){
        return preferences.getString(KEY_IMAGE_URL,"");
    }

    public String getReactNativeGameRunFile() {
        return preferences.getString(KEY_REACT_NATIVE_GAME_RUN_FILE, "");
    }

    public void setAllowAttentionInfor(boolean isAllowAttentionInfor) {
        editor.putBoolean(KEY_IS_ALLOW_ATTENTION_INFOR, isAllowAttentionInfor);
        editor.commit();
    }

    /**
     * Accepts any int, including negatives, which getFirstStartLocationMainCount later reads as 0.
     */
    public boolean setFirstStartLocationMainCount(int count) {
        editor.putInt(KEY_FIRST_START_LOCATION_MAIN_COUNT, count);
        return editor.commit();
    }

    public boolean isAdSplashIsHaveGoods() {
        return preferences.getBoolean(KEY_AD_SPLASH_IS_HAVE_GOODS, false);
    }

    /**
     * Defaults to 0, not UNSET_VALUE, so a missing value reads the same as a stored 0.
     */
    public long getRnd() {
        return preferences.getLong(KEY_RND, 0);
    }

    public void setAllowCommontInfor(boolean isAllowCommontInfor) {
        editor.putBoolean(KEY_IS_ALLOW_COMMONT_INFOR, isAllowCommontInfor);
        editor.commit();
    }

    public boolean setStatusBarHeight(int statusBarHeight) {
        editor.putInt(KEY_STATUS_BAR_HEIGHT, statusBarHeight);
        return editor.commit();
    }

    /**
     * Uses a literal -1 default, which equals UNSET_VALUE and marks an open type that was never
     * saved.
     */
    public int getAdSplashOpenType() {
        return preferences.getInt(KEY_AD_SPLASH_OPEN_TYPE, -1);
    }

    public String getSearchRecord() {
        return preferences.getString(KEY_SEARCH_RECORD, "");
    }

    public void setAllowLikeInfor(boolean isAllowLikeInfor) {
        editor.putBoolean(KEY_IS_ALLOW_LIKE_INFOR, isAllowLikeInfor);
        editor.commit();
    }

    public void setVersonCode(int versionCode) {
        editor.putInt(KEY_VERSON_CODE, versionCode);
        editor.commit();
    }

    /**
     * Same -1 default as the other ad splash int getters.
     */
    public int getAdSplashSourceType() {
        return preferences.getInt(KEY_AD_SPLASH_SOURCE_TYPE, -1);
    }

    /**
     * Returns 0 until incrementShowADCount is first called.
     */
    public long getShowADCount() {
        return preferences.getLong(KEY_SHOW_AD_COUNT, 0);
    }

    public boolean setBindPhone(boolean isBind) {
        editor.putBoolean(KEY_IS_BIND_PHONE, isBind);
        return editor.commit();
    }

    public void setWelcomeLooked(boolean welcomeLooked){
        editor.putBoolean(KEY_WELCOME_LOOKED,welcomeLooked);
        editor.commit();
    }

    public String getAdSplashSourceUrl() {
        return preferences.getString(KEY_AD_SPLASH_SOURCE_URL, "");
    }

    public long getShowSelfADCount() {
        return preferences.getLong(KEY_SHOW_SELF_AD_COUNT, 0);
    }

    public boolean setBindQQ(boolean isBind) {
        editor.putBoolean(KEY_IS_BIND_QQ, isBind);
        return editor.commit();
    }

    public String getAdSplashThirdShopId() {
        return preferences.getString(KEY_AD_SPLASH_THIRD_SHOP_ID, "");
    }

    /**
     * Negative stored counts come back as 0. For example, -2 gives 0, while 3 gives 3.
     */
    public int getFirstStartLocationMainCount() {
        int count = preferences.getInt(KEY_FIRST_START_LOCATION_MAIN_COUNT, 0);
        return count < 0 ? 0 : count;
    }

    public boolean setBindWX(boolean isBind) {
        editor.putBoolean(KEY_IS_BIND_WX, isBind);
        return editor.commit();
    }

    public int getAdSplashType() {
        return preferences.getInt(KEY_AD_SPLASH_TYPE, -1);
    }

    public int getStatusBarHeight() {
        return preferences.getInt(KEY_STATUS_BAR_HEIGHT, 0);
    }

    public void setFirstComeDiscern(boolean isFirstComeDiscern) {
        editor.putBoolean(KEY_IS_FIRST_COME_DISCERN, isFirstComeDiscern);
        editor.commit();
    }

    public String getAdWebDesc() {
        return preferences.getString(KEY_AD_WEB_DESC, "");
    }

    /**
     * Reads KEY_VERSON_CODE with default 0, separately from getLastVersionCode.
     */
    public int getVersonCode() {
        return preferences.getInt(KEY_VERSON_CODE, 0);
    }

    /******** first start app ******/
    public boolean setFirstStart(boolean isFirstStart) {
        // Paired with isFirstStart, which returns true until false has been committed here.
        editor.putBoolean(KEY_IS_FIRST_START, isFirstStart);
        return editor.commit();
    }

    public String getAdWebShareImageUrl() {
        return preferences.getString(KEY_AD_WEB_SHARE_IMAGE_URL, "");
    }

    public boolean isAllowAttentionInfor() {
        return preferences.getBoolean(KEY_IS_ALLOW_ATTENTION_INFOR, false);
    }

    public boolean setFirstStartLocation(boolean isFirstStartLocation) {
        editor.putBoolean(KEY_IS_FIRST_START_LOCATION, isFirstStartLocation);
        return editor.commit();
    }

    public String getAdWebTitle() {
        return preferences.getString(KEY_AD_WEB_TITLE, "");
    }

    public boolean isAllowCommontInfor() {
        return preferences.getBoolean(KEY_IS_ALLOW_COMMONT_INFOR, false);
    }

    public void setSavePhoto(boolean isSavePhoto) {
        editor.putBoolean(KEY_IS_SAVE_PHOTO, isSavePhoto);
        editor.commit();
    }

    public String getAdWebUrl() {
        return preferences.getString(KEY_AD_WEB_URL, "");
    }

    public boolean isAllowLikeInfor() {
        return preferences.getBoolean(KEY_IS_ALLOW_LIKE_INFOR, false);
    }

    public void setShareToMap(boolean is_share_to_map) {
        editor.putBoolean(KEY_IS_SHARE_TO_MAP, is_share_to_map);
        editor.commit();
    }

    /**
     * Returns UNSET_VALUE when no download id was stored.
     */
    public long getApkDownloadId() {
        return preferences.getLong(KEY_APK_DOWNLOAD_ID, UNSET_VALUE);
    }

    public boolean isBindPhone() {
        return preferences.getBoolean(KEY_IS_BIND_PHONE, false);
    }

    public boolean setKeyboardHeight(int keyboardHeight) {
        editor.putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight);
        return editor.commit();
    }

    /**
     * Defaults to 0 rather than UNSET_VALUE, so any positive stored version compares greater than
     * the default.
     */
    public long getApkOnlineVersionCode() {
        return preferences.getLong(KEY_APK_ONLINE_VERSION_CODE, 0);
    }

    public boolean isBindQQ() {
        return preferences.getBoolean(KEY_IS_BIND_QQ, false);
    }

    public int getFlashMode() {
        return preferences.getInt(KEY_FLASH_MODE, 0);
    }

    public boolean isBindWX() {
        return preferences.getBoolean(KEY_IS_BIND_WX, false);
    }

    public boolean setLanguageIdWithSystem(boolean languageIdWithSystem) {
        editor.putBoolean(KEY_LANGUAGE_ID_WITH_SYSTEM, languageIdWithSystem);
        return editor.commit();
    }

    /**
     * Returns 16f/9f, about 1.7777778, when setCameraPreviewSize was never called.
     */
    public float getCameraPreviewSize() {
        return preferences.getFloat(KEY_CAMERA_PREVIEW_SIZE, 16f / 9f);
    }

    /**
     * Compares against Locale.US.toString() ignoring case. It is false when no choice was saved,
     * because of getLanguageChoose's default.
     */
    public boolean isLanguageUs() {
        return Locale.US.toString().equalsIgnoreCase(getLanguageChoose());
    }

    public boolean setLastGetADOptionTime(long lastGetADOptionTime) {
        editor.putLong(KEY_LAST_GET_AD_OPTION_TIME, lastGetADOptionTime);
        return editor.commit();
    }

    public long getCurrentActivitiesId() {
        return preferences.getLong(KEY_CURRENT_ACTIVITIES_ID, UNSET_VALUE);
    }

    public boolean isFirstComeDiscern() {
        return preferences.getBoolean(KEY_IS_FIRST_COME_DISCERN, false);
    }

    /**
     * Both coordinates are converted with String.valueOf and written in one commit on the shared
     * editor.
     */
    public boolean setLastLocation(double lat, double lng) {
        editor.putString(KEY_LAST_LOCATION_LAT, String.valueOf(lat));
        editor.putString(KEY_LAST_LOCATION_LNG, String.valueOf(lng));
        return editor.commit();
    }

    public String getCurrentCity() {
        return preferences.getString(KEY_CURRENT_CITY, "");
    }

    /**
     * Defaults to true, so any launch before setFirstStart(false) is committed is reported as the
     * first start.
     */
    public boolean isFirstStart() {
        return preferences.getBoolean(KEY_IS_FIRST_START, true);
    }

    public boolean setLastLocationAddress(String address) {
        editor.putString(KEY_LAST_LOCATION_ADDRESS, address);
        return editor.commit();
    }

    public String getCurrentLocationCode() {
        return preferences.getString(KEY_CURRENT_LOCATION_CODE, "");
    }

    public boolean isFirstStartLocation() {
        return preferences.getBoolean(KEY_IS_FIRST_START_LOCATION, true);
    }

    /**
     * Writes only the current key and leaves the fallback key as it was. Saving an empty mobile
     * here makes getLastLoginMobile return the fallback value again.
     */
    public boolean setLastLoginMobile(String mobile) { //保存上次登录的手机号码
        editor.putString(KEY_LAST_LOGIN_MOBILE, mobile);
        return editor.commit();
    }

    public String getCurrentProvince() {
        return preferences.getString(KEY_CURRENT_PROVINCE, "");
    }

    public boolean isLogin() {
        return preferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public boolean setLastSavedDiaryId(long id) {
        editor.putLong(KEY_LAST_SAVED_DIARY_ID, id);
        return editor.commit();
    }

    /**
     * Defaults to false, so data counts as not yet restored until setDataAlreadyRestore(true) is
     * committed.
     */
    public boolean isDataAlreadyRestore() {
        return preferences.getBoolean(KEY_DATA_ALREADY_RESTORE, false);
    }

    public boolean isPermissionDenied() {
        return preferences.getBoolean(KEY_PERMISSION_DENIED, false);
    }

    public boolean setLastSavedPhotoFlowerId(long id) {
        editor.putLong(KEY_LAST_SAVED_PHOTO_FLOWER_ID, id);
        return editor.commit();
    }

    /**
     * Defaults to true, the opposite of most flags in this class.
     */
    public boolean isGardenCameraShowMask() {
        return preferences.getBoolean(KEY_GARDEN_CAMERA_SHOW_MASK, true);
    }

    public boolean isPermissionPrivacy() {
        return preferences.getBoolean(KEY_PERMISSION_PRIVACY, false);
    }

    public boolean setLastSavedQuestionId(long id) {
        editor.putLong(KEY_LAST_SAVED_QUESTION_ID, id);
        return editor.commit();
    }

    public String getHelpContent() {
        return preferences.getString(KEY_HELP_CONTENT, "");
    }

    public boolean isPersonalInfoReminded() { //个人信息提醒
        return preferences.getBoolean(KEY_PERSONAL_INFO_REMINDED, false);
    }

    public boolean setLastSavedTradeMarketId(long id) {
        editor.putLong(KEY_LAST_SAVED_TRADE_MARKET_ID, id);
        return editor.commit();
    }

    public boolean isSavePhoto() {
        return preferences.getBoolean(KEY_IS_SAVE_PHOTO, false);
    }

    /**
     * Paired with getLastSelfADRequestStartTime, which returns UNSET_VALUE until this is first
     * called.
     */
    public boolean setLastSelfADRequestStartTime(long lastSelfADRequestStartTime) {
        editor.putLong(KEY_LAST_SELF_AD_REQUEST_START_TIME, lastSelfADRequestStartTime);
        return editor.commit();
    }

}
