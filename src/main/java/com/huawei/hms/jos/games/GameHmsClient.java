/*
 * Turns JSON response bodies from the game service into DataHolder-backed buffers for players,
 * achievements, events and product orders. Each parser reads camelCase fields with opt getters, so
 * a missing field becomes an empty string or zero instead of an error. It writes them under
 * snake_case keys into one HashMap per row, feeds each map to a DataHolder.Builder made from the
 * matching column array, and wraps builder.build(0, null) in the buffer. Achievement and event
 * rows also copy the given Player's fields into every row. A JSONException is logged and yields
 * null.
 */
package com.huawei.hms.jos.games;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.jos.games.achievement.AchievementBuffer;
import com.huawei.hms.jos.games.event.EventBuffer;
import com.huawei.hms.jos.product.ProductOrderBuffer;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HmsClient subclass that GamesClientBuilder creates for the game APIs. It passes every argument to
 * the superclass, and converts JSON response bodies into DataHolder-backed buffers; the row keys
 * must come from the column arrays declared below.
 */
public class GameHmsClient extends HmsClient {
    private static final String TAG = "GameHmsClient";
    /**
     * Appended to the sign-in photo URL to form hi_res_image_uri; see jointHiResImageUri.
     */
    private static final String HI_RES_FLAG = "&1080";
    /**
     * Columns of the single player row; parsePlayer writes only these keys.
     */
    private static final String[] playerColumns = new String[]{"player_id", "display_name", "player_level", "sign_ts", "player_sign", "icon_image_uri", "hi_res_image_uri"};
    /**
     * Twelve achievement columns followed by the seven player columns, so each achievement row can
     * also carry the owning player's fields.
     */
    private static final String[] achievementColumns = new String[]{
            "achievement_id", "name", "type", "description",
            "formatted_current_steps", "formatted_total_steps", "last_updated_timestamp",
            "revealed_image_uri", "total_steps", "current_steps", "state", "unlocked_image_uri",
            "player_id", "display_name", "player_level", "sign_ts", "player_sign", "icon_image_uri", "hi_res_image_uri"};
    /**
     * Seven event columns plus the same seven player columns as achievementColumns.
     */
    private static final String[] eventColumns = new String[]{
            "event_id", "name", "description", "icon_image_url",
            "formatted_value", "value", "is_visible",
            "player_id", "display_name", "player_level", "sign_ts",
            "player_sign", "icon_image_uri", "hi_res_image_uri"};
    private static final String[] productOrderInfoColumns = new String[]{
            "trade_id", "product_no", "order_id", "sign"};
    /**
     * An event whose JSON state equals this value gets is_visible true; any other state gives
     * false, including a missing state, which optInt reads as 0. For example, state 2 gives true
     * and state 1 gives false.
     */
    private static final int VISIBLE_STATE = 2;

    public GameHmsClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }

    /**
     * parsePlayer returns a HashMap on success and null on a JSON error, so the instanceof test
     * also acts as the null check, and the caller gets null back. On success the buffer holds
     * exactly one row.
     */
    PlayerBuffer parsePlayerData(SignInHuaweiId signIn, String responseBody) {
        Map<String, Object> dataElemMap = parsePlayer(signIn, responseBody);
        if (dataElemMap instanceof HashMap) {
            DataHolder.Builder builder = DataHolder.builder(playerColumns);
            builder.setDataForContentValuesHashMap((HashMap<String, Object>) dataElemMap);
            DataHolder dataHolder = builder.build(0, null);
            return new PlayerBuffer(dataHolder);
        }
        return null;
    }

    private Map<String, Object> parsePlayer(SignInHuaweiId signIn, String responseBody) {
        Map<String, Object> dataElemMap = new HashMap<>(playerColumns.length);

        try {
            // A malformed body throws JSONException here, which the catch below turns into a null
            // result.
            JSONObject jsonObject = new JSONObject(responseBody);

            // optString gives an empty string and optInt gives 0 for a missing key. An empty
            // object {} therefore still produces a row with blank strings and level 0.
            String displayName = jsonObject.optString("displayName");
            String playerId = jsonObject.optString("playerId");
            String signTs = jsonObject.optString("signTs");
            String playerSign = jsonObject.optString("playerSign");
            int level = jsonObject.optInt("playerLevel");

            dataElemMap.put("display_name", displayName);
            dataElemMap.put("player_id", playerId);
            dataElemMap.put("player_level", level);
            dataElemMap.put("player_sign", playerSign);
            dataElemMap.put("sign_ts", signTs);

            // The icon URIs come from the sign-in account, not from the response body; when signIn
            // or its photo URL is null, both keys are left out of the row.
            if (signIn != null && signIn.getPhotoUrl() != null) {
                String iconImageUri = signIn.getPhotoUrl().toString();
                String hiResImageUri = jointHiResImageUri(iconImageUri);
                dataElemMap.put("icon_image_uri", iconImageUri);
                dataElemMap.put("hi_res_image_uri", hiResImageUri);
            }
        } catch (JSONException e) {
            HMSLog.e(TAG, "parsePlayer from json meet excveption");
            return null;
        }
        return dataElemMap;
    }

    /**
     * Returns an empty string for empty or null input; otherwise it returns imageUri +
     * HI_RES_FLAG, so an empty photo URL gives an empty hi-res URI, not a bare flag.
     */
    private String jointHiResImageUri(String imageUri) {
        if (TextUtils.isEmpty(imageUri)) {
            return "";
        }
        return imageUri + HI_RES_FLAG;
    }

    /**
     * Returns null for an empty body, an empty array or any JSON error, so the result alone cannot
     * tell these cases apart. Otherwise it builds one row per array element, in array order.
     */
    public AchievementBuffer parseAchievementData(String responseBody, Player player) {
        if (TextUtils.isEmpty(responseBody)) {
            return null;
        }

        try {
            JSONArray data = new JSONArray(responseBody);
            // length() is never negative, so this rejects only an empty array [].
            if (data.length() <= 0) {
                return null;
            }

            DataHolder.Builder builder = DataHolder.builder(achievementColumns);
            for (int i = 0; i < data.length(); i++) {
                // Each element is read as a string and parsed into its own JSONObject, so a bad
                // element raises JSONException and discards every row built so far.
                JSONObject jsonObject = new JSONObject(data.getString(i));
                Map<String, Object> dataElemMap = new HashMap<>(achievementColumns.length);
                String achievementId = jsonObject.optString("achievementId");
                int type = jsonObject.optInt("type");
                String name = jsonObject.optString("name");
                String description = jsonObject.optString("description");
                String unlockedImageUri = jsonObject.optString("unlockedImageUrl");
                String revealedImageUri = jsonObject.optString("revealedImageUrl");
                int totalSteps = jsonObject.optInt("totalSteps");
                int currentSteps = jsonObject.optInt("currentSteps");
                int state = jsonObject.optInt("state");
                long lastUpdatedTimestamp = jsonObject.optLong("lastUpdatedTimestamp");
                dataElemMap.put("achievement_id", achievementId);
                dataElemMap.put("type", type);
                dataElemMap.put("name", name);
                dataElemMap.put("description", description);
                dataElemMap.put("unlocked_image_uri", unlockedImageUri);
                dataElemMap.put("revealed_image_uri", revealedImageUri);
                dataElemMap.put("total_steps", totalSteps);
                dataElemMap.put("current_steps", currentSteps);
                // NumberFormat.getInstance() formats in the default locale, so 1500 total steps
                // may be stored as 1,500 or 1.500 depending on the device, while total_steps keeps
                // the raw 1500.
                dataElemMap.put("formatted_total_steps", NumberFormat.getInstance().format(totalSteps));
                dataElemMap.put("formatted_current_steps", NumberFormat.getInstance().format(currentSteps));
                dataElemMap.put("state", state);
                dataElemMap.put("last_updated_timestamp", lastUpdatedTimestamp);

                // The same player fields are repeated in every row; with a null player those seven
                // columns stay unset.
                if (player != null) {
                    dataElemMap.put("display_name", player.getDisplayName());
                    dataElemMap.put("player_id", player.getPlayerId());
                    dataElemMap.put("player_sign", player.getPlayerSign());
                    dataElemMap.put("sign_ts", player.getSignTs());
                    // player_level is written only when both the level info and its current level
                    // exist, which avoids a NullPointerException on getLevelNumber.
                    if (player.getLevelInfo() != null && player.getLevelInfo().getCurrentLevel() != null) {
                        dataElemMap.put("player_level", player.getLevelInfo().getCurrentLevel().getLevelNumber());
                    }

                    if (player.getIconImageUri() != null) {
                        dataElemMap.put("icon_image_uri", player.getIconImageUri().toString());
                    }

                    if (player.getHiResImageUri() != null) {
                        dataElemMap.put("hi_res_image_uri", player.getHiResImageUri().toString());
                    }
                }

                // The cast holds because dataElemMap was created as a HashMap above.
                builder.setDataForContentValuesHashMap((HashMap<String, Object>) dataElemMap);
            }
            DataHolder dataHolder = builder.build(0, null);
            return new AchievementBuffer(dataHolder);
        } catch (JSONException e) {
            HMSLog.e(TAG, "parseAchievementData from json meet excveption");
            return null;
        }
    }

    /**
     * Same flow and null cases as parseAchievementData, but the rows use eventColumns and the JSON
     * state becomes the is_visible boolean instead of being stored.
     */
    public EventBuffer parseEventData(String responseBody, Player player) {
        if (TextUtils.isEmpty(responseBody)) {
            return null;
        }

        try {
            JSONArray data = new JSONArray(responseBody);
            if (data.length() <= 0) {
                return null;
            }

            DataHolder.Builder builder = DataHolder.builder(eventColumns);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = new JSONObject(data.getString(i));
                Map<String, Object> dataElemMap = new HashMap<>(eventColumns.length);
                String eventId = jsonObject.optString("eventId");
                String name = jsonObject.optString("name");
                String description = jsonObject.optString("description");
                String iconImageUrl = jsonObject.optString("iconImageUrl");
                // value is read as a long, and formattedValue is taken from the response as is
                // rather than formatted here.
                long value = jsonObject.optLong("value");
                String formattedValue = jsonObject.optString("formattedValue");
                int state = jsonObject.optInt("state");

                dataElemMap.put("event_id", eventId);
                dataElemMap.put("name", name);
                dataElemMap.put("description", description);
                dataElemMap.put("icon_image_url", iconImageUrl);
                dataElemMap.put("value", value);
                dataElemMap.put("is_visible", state == VISIBLE_STATE);
                dataElemMap.put("formatted_value", formattedValue);

                if (player != null) {
                    dataElemMap.put("display_name", player.getDisplayName());
                    dataElemMap.put("player_id", player.getPlayerId());
                    dataElemMap.put("player_sign", player.getPlayerSign());
                    dataElemMap.put("sign_ts", player.getSignTs());
                    if (player.getLevelInfo() != null && player.getLevelInfo().getCurrentLevel() != null) {
                        dataElemMap.put("player_level", player.getLevelInfo().getCurrentLevel().getLevelNumber());
                    }
                    if (player.getIconImageUri() != null) {
                        dataElemMap.put("icon_image_uri", player.getIconImageUri().toString());
                    }
                    if (player.getHiResImageUri() != null) {
                        dataElemMap.put("hi_res_image_uri", player.getHiResImageUri().toString());
                    }
                }

                builder.setDataForContentValuesHashMap((HashMap<String, Object>) dataElemMap);
            }
            DataHolder dataHolder = builder.build(0, null);
            return new EventBuffer(dataHolder);
        } catch (JSONException e) {
            HMSLog.e(TAG, "parseEventData from json meet excveption");
            return null;
        }
    }

    /**
     * Has no empty-string check up front, unlike the other parsers: an empty string makes
     * JSONArray throw JSONException, and the catch returns null. An empty array also gives null.
     */
    public ProductOrderBuffer parseProductOrderInfo(String jsonString) {
        try {
            JSONArray data = new JSONArray(jsonString);
            if (data.length() <= 0) {
                return null;
            }
            DataHolder.Builder builder = DataHolder.builder(productOrderInfoColumns);
            for (int i = 0; i < data.length(); i++) {
                Map<String, Object> dataElemMap = new HashMap<>(productOrderInfoColumns.length);

                JSONObject jsonObject = new JSONObject(data.getString(i));
                String tradeId = jsonObject.optString("tradeId");
                String productNo = jsonObject.optString("productNo");
                String orderId = jsonObject.optString("orderId");
                String sign = jsonObject.optString("sign");

                dataElemMap.put("trade_id", tradeId);
                dataElemMap.put("product_no", productNo);
                dataElemMap.put("order_id", orderId);
                dataElemMap.put("sign", sign);

                builder.setDataForContentValuesHashMap((HashMap<String, Object>) dataElemMap);
            }
            DataHolder dataHolder = builder.build(0, null);
            return new ProductOrderBuffer(dataHolder);
        } catch (JSONException e) {
            HMSLog.e(TAG, "parsePlayer from json meet excveption");
            return null;
        }
    }
}
