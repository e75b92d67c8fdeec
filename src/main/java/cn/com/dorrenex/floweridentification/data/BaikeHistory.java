package cn.com.dorrenex.floweridentification.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The plants last opened in the baike, newest first, kept in preferences as a JSON array of
 * {"plantName": ...} entries.
 */
public class BaikeHistory {

    private static final String PREFERENCES_NAME = "baike_history";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_PLANT_NAME = "plantName";
    /**
     * As many as the baike page has places for.
     */
    private static final int MAX_SIZE = 6;

    private final SharedPreferences preferences;
    private final List<JSONObject> historyList = new ArrayList<>();

    private BaikeHistory(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(preferences.getString(KEY_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                historyList.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            historyList.clear();
        }
    }

    public static BaikeHistory load(Context context) {
        return new BaikeHistory(context);
    }

    public static String getPlantName(JSONObject item) {
        return item.optString(KEY_PLANT_NAME);
    }

    /**
     * Never null.
     */
    public List<JSONObject> getHistoryList() {
        return historyList;
    }

    /**
     * Puts the plant first; an earlier entry of the same plant is dropped, and the oldest beyond
     * the limit.
     */
    public void addPlant(String plantName) {
        if (plantName == null || plantName.isEmpty()) {
            return;
        }
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (plantName.equals(getPlantName(historyList.get(i)))) {
                historyList.remove(i);
            }
        }
        JSONObject item = new JSONObject();
        try {
            item.put(KEY_PLANT_NAME, plantName);
        } catch (JSONException e) {
            return;
        }
        historyList.add(0, item);
        while (historyList.size() > MAX_SIZE) {
            historyList.remove(historyList.size() - 1);
        }
        preferences.edit().putString(KEY_HISTORY, new JSONArray(historyList).toString()).commit();
    }
}
