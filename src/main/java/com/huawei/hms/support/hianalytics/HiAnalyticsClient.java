/*
 * Builds call-tracing events. Each report starts from getMapForBi's map, adds the transaction
 * fields and sends the map through HiAnalyticsUtil under the key call. A caller must hand the id
 * from reportEntry to reportExit so that the two events match.
 */
package com.huawei.hms.support.hianalytics;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

/**
 * Reports the entry and the exit of each kit call as BI events; the entry's transaction id ties
 * the two together. A call without a service and an api (an empty map) is not reported.
 */
public class HiAnalyticsClient extends HiAnalyticsBase {
    public static String reportEntry(Context context, String api, String version) {
        // The id is made and returned even when nothing is reported, so callers can always pass it
        // on to reportExit.
        String transId = UUID.randomUUID().toString();
        Map<String, String> map = getMapForBi(context, api);
        if (map.isEmpty()) {
            return transId;
        }
        map.put("transId", transId);
        // req here and rsp in reportExit are the only field that tells the two events of one call
        // apart.
        map.put("direction", "req");
        map.put("version", version);
        HiAnalyticsUtil.getInstance().onEvent(context, HiAnalyticsUtil.KEY_CALL, map);
        return transId;
    }

    public static void reportExit(Context context, String api, String transId, int statusCode, int errorCode, String version) {
        Map<String, String> map = getMapForBi(context, api);
        if (map.isEmpty()) {
            return;
        }
        map.put("transId", transId);
        map.put("direction", "rsp");
        map.put("statusCode", String.valueOf(statusCode));
        // The error code goes under result, beside the status code.
        map.put("result", String.valueOf(errorCode));
        map.put("version", version);
        HiAnalyticsUtil.getInstance().onEvent(context, HiAnalyticsUtil.KEY_CALL, map);
    }
}
