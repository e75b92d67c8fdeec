/*
 * Keeps the search history as a JSON string list in DataCenter, newest first and at most ten
 * entries. Every change reads the list, edits it and writes the whole list back.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordUtils {
    /**
     * 清空搜索记录
     */
    public static void clearSearchRecords() {
        // The empty string is read back by getSearchRecords as an empty list.
        DataCenter.getInstance().setSearchRecord("");
    }

    /**
     * 获取搜索记录
     *
     * @return
     */
    public static List<String> getSearchRecords() {
        String cacheStr = DataCenter.getInstance().getSearchRecord();
        Gson gson = new Gson();
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(cacheStr)) {
            // The null checks in the other methods cover a null result from Gson.
            list = gson.fromJson(cacheStr, new TypeToken<List<String>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 移除搜索记录
     *
     * @param index 移除的索引
     * @return 移除是否成功
     */
    public static boolean removeSearchRecordAt(int index) {
        List<String> list = getSearchRecords();
        // Indexes outside 0 to size-1 return false and write nothing.
        if (null != list && list.size() > 0 && index >= 0 && index < list.size()) {
            list.remove(index);
            DataCenter.getInstance().setSearchRecord(new Gson().toJson(list));
            return true;
        }
        return false;
    }

    /**
     * 移除搜索记录
     *
     * @param record 删除的记录
     * @return 移除是否成功
     */
    public static boolean removeSearchRecord(String record) {
        List<String> list = getSearchRecords();
        if (null != list && list.size() > 0 && list.contains(record)) {
            list.remove(record);
            DataCenter.getInstance().setSearchRecord(new Gson().toJson(list));
            return true;
        }
        return false;
    }

    /**
     * 添加搜索记录
     *
     * @param record
     */
    public static void addSearchRecord(String record) {
        if (TextUtils.isEmpty(record)) {
            return;
        }

        List<String> list = getSearchRecords();
        if (null == list) {
            list = new ArrayList<String>();
            list.add(0, record);
        } else {
            // A repeated record moves to the front without growing the list; e.g. ["a","b"] plus
            // "b" gives ["b","a"].
            if (list.contains(record)) {
                list.remove(record);
                list.add(0, record);
            } else {
                list.add(0, record);
                // The new entry goes to index 0, so removing index 10 drops the oldest and keeps
                // ten entries.
                if (list.size() > 10) {
                    // 移除旧的
                    list.remove(10);
                }
            }
        }
        Gson gson = new Gson();
        String content = gson.toJson(list);
        DataCenter.getInstance().setSearchRecord(content);
    }

}
