/*
 * Gathers shared constants for the game kit in one holder: the assistant package name and a size
 * key, integer version thresholds, and the snake_case column keys used for buffer rows.
 */
package com.huawei.hms.jos.games;

/**
 * Constant of JOS
 *
 */
public class Constant {

    /**
     * app assistant package
     */
    public static final String APP_ASSISTANT_PACKAGE = "com.huawei.gameassistant";

    /**
     * app assistant apk size
     */
    public static final String APP_ASSISTANT_APK_SIZE = "app_assistant_apk_size";

    /**
     * app hms core package version 3.0.0
     */
    public static final int APP_HMS_VERSION_3_0_0 = 30000000;

    /**
     * app hms core package version 3.0.3
     */
    public static final int APP_HMS_VERSION_3_0_3 = 30003300;

    /**
     * app hms core package version 4.0.0
     */
    public static final int APP_HMS_VERSION_4_0_0 = 40000000;

    /**
     * app assistant version
     */
    public static final int APP_ASSISTANT_VERSION = 1001000000;

    /**
     * app assistant version 10.3.0
     */
    public static final int APP_ASSISTANT_VERSION_10_3 = 1003000000;

    /**
     * These four keys match productOrderInfoColumns in GameHmsClient, which spells them out as
     * literals instead of using this interface, so a rename must be made in both places.
     */
    public interface ProductOrderInfoColumn {
        String TRADE_ID = "trade_id";
        String PRODUCT_NO = "product_no";
        String ORDER_ID = "order_id";
        String SIGN = "sign";
    }

    /**
     * These are the seven event keys that GameHmsClient.parseEventData writes; there IS_VISIBLE
     * holds a boolean worked out from the JSON state, not a copied value.
     */
    public interface EventColumns {
        String EVENT_ID = "event_id";
        String NAME = "name";
        String DESCRIPTION = "description";
        String ICON_IMAGE_URL = "icon_image_url";
        String VALUE = "value";
        String FORMATTED_VALUE = "formatted_value";
        String IS_VISIBLE = "is_visible";
    }

    /**
     * The twelve achievement keys; GameHmsClient.achievementColumns lists the same twelve followed
     * by the seven PlayerColumn keys, nineteen in all.
     */
    public interface AchievementColumns {
        String ACHIEVEMENT_ID = "achievement_id";
        String TYPE = "type";
        String NAME = "name";
        String DESCRIPTION = "description";
        String UN_LOCKED_IMAGE_URI = "unlocked_image_uri";
        String REVEALED_IMAGE_URI = "revealed_image_uri";
        String TOTAL_STEPS = "total_steps";
        String FORMATTED_TOTAL_STEPS = "formatted_total_steps";
        String CURRENT_STEPS = "current_steps";
        String FORMATTED_CURRENT_STEPS = "formatted_current_steps";
        String STATE = "state";
        String LAST_UPDATED_TIMESTAMP = "last_updated_timestamp";
    }

    /**
     * The seven player keys, matching GameHmsClient.playerColumns and the player tail of its
     * achievement and event column arrays.
     */
    public interface PlayerColumn {
        String PLAYER_ID = "player_id";
        String DISPLAY_NAME = "display_name";
        String PLAYER_LEVEL = "player_level";
        String SIGN_TS = "sign_ts";
        String PLAYER_SIGN = "player_sign";
        String ICON_IMAGE_URI = "icon_image_uri";
        String HI_RES_IMAGE_URI = "hi_res_image_uri";
    }
}
