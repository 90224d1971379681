// Stands in for the ML kit's analytics provider: events and module timers go to the analytics cloud stand-in.
package com.huawei.hms.mlkit.common.ha;

import android.content.Context;

import com.huawei.hms.mlkit.common.ha.event.BaseInfoGatherEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.AnalyticsCloud;

public final class HianalyticsLogProvider {
    private static final HianalyticsLogProvider INSTANCE = new HianalyticsLogProvider();

    private final Map<String, Long> timers = new HashMap<>();

    private HianalyticsLogProvider() {
    }

    public static HianalyticsLogProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing here forbids analytics for the app.
     */
    public boolean sdkForbiddenHiLog(Context context) {
        return false;
    }

    public synchronized void initTimer(String module) {
        timers.put(module, System.currentTimeMillis());
    }

    /**
     * Reports how long the module's timer ran, then drops it.
     */
    public synchronized void reportAndCancelTimer(String module) {
        Long start = timers.remove(module);
        if (start != null) {
            Map<String, String> values = new LinkedHashMap<>();
            values.put("module", module);
            values.put("duration", String.valueOf(System.currentTimeMillis() - start));
            AnalyticsCloud.receive("timer", values);
        }
    }

    public void postEvent(Context context, int type, BaseInfoGatherEvent event) {
        Map<String, String> values = new LinkedHashMap<>(event.getCustomizedData());
        values.put("module", event.getModuleName());
        values.put("type", String.valueOf(type));
        AnalyticsCloud.receive(event.getEventId(), values);
    }
}
