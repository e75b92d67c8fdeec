package cn.com.dorrenex.floweridentification.controller;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A question's conditions travel as its tags: a JSON array of the condition codes, e.g.
 * ["101","201"].
 */
public class QuestionConditionController {

    /**
     * An empty, null or unreadable tag string gives an empty list.
     */
    public static List<String> parseConditions(String tags) {
        List<String> conditions = new ArrayList<>();
        if (TextUtils.isEmpty(tags)) {
            return conditions;
        }
        try {
            JSONArray array = new JSONArray(tags);
            for (int i = 0; i < array.length(); i++) {
                conditions.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return conditions;
    }

    public static String formatConditions(List<String> conditions) {
        JSONArray array = new JSONArray();
        if (conditions != null) {
            for (String condition : conditions) {
                array.put(condition);
            }
        }
        return array.toString();
    }
}
