/*
 * Sends Umeng analytics events through MobclickAgent and attaches a set of common parameters to
 * every event. Callers pass an event id, usually one of the public constants here, and optionally
 * a parameter map or up to six key-value entries. onEvent and onEventWithEntries both build a map
 * and pass it to onEventWithParams. That method adds the channel, the network type and, when
 * account details are available, the user's creation time, and then reports the event.
 */
package cn.com.dorrenex.floweridentification.utils;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;

import com.umeng.analytics.MobclickAgent;

import common.tool.AppTools;
import common.tool.SystemTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计点击事件
 */
public class UmOnEvent {

    private static final String TAG = "UmOnEvent";
    /**
     * Several public *_CLICK_KEY constants have this same value, so they all produce the same
     * parameter key.
     */
    private static final String CLICK_EVENT_KEY = "点击事件";

    public static final String FLOWER_DETAIL_EVENT = "flower_detail_event";
    public static final String FLOWER_DETAIL_CLICK_KEY = "点击事件";

    public static final String RESULT_GALLERY_PICTURE_EVENT = "result_gallery_picture_event";
    public static final String SRC_CAMERA_PICTURE_EVENT = "src_camera_picture_event";
    public static final String SRC_GALLERY_PICTURE_EVENT = "src_gallery_picture_event";
    public static final String RESULT_CAMERA_PICTURE_EVENT = "result_camera_picture_event";
    public static final String ARTICLE_RELATED_LINKS = "article_related_links";
    public static final String ARTICLE_ENTRY_EVENT = "article_entry_event";
    public static final String ARTICLE_ENTRY_CLICK_KEY = "点击事件";
    public static final String IDENTIFY_LABEL_EVENT = "identify_label_event";
    public static final String IDENTIFY_LABEL_CLICK_KEY = "点击事件";
    public static final String ENTRY_FLOWER_INTRODUCE = "entry_flower_introduce";
    public static final String PATH_KEY = "路径";
    public static final String MESSAGE_CENTER_EVENT = "message_center_event";
    public static final String MESSAGE_CENTER_CLICK_KEY = "点击事件";
    public static final String ONLINE_IMAGE_MENU_EVENT = "online_image_menu_event";
    public static final String ONLINE_IMAGE_MENU_CLICK_KEY = "点击事件";
    public static final String FIND_EVENT = "find_event";
    public static final String SHARE = "share";
    public static final String OTHER_CLICK_EVENT = "other_click_event";
    public static final String OTHER_CLICK_KEY = "点击事件";
    public static final String MENU_EVENT = "menu_event";
    public static final String SHOW_MORE_EVENT = "show_more_event";

    public static final String ERROR_GLIDE_CLEAR = "error_glide_clear";

    public static final String FIND_ITEM_ART_GALLERY_EVENT = "find_item_art_gallery_event";
    public static final String FIND_ITEM_PLANT_IDENTIFY_EVENT = "find_item_plant_identify_event";
    public static final String FIND_ITEM_SPECIAL_COLUMN_EVENT = "find_item_special_column_event";
    public static final String FIND_ITEM_BAIKE = "find_item_baike";
    public static final String FIND_ITEM_GAME_EVENT = "find_item_game_event";
    public static final String FIND_ITEM_JD_FLOWER = "find_item_jd_flower";
    public static final String FIND_ITEM_HBZ_EVENT = "find_item_hbz_event";
    public static final String FIND_ITEM_ZBJ_EVENT = "find_item_zbj_event";
    public static final String FIND_ITEM_SCENIC_EVENT = "find_item_scenic_event";

    public static final String SIDE_ITEM_EVALUATE = "side_item_evaluate";
    public static final String SIDE_ITEM_FEEDBACK = "side_item_feedback";
    public static final String SIDE_ITEM_HISTORY = "side_item_history";
    public static final String SIDE_ITEM_LANGUAGE = "side_item_language";
    public static final String SIDE_ITEM_ABOUT = "side_item_about";
    public static final String SIDE_ITEM_USER_PROTOCOL = "side_item_user_protocol";
    public static final String SIDE_ITEM_USER_AGREEMENT = "side_item_user_protocol";
    public static final String SIDE_ITEM_PERSONAL = "side_item_personal";
    public static final String SIDE_ITEM_LOGIN = "side_item_login";
    public static final String SIDE_ITEM_LOGOUT = "side_item_logout";
    public static final String SIDE_ITEM_SHARE = "side_item_share";


    //公共参数
    private static final String CHANNEL_KEY = "渠道";
    private static final String NETWORK_KEY = "网络属性";
    private static final String USER_CREATE_TIME_KEY = "用户创建时间";

    /**
     * A fresh map is built on each call, so channel and network type are read at the moment the
     * event is sent.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put(CHANNEL_KEY, AppTools.getChannel(MainApplication.getInstance()));
        map.put(NETWORK_KEY, SystemTools.getNetworkTypeName(MainApplication.getInstance()));
        // If there is no cached user detail info, or anything in this chain throws
        // NullPointerException, the exception is swallowed and the creation-time key is left out;
        // channel and network are still sent.
        try {
            map.put(USER_CREATE_TIME_KEY, DateUtils.formatDateTime(AccountCenter.getInstance().getUserDetailInfo().getCreationTime()));
        } catch (NullPointerException e) {}
        return map;
    }

    public static void onEvent(String label) {
        // A new mutable map is passed because onEventWithParams writes into the map it receives.
        onEventWithParams(label, new HashMap<String, String>());
    }

    public static void onEventWithParams(String label, Map<String, String> map) {
        // The common keys are written into the caller's own map, so a caller key equal to a common
        // key is overwritten, and an unmodifiable map would throw here.
        map.putAll(buildCommonParams());
        MobclickAgent.onEvent(MainApplication.getInstance(), label, map);
    }

    @SafeVarargs
    public static void onEventWithEntries(String label, Map.Entry<String, String> ... entries) {
        Map<String, String> map = new HashMap<>();
        // At most six entries are copied. For example, with eight entries the loop copies indices
        // 0 to 5 and drops 6 and 7. With zero entries, only the common parameters are sent. If two
        // entries share a key, the later value wins.
        int MAX_LEN = 6;
        int index = 0, len = entries.length;
        while (index < MAX_LEN && index < len) {
            map.put(entries[index].getKey(), entries[index].getValue());
            index++;
        }
        onEventWithParams(label, map);
    }

}
