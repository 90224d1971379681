package com.huawei.hms.mlsdk.tts.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json parser tool class
 */
public final class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * parse the json string
     *
     * @param stringResult json string
     * @return JSONObject
     */
    public static JSONObject parseJson(String stringResult) {
        // Returns null, not an empty object, when the text is not valid JSON, so callers must
        // check for null.
        try {
            return new JSONObject(stringResult);
        } catch (JSONException e) {
            TtsLogger.error(TAG, "parseJson failed.JSONException");
        }
        return null;
    }

    /**
     * get JSONObject fieldName
     *
     * @param jsonObject JSONObject
     * @param fieldName field name
     * @return field value
     */
    public static String getJsonField(JSONObject jsonObject, String fieldName) {
        // A null object, a missing field and a failed read all return an empty string, so an
        // absent field and an empty value look the same.
        if (null == jsonObject) {
            return "";
        } else {
            try {
                if (jsonObject.has(fieldName)) {
                    return jsonObject.getString(fieldName);
                }
            } catch (JSONException e) {
                TtsLogger.error(TAG, "getJsonFiled failed.JSONException");
            }
            return "";
        }
    }

    /**
     * get field value by parsing JSONObject
     *
     * @param jsonObject JSONObject
     * @param fieldName field name
     * @return field value
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String fieldName) {
        // Returns null for a null object or an empty name, and also when the field exists but is
        // not an array.
        if (jsonObject == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }

        try {
            if (jsonObject.has(fieldName)) {
                return jsonObject.getJSONArray(fieldName);
            }
        } catch (JSONException e) {
            TtsLogger.error(TAG, "GetJsonArray JSONException fieldName=" + fieldName);
        }

        return null;
    }
}
