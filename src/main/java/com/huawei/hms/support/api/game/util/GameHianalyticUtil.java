/*
 * Builds analytics event values and forwards them to HiAnalyticsUtil, and holds two pieces of
 * process-wide state: an app ID used to look up the stored player ID, and a random session value.
 * onEvent prepends a fixed "01" tag, the stored player ID, the package name, the app ID from Util
 * and a constant to the caller's value, all joined by "|". setAppId has to be called before
 * onEvent for the player ID lookup to use the intended storage key, and initRandomValue has to run
 * before getRandomValue returns anything other than its initial KEYPART1.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;

import com.huawei.hms.support.hianalytics.HiAnalyticsUtil;
import com.huawei.hms.utils.Util;

import java.util.UUID;

public class GameHianalyticUtil {

    public static final String KEYPART1 = "";

    public static final String REPORT_VAL_SEPARATOR = "|";

    private static final String TAG = "GameHianalyticUtil";

    /**
     * Created eagerly; its fields are plain and unsynchronized.
     */
    private static GameHianalyticUtil service = new GameHianalyticUtil();

    private String randomValue = KEYPART1;

    private String mAppId = KEYPART1;

    public static GameHianalyticUtil getInstance() {
        return service;
    }

    public void onEvent(Context context, String key, String value) {
        // Events are dropped while HiAnalyticsUtil reports an error.
        if (HiAnalyticsUtil.getInstance().hasError()) {
            return;
        }
        value = genValue(context, value);
        HiAnalyticsUtil.getInstance().onEvent2(context, key, value);
    }

    private String genValue(Context context, String oriValue) {
        // The storage key is HMS_GAME_SP_PLAYERID followed by the current app ID; a null result
        // would be appended by StringBuilder as the text null.
        String userId = GameStorage.getInstance().getSecretString(context,
            GameStorage.HMS_GAME_SP_PLAYERID + getAppId());

        String packageName = context.getPackageName();

        // With a caller value "x" the result reads 01|player|package|appId|30003300|x, six fields
        // in a fixed order.
        String reportValue = new StringBuilder().append(KEY_AND_VALUE.NUMBER_01).append(REPORT_VAL_SEPARATOR)
            .append(userId).append(REPORT_VAL_SEPARATOR).append(packageName).append(REPORT_VAL_SEPARATOR)
            .append(Util.getAppId(context)).append(REPORT_VAL_SEPARATOR).append("30003300")
            .append(REPORT_VAL_SEPARATOR).append(oriValue).toString();

        return reportValue;
    }

    /**
     * <br/>
     * <p>取得随机数</p>
     * @param needTime 需要时间戳
     * @return String
     */
    public String getRandomValue(boolean needTime) {
        if (needTime) {
            // Adds a "|" and the current epoch time in milliseconds, so repeated calls share the
            // prefix but differ in the suffix.
            return randomValue + REPORT_VAL_SEPARATOR + System.currentTimeMillis();
        }
        return randomValue;
    }

    public void initRandomValue() {
        UUID uuidObj = UUID.randomUUID();
        // A UUID string is 36 characters; removing the four hyphens leaves 32 hex digits.
        randomValue = uuidObj.toString().replaceAll("-", "");
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    /**
     * Event key constants; NUMBER_01 is the first field of every value built by genValue.
     */
    public interface KEY_AND_VALUE {
        public String NUMBER_01 = "01";

        public String OPEN_BIG_KEY = KEYPART1;

        public String INIT_KEY = KEYPART1;

        public String LOGIN_START_KEY = KEYPART1;

        public String LOGIN_END_KEY = KEYPART1;

        public String LOGIN_AUTH_END_KEY = KEYPART1;

        public String LOGIN_ERROR_KEY = KEYPART1;

        public String LOGIN_AUTH_ERROR_KEY = KEYPART1;

        public String OPEN_BIG_RESULT_KEY = KEYPART1;

        public String BUOY_HIDE_KEY = KEYPART1;

        public String BUOY_SENSOR_SHOW_KEY = KEYPART1;
    }

}
